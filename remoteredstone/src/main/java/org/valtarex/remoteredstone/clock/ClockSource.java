package org.valtarex.remoteredstone.clock;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.data.AnaloguePowerable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.type.Switch;
import org.bukkit.scheduler.BukkitTask;
import org.valtarex.remoteredstone.AdvancedRedstonePlugin;
import org.valtarex.remoteredstone.SignTools;

public class ClockSource implements Runnable {

    private final ClockSourceSign system;
    private final Location location;
    /**
     * Null until the first successful start; after cancel it stays set but cancelled, which
     * isRunning and tryStart treat as stopped.
     */
    public BukkitTask task = null;
    private Block power_source = null;
    private Block output = null;

    public ClockSource(ClockSourceSign system, Location location) {
        if (system == null) {
            throw new IllegalArgumentException("system is null! ");
        }
        if (location == null || location.getWorld() == null) {
            throw new IllegalArgumentException("Invalid location! ");
        }
        this.system = system;
        this.location = location;
    }

    public boolean isRunning() {
        if (task == null) {
            return false;
        } else {
            return !task.isCancelled();
        }
    }

    public boolean tryStart() {
        if (task != null && !task.isCancelled()) {
            Bukkit.broadcastMessage("§cClock already started! " + location.toString());
            return false;
        }
        // check sign
        Block block = location.getBlock();
        if (!block.getType().name().endsWith("SIGN")) {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§cClock broken, not a sign! ");
            }
            return false;
        }
        Sign sign = (Sign) block.getState();
        if (!sign.getLine(0).equals(ClockSourceSign.SIGN_HEADER)) {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§cClock broken, wrong header! ");
            }
            return false;
        }
        // check requirements
        BlockFace sign_dir = SignTools.getFacing(block.getBlockData());
        // Assigned before calling currentPower, which throws while this field is null, and reset
        // to null on failure.
        power_source = block.getRelative(sign_dir);
        if (currentPower() <= 0) {
            power_source = null;
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§cInvalid power source! §6" + location.toString());
            }
            return false;
        }
        output = block.getRelative(sign_dir.getOppositeFace());
        if (output.getType() != Material.LEVER) {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§cInvalid power output, must be a lever! §6" + location.toString());
            }
            return false;
        }
        int interval = Integer.parseInt(sign.getLine(1));
        if (interval <= 0) {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§cInvalid interval! §6" + location.toString());
            }
            return false;
        }
        // start
        task = Bukkit.getScheduler().runTaskTimer(AdvancedRedstonePlugin.getInstance(), this, 1, interval);
        if (AdvancedRedstonePlugin.debug) {
            Bukkit.broadcastMessage(String.format("§aClock started at interval %d ticks! §6", interval) + location.toString());
        }
        return true;
    }

    /**
     * Reads the source's redstone level. Analogue blocks such as wire give 0 to 15, and on/off
     * blocks such as a repeater map to 15 or 0. Anything else counts as 0, so an ordinary block
     * fails the start check.
     */
    public int currentPower() {
        if (power_source == null) {
            throw new IllegalStateException("ClockSource::power_source is null! ");
        }
        BlockData power_source_data = power_source.getBlockData();
        if (AnaloguePowerable.class.isAssignableFrom(power_source_data.getClass())) {
            return ((AnaloguePowerable) power_source_data).getPower();
        } else if (Powerable.class.isAssignableFrom(power_source_data.getClass())) {
            return ((Powerable) power_source_data).isPowered() ? 15 : 0;
        } else {
            return 0;
        }
    }

    public boolean cancel() {
        // Returns true only when a live task was actually cancelled; the blocks are cleared either
        // way, and tryStart sets them again.
        power_source = null;
        output = null;
        if (task == null) {
            return false;
        }
        if (task.isCancelled()) {
            return false;
        }
        task.cancel();
        if (AdvancedRedstonePlugin.debug) {
            Bukkit.broadcastMessage("Clock cancelled! ");
        }
        return true;
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }

    @Override
    public void run() {
        if (output != null && output.getType() == Material.LEVER) {
            if (!location.getBlock().getType().name().endsWith("SIGN")) {
                // auto cancel, remove
                this.cancel();
                system.removeClock(location);
                return;
            }
            // Loss of power only cancels; the entry stays in the registry so a later power-on can
            // restart this same object through tryStart.
            if (currentPower() <= 0) {
                this.cancel();
                return;
            }
            // Flips the lever on each tick of the timer, so the output alternates on and off at
            // the sign's interval.
            Switch data = (Switch) output.getBlockData();
            data.setPowered(!data.isPowered());
            output.setBlockData(data);
            output.getState().update(true, false);
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§2Clock tick! ");
            }
        } else {
            // invalid system, removing
            this.cancel();
            system.removeClock(location);
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§cInvalid clock, output is not a lever! ");
            }
        }
    }

}
