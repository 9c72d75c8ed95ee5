/* Stand-in for the Minecraft server (none can be had here): AdvancedRedstone runs on it. */
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

/** A place in a world; what stands there is read from and written to the world. */
public class StandInBlock implements Block {

    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.dataAt(x, y, z).getMaterial();
    }

    @Override
    public StandInData getBlockData() {
        return world.dataAt(x, y, z);
    }

    @Override
    public void setBlockData(BlockData data) {
        world.setData(x, y, z, (StandInData) data);
    }

    @Override
    public BlockState getState() {
        String[] lines = world.linesAt(x, y, z);
        return lines == null ? new StandInState(this) : new StandInState.SignState(this, lines);
    }

    @Override
    public Block getRelative(BlockFace face) {
        switch (face) {
            case NORTH:
                return world.getBlockAt(x, y, z - 1);
            case SOUTH:
                return world.getBlockAt(x, y, z + 1);
            case EAST:
                return world.getBlockAt(x + 1, y, z);
            case WEST:
                return world.getBlockAt(x - 1, y, z);
            case UP:
                return world.getBlockAt(x, y + 1, z);
            // Every other face, SELF and the diagonals too, gives the block below here; Bukkit
            // offsets by the face's own x, y and z, so SELF is the block itself and NORTH_EAST
            // moves on two axes.
            default:
                return world.getBlockAt(x, y - 1, z);
        }
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    void setLines(String[] lines) {
        world.setLines(x, y, z, lines);
    }
}
