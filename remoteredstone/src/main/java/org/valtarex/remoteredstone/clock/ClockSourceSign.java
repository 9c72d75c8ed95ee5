/*
 * Keeps the registry of clocks keyed by sign location and drives it from world events. When a
 * chunk loads, every sign in it whose first line equals the clock header is registered; when a
 * chunk unloads, any clock there is cancelled and dropped. A repeater changing power starts or
 * stops the clock sign that uses it as its power source, with the start deferred by one tick.
 * ClockSource calls removeClock when its sign or lever disappears.
 */
package org.valtarex.remoteredstone.clock;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.valtarex.remoteredstone.AdvancedRedstonePlugin;
import org.valtarex.remoteredstone.SignTools;

public class ClockSourceSign implements Listener {

    public static final String SIGN_TYPE = "Clock";
    public static final String SIGN_HEADER = SignTools.makeHeader(SIGN_TYPE);

    private static final String PERMISSION_PREFIX = "advredstone.clock";
    public static final String PERMISSION_CREATE = PERMISSION_PREFIX + ".create";

    private final AdvancedRedstonePlugin plugin;

    /**
     * Location equality covers world, coordinates, yaw and pitch, so keys must come from block
     * locations for lookups from events and commands to match.
     */
    private final Map<Location, ClockSource> clocks = new HashMap<>();

    public ClockSourceSign(AdvancedRedstonePlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Registers a new clock and tries to start it. It returns false for a location already present
     * and throws for a non-sign block. It returns true even when the start failed, leaving a
     * stopped entry that a later repeater signal can restart.
     */
    private boolean putClock(Location location) {
        if (location == null) {
            throw new IllegalArgumentException("Location is null! ");
        }
        if (clocks.containsKey(location)) {
            return false;
        }
        if (!location.getBlock().getType().name().endsWith("SIGN")) {
            throw new IllegalArgumentException("Not a clock! " + location.toString());
        }
        ClockSource src = new ClockSource(this, location);
        clocks.put(location, src);
        boolean running = src.tryStart();
        if (AdvancedRedstonePlugin.debug) {
            Bukkit.broadcastMessage(String.format("§1ClockSource: §6Clock is %s§6! ", running ? "§aRUNNING" : "§eSTOPPED"));
        }
        return true;
    }

    /**
     * A null location, a non-sign block or a sign without the exact clock header yields false;
     * otherwise the result is putClock's.
     */
    public boolean putClockIfValid(Location location) {
        if (location == null) {
            return false;
        }
        Block block = location.getBlock();
        if (!Sign.class.isAssignableFrom(block.getState().getClass())) {
            return false;
        }
        Sign sign = (Sign) block.getState();
        if (sign.getLine(0).equals(SIGN_HEADER)) {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§aFound clock source sign at: §6" + location.toString());
            }
            // block.getLocation gives whole block coordinates with no rotation, so this key
            // matches the ones used by the chunk and redstone handlers.
            return this.putClock(block.getLocation());
        } else {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§cDetection: Not a clock! ");
            }
            return false;
        }
    }

    protected void removeClock(Location location) {
        if (clocks.containsKey(location)) {
            // The entry is removed before cancelling; cancel on an already stopped clock just
            // returns false.
            clocks.remove(location).cancel();
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("§1ClockSource: §6Clock removed! ");
            }
        }
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        BlockState[] tiles = event.getChunk().getTileEntities();
        for (BlockState t : tiles) {
            if (Sign.class.isAssignableFrom(t.getClass())) {
                // Re-registers clocks when their chunk loads again, since unloading removed them.
                putClockIfValid(t.getLocation());
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) // we won't touch
    public void onChunkUnload(ChunkUnloadEvent event) {
        BlockState[] tiles = event.getChunk().getTileEntities();
        for (BlockState t : tiles) {
            if (Sign.class.isAssignableFrom(t.getClass())) {
                // Stops the timer so no clock toggles a lever in an unloaded chunk.
                removeClock(t.getLocation());
            }
        }
    }

    /**
     * An existing stopped entry is restarted in place; a location not yet registered goes through
     * the header check first.
     */
    private void tryStartClock(Location location) {
        if (clocks.containsKey(location)) {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("Already a clock");
            }
            boolean succ = clocks.get(location).tryStart();
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage(String.format("Clock start: %s", succ ? "§aSuccess" : "§cFailed"));
            }
        } else {
            this.putClockIfValid(location);
        }

    }

    /**
     * Stops only; the entry stays so the next power-on can restart it.
     */
    private void tryStopClock(Location location) {
        if (clocks.containsKey(location)) {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("Already a clock");
            }
            boolean succ = clocks.get(location).cancel();
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage(String.format("Clock stop: %s", succ ? "§aSuccess" : "§cFailed"));
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) // we won't touch
    public void onRedstonePower(BlockRedstoneEvent event) {
        BlockData data = event.getBlock().getBlockData();
        if (Repeater.class.isAssignableFrom(data.getClass())) {
            if (AdvancedRedstonePlugin.debug) {
                Bukkit.broadcastMessage("Directional power source");
            }
            Directional dir = (Directional) data;
            // Takes the block behind the repeater relative to its facing. With the repeater facing
            // F, the candidate sign sits one block toward -F. If that sign also faces F, the
            // repeater is exactly the block the clock reads as its power source.
            Block relBlock = event.getBlock().getRelative(dir.getFacing().getOppositeFace());
            if (!Sign.class.isAssignableFrom(relBlock.getState().getClass())) {
                return;
            }
            BlockFace sign_dir = SignTools.getFacing(relBlock.getBlockData());
            if (sign_dir != dir.getFacing()) {
                if (AdvancedRedstonePlugin.debug) {
                    Bukkit.broadcastMessage(String.format("§cNot a input! Power(%s) != Sign(%s)", dir.getFacing().name(), sign_dir.name()));
                }
                return;
            }
            Location loc = relBlock.getLocation();
            // A rising signal starts the clock one tick later, because tryStart rejects a source
            // whose level reads 0; a falling signal stops it at once.
            if (event.getNewCurrent() > 0) {
                // the repeater is powered after this event: start when it is
                Bukkit.getScheduler().runTaskLater(plugin, () -> tryStartClock(loc), 1);
            } else {
                tryStopClock(loc);
            }

        }
    }
}
