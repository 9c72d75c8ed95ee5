/* Stand-in for the Minecraft server (none can be had here): AdvancedRedstone runs on it. */
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.material.DetectorRail;
import org.bukkit.material.MaterialData;

/** A snapshot of a block, written back by update. */
public class StandInState implements BlockState {

    private final StandInBlock block;
    private final StandInData data;

    StandInState(StandInBlock block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public MaterialData getData() {
        // Any block other than a detector rail gives a plain MaterialData here, unlike Bukkit,
        // which gives data of the block's own type.
        return data.getMaterial() == Material.DETECTOR_RAIL ? new DetectorRail(data.getFacing()) : new MaterialData();
    }

    @Override
    public boolean update() {
        return update(false, true);
    }

    @Override
    public boolean update(boolean force) {
        return update(force, true);
    }

    /** Without force, a block whose type changed since the snapshot is left alone. */
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != data.getMaterial()) {
            return false;
        }
        // The applyPhysics flag is ignored in this stub; the data is written back with no physics
        // step.
        block.setBlockData(data);
        return true;
    }

    StandInBlock getBlock() {
        return block;
    }

    static final class SignState extends StandInState implements Sign {

        private final String[] lines;

        SignState(StandInBlock block, String[] lines) {
            super(block);
            this.lines = lines;
        }

        @Override
        public String getLine(int index) {
            return lines[index];
        }

        @Override
        public void setLine(int index, String line) {
            lines[index] = line;
        }

        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            if (!super.update(force, applyPhysics)) {
                return false;
            }
            getBlock().setLines(lines);
            return true;
        }
    }
}
