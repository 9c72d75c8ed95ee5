/*
 * Forces a powerable block to one fixed state whenever power is above zero; otherwise it leaves
 * the block alone.
 */
package org.valtarex.remoteredstone.modes;

import org.valtarex.remoteredstone.SignMode;

public class SingleTurnSignModeProcessor extends BaseSignModeProcessor{

    /**
     * True selects switching on, false switching off.
     */
    private final boolean type;

    public SingleTurnSignModeProcessor(boolean type){
        this.type = type;
    }

    @Override
    public int process(int input_level, boolean current_state, SignMode mode) {
        if(input_level <= 0){
            return ACTION_NONE;
        }
        return type ? ACTION_ON : ACTION_OFF;
    }
}
