/*
 * Names the five behaviours a transmitter sign can use and binds each to one processor instance,
 * created once with the enum and reused for every sign. TURN_ON and TURN_OFF share
 * SingleTurnSignModeProcessor and differ only by the boolean passed in. process forwards the
 * transmitter block, receiver block, mode and power unchanged to that processor.
 */
package org.valtarex.remoteredstone.rs;

import org.bukkit.block.Block;
import org.valtarex.remoteredstone.rs.modes.FlipFlopSignModeProcessor;
import org.valtarex.remoteredstone.rs.modes.InvertedSignModeProcessor;
import org.valtarex.remoteredstone.rs.modes.NormalSignModeProcessor;
import org.valtarex.remoteredstone.rs.modes.SignModeProcessor;
import org.valtarex.remoteredstone.rs.modes.SingleTurnSignModeProcessor;

public enum SignMode {
    NORMAL(new NormalSignModeProcessor()),
    INVERTED(new InvertedSignModeProcessor()),
    FLIP_FLOP(new FlipFlopSignModeProcessor()),
    TURN_ON(new SingleTurnSignModeProcessor(true)),
    TURN_OFF(new SingleTurnSignModeProcessor(false));

    private final SignModeProcessor processor;

    private SignMode(SignModeProcessor processor) {
        this.processor = processor;
    }

    public void process(Block transmitter, Block receiver, SignMode mode, int power) {
        processor.process(transmitter, receiver, mode, power);
    }
}
