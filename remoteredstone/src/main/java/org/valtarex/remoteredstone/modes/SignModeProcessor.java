/*
 * Applies a sign mode to a destination block, given the source and power.
 */
package org.valtarex.remoteredstone.modes;

import org.bukkit.block.Block;
import org.valtarex.remoteredstone.SignMode;

public interface SignModeProcessor {

    void process(Block src, Block dst, SignMode mode, int power);

}
