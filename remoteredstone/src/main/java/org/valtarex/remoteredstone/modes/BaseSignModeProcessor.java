package org.valtarex.remoteredstone.modes;

import org.bukkit.block.Block;
import org.bukkit.block.data.Powerable;
import org.valtarex.remoteredstone.SignMode;

/**
 * A base sign mode processor for redstone lever-like TEs that can either off / on (like redstone torch, lever...)
 */
public abstract class BaseSignModeProcessor implements SignModeProcessor{

    /**
     * Action codes returned by the abstract process; any other value makes the block-level process
     * throw.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_ON = 1;
    public static final int ACTION_OFF = 2;



    /**
     * Process input like redstone level and current state of device
     *
     * @param input_level Redstone input level
     * @param current_state Current redstone output state, true if it's 'on'
     * @param mode Sign mode
     * @return Action type, like ACTION_NONE, ACTION_OFF, ACTION_ON
     */
    public abstract int process(int input_level, boolean current_state, SignMode mode);

    @Override
    public void process(Block src, Block dst, SignMode mode, int power) {
        if(!dst.getType().isBlock()){
            return;
        }
        // Only blocks whose data implements Powerable, such as levers, are switched; any other
        // block is left unchanged.
        if(!Powerable.class.isAssignableFrom(dst.getBlockData().getClass())){
            return;
        }
        Powerable p = (Powerable) dst.getBlockData();
        int action = process(power, p.isPowered(), mode);
        if(action == ACTION_NONE){
            return;
        }
        if(action == ACTION_ON){
            // Block data is written back only when the state changes, so a repeated ON or OFF
            // causes no update.
            if(!p.isPowered()){
                p.setPowered(true);
                dst.setBlockData(p);
            }
        }else if(action == ACTION_OFF){
            if(p.isPowered()){
                p.setPowered(false);
                dst.setBlockData(p);
            }
        }else{
            throw new RuntimeException("Invalid sign mode processor state! ");
        }
    }
}
