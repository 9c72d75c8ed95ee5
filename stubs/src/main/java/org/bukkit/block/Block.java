/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {

    Material getType();

    BlockData getBlockData();

    void setBlockData(BlockData data);

    BlockState getState();

    Block getRelative(BlockFace face);

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();
}
