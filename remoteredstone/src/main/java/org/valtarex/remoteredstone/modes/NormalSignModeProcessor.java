/*
 * Makes a powerable block follow its input: power above zero turns it on, otherwise off.
 */
package org.valtarex.remoteredstone.modes;

import org.valtarex.remoteredstone.SignMode;

public class NormalSignModeProcessor extends BaseSignModeProcessor{

    @Override
    public int process(int input_level, boolean current_state, SignMode mode) {
        return input_level > 0 ? ACTION_ON : ACTION_OFF;
    }
}
