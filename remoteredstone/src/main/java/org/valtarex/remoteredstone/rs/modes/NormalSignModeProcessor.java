/*
 * Mirrors the signal onto the receiver: positive power turns it on, zero or less turns it off.
 */
package org.valtarex.remoteredstone.rs.modes;

import org.valtarex.remoteredstone.rs.SignMode;

public class NormalSignModeProcessor extends BaseSignModeProcessor {
    @Override
    public int process(int power, boolean currentOutput, SignMode mode) {
        if (power > 0) {
            return ACTION_ON;
        }
        return ACTION_OFF;
    }

}
