/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    REDSTONE_WIRE,
    REPEATER,
    DETECTOR_RAIL,
    REDSTONE,
    LEVER,
    OAK_SIGN,
    OAK_WALL_SIGN;

    public boolean isBlock() {
        return this != REDSTONE;
    }
}
