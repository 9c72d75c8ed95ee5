package org.valtarex.remoteredstone.rs.modes;

import org.bukkit.block.Block;
import org.valtarex.remoteredstone.rs.SignMode;

/**
 * Represents a processor that applies a received redstone signal to a receiver.
 */
public interface SignModeProcessor {
    /**
     * Applies the received signal to the receiver block.
     *
     * @param transmitter The Block contains the redstone transmitter
     * @param receiver    The Block contains the redstone receiver lever, this is might be not an acutual Lever
     * @param mode        The mode that set on the transmitter side
     * @param power       The power strength
     */
    void process(Block transmitter, Block receiver, SignMode mode, int power);
}
