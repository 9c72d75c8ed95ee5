/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class DetectorRail extends MaterialData {

    private final BlockFace direction;

    public DetectorRail(BlockFace direction) {
        this.direction = direction;
    }

    public BlockFace getDirection() {
        return direction;
    }
}
