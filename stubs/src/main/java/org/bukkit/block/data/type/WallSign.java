/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface WallSign extends Directional {
}
