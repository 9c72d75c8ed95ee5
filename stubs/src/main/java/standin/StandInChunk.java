/* Stand-in for the Minecraft server (none can be had here): AdvancedRedstone runs on it. */
package standin;

import org.bukkit.Chunk;
import org.bukkit.block.BlockState;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

/** A 16x16 column of a world, loaded or not; loading and unloading fire their events. */
public class StandInChunk implements Chunk {

    private final StandInWorld world;
    private final int chunkX;
    private final int chunkZ;
    private boolean loaded = true;

    StandInChunk(StandInWorld world, int chunkX, int chunkZ) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean load() {
        if (!loaded) {
            loaded = true;
            world.getServer().getPluginManager().callEvent(new ChunkLoadEvent(this));
        }
        return true;
    }

    @Override
    public boolean load(boolean generate) {
        // generate is ignored, unlike Bukkit.
        return load();
    }

    public void unload() {
        if (loaded) {
            world.getServer().getPluginManager().callEvent(new ChunkUnloadEvent(this));
            loaded = false;
        }
    }

    @Override
    public BlockState[] getTileEntities() {
        // Signs only; Bukkit returns every tile entity.
        return world.signsIn(chunkX, chunkZ).stream().map(StandInBlock::getState).toArray(BlockState[]::new);
    }
}
