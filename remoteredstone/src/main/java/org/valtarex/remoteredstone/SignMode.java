/*
 * Lists the modes a transmitter sign can name in a "mode:" line, each bound to one processor
 * instance that decides how a receiver reacts to the transmitter's current. Names are resolved
 * with valueOf, so renaming a constant makes existing sign lines invalid, and the plugin then
 * erases them.
 */
package org.valtarex.remoteredstone;

import org.bukkit.block.Block;
import org.valtarex.remoteredstone.modes.FlipFlopSignModeProcessor;
import org.valtarex.remoteredstone.modes.InvertedSignModeProcessor;
import org.valtarex.remoteredstone.modes.NormalSignModeProcessor;
import org.valtarex.remoteredstone.modes.SignModeProcessor;
import org.valtarex.remoteredstone.modes.SingleTurnSignModeProcessor;

public enum SignMode {

    NORMAL(new NormalSignModeProcessor()),
    INVERTED(new InvertedSignModeProcessor()),
    FLIP_FLOP(new FlipFlopSignModeProcessor()),
    TURN_ON(new SingleTurnSignModeProcessor(true)),
    TURN_OFF(new SingleTurnSignModeProcessor(false));

    /**
     * One processor per constant is shared by every sign using that mode, so any state a processor
     * keeps is shared too.
     */
    private final SignModeProcessor processor;

    SignMode(SignModeProcessor processor){

        this.processor = processor;
    }

    /**
     * The mode is passed to the processor along with both blocks and the current.
     */
    public void process(Block transmitter, Block receiver, SignMode mode, int power){
        processor.process(transmitter, receiver, mode, power);
    }
}
