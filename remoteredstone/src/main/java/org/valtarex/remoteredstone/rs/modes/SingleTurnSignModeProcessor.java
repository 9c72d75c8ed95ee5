package org.valtarex.remoteredstone.rs.modes;

import org.valtarex.remoteredstone.rs.SignMode;

public class SingleTurnSignModeProcessor extends BaseSignModeProcessor {

    /**
     * If true, the single-turn sign will be adding to 1 (ON), otherwise to 2 (OFF)
     */
    private final boolean type;

    /**
     * true always drives the output to ON, false always to OFF.
     */
    public SingleTurnSignModeProcessor(boolean type) {
        this.type = type;
    }

    @Override
    public int process(int power, boolean currentOutput, SignMode mode) {
        // A zero signal never resets the output, so this mode only ever moves one way.
        if (power <= 0) {
            return ACTION_NONE;
        }
        if (type) {
            return ACTION_ON;
        }
        return ACTION_OFF;
    }

}
