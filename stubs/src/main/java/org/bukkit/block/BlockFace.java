/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.block;

public enum BlockFace {
    NORTH,
    EAST,
    SOUTH,
    WEST,
    UP,
    DOWN;

    public BlockFace getOppositeFace() {
        return values()[ordinal() < 4 ? (ordinal() + 2) % 4 : 9 - ordinal()];
    }
}
