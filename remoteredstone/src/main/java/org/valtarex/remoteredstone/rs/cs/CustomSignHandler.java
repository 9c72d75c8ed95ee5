/*
 * Callback contract that receives a sign's location and its text lines when triggered.
 */
package org.valtarex.remoteredstone.rs.cs;

import org.bukkit.Location;

public interface CustomSignHandler{
	void onTrigger(Location signLocation,String[] lines);
}
