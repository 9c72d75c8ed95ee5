/*
 * Contract for turning a source and destination into sign text and for turning that text back into
 * a destination.
 */
package org.valtarex.remoteredstone.rs.options;

import org.bukkit.Location;

public interface LinkProcessor {
    String generateLine(Location source, Location destination, Object[] params);

    Location parse(Location location, String line);
}
