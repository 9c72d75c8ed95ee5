/* Stand-in for the Minecraft server (none can be had here): AdvancedRedstone runs on it. */
package standin;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.AnaloguePowerable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.block.data.type.Sign;
import org.bukkit.block.data.type.Switch;
import org.bukkit.block.data.type.WallSign;

/** A block's data; its class, chosen by material, holds the Bukkit types that material's data has. */
public class StandInData implements BlockData, Cloneable {

    private final Material material;
    private boolean powered;
    private BlockFace face;
    private int power;

    StandInData(Material material, BlockFace face) {
        this.material = material;
        this.face = face;
    }

    public static StandInData of(Material material, BlockFace face) {
        switch (material) {
            case LEVER:
                return new SwitchData(material, face);
            case REPEATER:
                return new RepeaterData(material, face);
            case DETECTOR_RAIL:
                return new RailData(material, face);
            case REDSTONE_WIRE:
                return new WireData(material, face);
            default:
                if (material.name().endsWith("WALL_SIGN")) {
                    return new WallSignData(material, face);
                }
                if (material.name().endsWith("_SIGN")) {
                    return new SignData(material, face);
                }
                // Buttons, torches, comparators and other blocks fall here and get plain data,
                // unlike Bukkit, where buttons have Switch data as levers do.
                return new StandInData(material, face);
        }
    }

    public Material getMaterial() {
        return material;
    }

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    public BlockFace getFacing() {
        return face;
    }

    public BlockFace getRotation() {
        return face;
    }

    public int getPower() {
        return power;
    }

    /**
     * Any int is taken; Bukkit's data throws IllegalArgumentException for a power outside 0 to its
     * maximum.
     */
    public void setPower(int power) {
        this.power = power;
    }

    public StandInData copy() {
        try {
            return (StandInData) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    static final class SwitchData extends StandInData implements Switch {
        SwitchData(Material material, BlockFace face) {
            super(material, face);
        }
    }

    static final class RepeaterData extends StandInData implements Repeater {
        RepeaterData(Material material, BlockFace face) {
            super(material, face);
        }
    }

    static final class RailData extends StandInData implements Powerable {
        RailData(Material material, BlockFace face) {
            super(material, face);
        }
    }

    static final class WireData extends StandInData implements AnaloguePowerable {
        WireData(Material material, BlockFace face) {
            super(material, face);
        }
    }

    static final class WallSignData extends StandInData implements WallSign {
        WallSignData(Material material, BlockFace face) {
            super(material, face);
        }
    }

    static final class SignData extends StandInData implements Sign {
        SignData(Material material, BlockFace face) {
            super(material, face);
        }
    }
}
