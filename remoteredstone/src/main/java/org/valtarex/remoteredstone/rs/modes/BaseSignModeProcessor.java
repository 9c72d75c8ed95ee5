package org.valtarex.remoteredstone.rs.modes;

import org.bukkit.block.Block;
import org.bukkit.block.data.Powerable;
import org.valtarex.remoteredstone.rs.SignMode;

/**
 * Turns a received signal into one of the ACTION_ codes, then writes to the receiver only when its
 * powered state actually changes.
 */
public abstract class BaseSignModeProcessor implements SignModeProcessor {
    /**
     * No action should be taken
     */
    public static final int ACTION_NONE = 0;
    /**
     * The redstone lever should be turned on (if it is still off)
     */
    public static final int ACTION_ON = 1;
    /**
     * The redstone lever should be turned off (if it is still on)
     */
    public static final int ACTION_OFF = 2;

    @Override
    public void process(Block transmitter, Block receiver, SignMode mode, int power) {
        // Receivers that are not powerable are ignored silently, so subclasses never see them.
        if (!receiver.getType().isBlock() || !Powerable.class.isAssignableFrom(receiver.getBlockData().getClass())) {
            return; //Receiver must be a powerable block!
        }
        Powerable lever = (Powerable) receiver.getBlockData();
        int action = process(power, lever.isPowered(), mode);
        if (action == ACTION_NONE) {
            return;
        } else if (action == ACTION_ON) {
            if (!lever.isPowered()) {
                lever.setPowered(true);
                // Writes the changed data back to the block.
                receiver.setBlockData(lever);
            }
        } else if (action == ACTION_OFF) {
            if (lever.isPowered()) {
                lever.setPowered(false);
                receiver.setBlockData(lever);
            }
        } else {
            // Reached for any code other than the three constants.
            throw new RuntimeException("Invalid sign mode processor state! ");
        }
    }

    /**
     * Must return ACTION_NONE, ACTION_ON or ACTION_OFF; any other value makes process throw.
     */
    public abstract int process(int power, boolean currentOutput, SignMode mode);

}
