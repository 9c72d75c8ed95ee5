package org.valtarex.remoteredstone.rs;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.material.DetectorRail;
import org.bukkit.metadata.FixedMetadataValue;
import org.valtarex.remoteredstone.AdvancedRedstonePlugin;
import org.valtarex.remoteredstone.SignTools;
import org.valtarex.remoteredstone.rs.options.LinkOption;

public class RSListener implements Listener {

    public static final String SIGN_HEADER = SignTools.makeHeader("RSTx");
    public static final String ENTITY_META_TRANSMITTER_LOCATION = "RemoteRedstone::Transmitter::Location";

    private static final String PERMISSION_PREFIX = "advredstone.remote";
    public static final String PERMISSION_CREATE = PERMISSION_PREFIX + ".create";
    /**
     * The prefix already ends in ".remote", so the full node is advredstone.remote.remote.link.
     */
    public static final String PERMISSION_LINK = PERMISSION_PREFIX + ".remote.link";
    public static final String PERMISSION_SIGNMODE = PERMISSION_PREFIX + ".signmode";

    private final AdvancedRedstonePlugin plugin;

    public RSListener(AdvancedRedstonePlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockClick(PlayerInteractEvent event) {
        // Three filters apply: only right-clicks on a block, only the main-hand copy of the event
        // (Bukkit fires one per hand), and only while holding redstone dust.
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            return;
        }
        if (event.getHand() == null || !event.getHand().equals(EquipmentSlot.HAND)) {
            return;
        }
        if (event.getItem() == null || !event.getItem().getType().equals(Material.REDSTONE)) {
            return;
        }

        Block clicked = event.getClickedBlock();
        if (clicked == null) {
            return;
        }
        // Signs are matched by a material name ending in SIGN; any other block must have Powerable
        // block data to go on.
        if (!clicked.getType().name().endsWith("SIGN")
                && !Powerable.class.isAssignableFrom(clicked.getBlockData().getClass())) {
            return;
        }
        if (clicked.getType().name().endsWith("SIGN")) {
            if (!event.getPlayer().hasPermission(PERMISSION_CREATE)) {
                return;
            }
            Sign sign = (Sign) clicked.getState();
            // Writing the header turns any sign into a transmitter; a sign that already has it is
            // not updated again.
            if (!sign.getLine(0).equals(SIGN_HEADER)) {
                sign.setLine(0, SIGN_HEADER);
                sign.update();
            }
            // Stores the location as the session, replacing any earlier selection; this branch
            // does not cancel the event.
            event.getPlayer().setMetadata(ENTITY_META_TRANSMITTER_LOCATION, new FixedMetadataValue(plugin, clicked.getLocation()));
            event.getPlayer().sendMessage("§6[RemoteRedstone] §aTransmitter set, please use §credstone §aand click on §elevers §ato set receivers! ");
            return;
        }
        if (Powerable.class.isAssignableFrom(clicked.getBlockData().getClass())) {
            if (!event.getPlayer().hasPermission(PERMISSION_LINK)) {
                return;
            }
            if (!event.getPlayer().hasMetadata(ENTITY_META_TRANSMITTER_LOCATION)) {
                event.getPlayer().sendMessage("§6[RemoteRedstone] §cTarget sign not set, use redstone and right click on a sign pointed by repeater to set! ");
                return;
            }
            Location transmitter_location = (Location) event.getPlayer().getMetadata(ENTITY_META_TRANSMITTER_LOCATION).get(0).value();
            // The chunk is loaded without generating so the stored block can be read even after
            // the player has moved away.
            if (!transmitter_location.getChunk().isLoaded()) {
                transmitter_location.getChunk().load(false);
            }
            Block transmitter_block = transmitter_location.getBlock();
            // If the saved block is no longer a sign, or its header is gone, the session is
            // dropped and nothing is linked.
            if (!transmitter_block.getType().name().endsWith("SIGN")) {
                event.getPlayer().removeMetadata(ENTITY_META_TRANSMITTER_LOCATION, plugin);
                event.getPlayer().sendMessage("§6[RemoteRedstone] §cTransmitter was destroyed! ");
                return;
            }
            Sign transmitter = (Sign) transmitter_block.getState();
            if (!transmitter.getLine(0).equals(SIGN_HEADER)) {
                event.getPlayer().removeMetadata(ENTITY_META_TRANSMITTER_LOCATION, plugin);
                event.getPlayer().sendMessage("§6[RemoteRedstone] §cTransmitter was destroyed! ");
                return;
            }
            for (int i = 1; i < 4; i++) {
                boolean invalid = false;
                String line = transmitter.getLine(i);
                try {
                    if (line.startsWith("mode:")) {
                        try {
                            SignMode.valueOf(line.substring(5).toUpperCase());
                        } catch (Exception e) {
                            invalid = true;
                        }
                        continue;
                    }
                    Location loc = readLocation(transmitter_location, line);
                    if (loc == null) {
                        invalid = true;
                        continue;
                    }
                    // A target matching the clicked block's world and coordinates means the
                    // receiver is already on this sign, so the click ends without adding a second
                    // line.
                    if (loc.getWorld().getName().equals(clicked.getWorld().getName())
                            && loc.getBlockX() == clicked.getX() && loc.getY() == clicked.getY() && loc.getZ() == clicked.getZ()) {

                        event.getPlayer().sendMessage("§6[RemoteRedstone] §cAlready linked! ");
                        return;
                    }
                } finally {
                    if (invalid) {
                        transmitter.setLine(i, "");
                        transmitter.update(true);
                    }
                }
            }
            LinkOption linkOption;
            // Sneaking picks ABSOLITE, otherwise RELATIVE; either line is generated from the
            // transmitter and clicked block positions with no extra arguments.
            if (!event.getPlayer().isSneaking()) {
                linkOption = LinkOption.RELATIVE;
            } else {
                linkOption = LinkOption.ABSOLITE;
            }
            String out_line = linkOption.generateLine(transmitter_location, event.getClickedBlock().getLocation(), null);

            boolean inserted = false;
            // A null line from generateLine leaves inserted false, so it gets the same full-list
            // message.
            if (out_line != null) {
                inserted = SignTools.findAndInsert(transmitter, out_line, true);
            }
            if (inserted) {
                event.getPlayer().sendMessage("§6[RemoteRedstone] §aReceiver set for transmitter §d" + transmitter_location.toString() + " §a! ");
            } else {
                event.getPlayer().sendMessage("§6[RemoteRedstone] §aTransmission list is full! ");
            }
            // Denying block and item use and cancelling keeps the click from also toggling the
            // receiver or placing the redstone.
            event.setUseInteractedBlock(Event.Result.DENY);
            event.setUseItemInHand(Event.Result.DENY);
            event.setCancelled(true);
        }
    }

    /**
     * Checks the block on side to of source for a marked sign, then, from the finally block,
     * repeats the check downward from that block checkLower more times, even when the current
     * block is not a sign. With checkLower 2 and to EAST it checks the block east of source, the
     * one below it and the one below that, three blocks in all.
     */
    private void lookForSignAndUpdateReceivers(Block source, BlockFace to, int current, int checkLower) {
        Block signBlock = source.getRelative(to);
        try {
            if (!signBlock.getType().name().endsWith("SIGN")) {
                return;
            }
            Sign sign = (Sign) signBlock.getState();
            if (!sign.getLine(0).equals(SIGN_HEADER)) {
                return;
            }
            // force faked update
            sign.update();

            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                SignMode mode = SignMode.NORMAL;
                for (int i = 1; i < 4; i++) {
                    String line = sign.getLine(i);
                    if (line.startsWith("mode:")) {
                        try {
                            mode = SignMode.valueOf(line.substring(5).toUpperCase());
                        } catch (Exception e) {
                            e.printStackTrace();
                            sign.setLine(i, "");
                            sign.update(true);
                        }
                        continue;
                    }
                    Location loc = readLocation(signBlock.getLocation(), line);
                    if (loc == null) {
                        // Lines that no longer resolve to a Powerable target are blanked on the
                        // sign.
                        sign.setLine(i, "");
                        sign.update(true);
                        continue;
                    }
                    if (!loc.getChunk().isLoaded()) {
                        continue;
                    }
                    Block lever_block = loc.getBlock();
                    if (!Powerable.class.isAssignableFrom(lever_block.getBlockData().getClass())) {
                        continue;
                    }
                    // Each receiver gets the mode in effect at that line and the event's new
                    // current.
                    mode.process(signBlock, lever_block, mode, current);
                }
            }, 1);
        } finally {
            if (checkLower > 0) {
                lookForSignAndUpdateReceivers(source.getRelative(to), BlockFace.DOWN, current, checkLower - 1);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void processRepeater(Block block, int current) {
        // The sign is looked for on the side opposite the repeater's facing, and at most two
        // blocks below that side.
        Repeater repeater = (Repeater) block.getBlockData();
        lookForSignAndUpdateReceivers(block, repeater.getFacing().getOppositeFace(), current, 2);
    }

    @SuppressWarnings("deprecation")
    private void processDetectorRail(Block block, int current) {
        // Uses the legacy MaterialData rail direction: a rail running north-south has signs
        // checked on its east and west sides, otherwise on its north and south sides.
        BlockFace dir = ((DetectorRail) block.getState().getData()).getDirection();
        if (dir.equals(BlockFace.NORTH) || dir.equals(BlockFace.SOUTH)) {
            lookForSignAndUpdateReceivers(block, BlockFace.EAST, current, 2);
            lookForSignAndUpdateReceivers(block, BlockFace.WEST, current, 2);
        } else {
            lookForSignAndUpdateReceivers(block, BlockFace.SOUTH, current, 2);
            lookForSignAndUpdateReceivers(block, BlockFace.NORTH, current, 2);
        }
    }

    /**
     * Returns the target of a link line, with location as the base for relative lines, or null
     * when no LinkOption recognises the line, parsing fails or the target block is not Powerable.
     * The target's chunk is loaded here so the Powerable check reads the real block.
     */
    private Location readLocation(Location location, String line) {
        LinkOption opt = LinkOption.findOption(line);
        if (opt == null) {
            return null;
        }
        Location loc = opt.parseLine(location, line);
        if (loc == null) {
            return null;
        }
        if (!loc.getChunk().isLoaded()) {
            loc.getChunk().load();
        }
        if (!Powerable.class.isAssignableFrom(loc.getBlock().getBlockData().getClass())) {
            return null;
        }
        return loc;
    }

    public static Block validatePlayerTransmitterSelection(Player player) {
        if (!player.hasMetadata(RSListener.ENTITY_META_TRANSMITTER_LOCATION)) {
            return null;
        }
        boolean valid = true;
        try {
            Location location = ((Location) player.getMetadata(RSListener.ENTITY_META_TRANSMITTER_LOCATION).get(0).value()).clone();
            if (location.getWorld() == null) {
                valid = false;
                return null;
            }
            Block transmitter = location.getBlock();
            if (!transmitter.getType().name().endsWith("SIGN")) {
                valid = false;
                return null;
            }
            Sign sign = (Sign) transmitter.getState();
            if (!sign.getLine(0).equals(RSListener.SIGN_HEADER)) {
                valid = false;
                return null;
            }
            return transmitter;
        } finally {
            if (!valid) {
                player.removeMetadata(RSListener.ENTITY_META_TRANSMITTER_LOCATION, AdvancedRedstonePlugin.getInstance());
                player.sendMessage("§6[RemoteRedstone] §cInvalid transmitter detected! ");
            }
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockPowered(BlockRedstoneEvent event) {
        // Redstone wire changes are ignored outright; only repeaters and detector rails trigger
        // transmitters, each with the event's new current.
        if (event.getBlock().getType().equals(Material.REDSTONE_WIRE)) {
            return;
        }
        Block block = event.getBlock();
        if (block.getType().equals(Material.REPEATER)) {
            processRepeater(block, event.getNewCurrent());
        }
        if (block.getType().equals(Material.DETECTOR_RAIL)) {
            processDetectorRail(block, event.getNewCurrent());
        }
    }
}
