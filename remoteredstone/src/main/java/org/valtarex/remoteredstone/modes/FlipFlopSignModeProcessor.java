/*
 * Toggles a powerable block's state each time it receives power above zero.
 */
package org.valtarex.remoteredstone.modes;

import org.valtarex.remoteredstone.SignMode;

public class FlipFlopSignModeProcessor extends BaseSignModeProcessor{

    @Override
    public int process(int input_level, boolean current_state, SignMode mode) {
        // Zero or negative power leaves the block unchanged.
        if(input_level <= 0){
            return ACTION_NONE;
        }else {
            return (current_state) ? ACTION_OFF : ACTION_ON;
        }
    }
}
