/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit;

import org.bukkit.block.BlockState;

public interface Chunk {

    boolean isLoaded();

    boolean load();

    boolean load(boolean generate);

    BlockState[] getTileEntities();
}
