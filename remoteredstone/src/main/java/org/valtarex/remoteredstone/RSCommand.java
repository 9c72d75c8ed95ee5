/*
 * Handles the /rs command for players, working on the transmitter sign that RemoteRedstonePlugin
 * stores in player metadata when the player right-clicks a sign with redstone. With no arguments
 * it prints help. "clear" drops that selection and "tp" teleports onto the stored sign. "signmode"
 * and "sswo" re-check the selection through
 * RemoteRedstonePlugin.validatePlayerTransmitterSelection, then append one line to the sign with
 * SignTools.findAndInsert. Every path returns true, so Bukkit never prints a usage message of its
 * own.
 */
package org.valtarex.remoteredstone;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.valtarex.remoteredstone.options.LinkOption;

public class RSCommand implements CommandExecutor{

    /**
     * Passed as the owner to removeMetadata; it is the same plugin instance that set the metadata,
     * so the removal matches the stored value.
     */
    private final RemoteRedstonePlugin plugin;

    public RSCommand(RemoteRedstonePlugin plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command-block senders are ignored with no reply, because every subcommand
        // depends on per-player metadata.
        if(!Player.class.isAssignableFrom(sender.getClass())){
            return true;
        }
        Player player = (Player) sender;
        if(args.length < 1){
            player.sendMessage("§7==============================================");
            player.sendMessage("§6[RemoteRedstone] §e§lCommands");
            player.sendMessage("§b/rs tp §d- Teleport to the transmitter! ");
            player.sendMessage("§b/rs clear §d- Clear the linking session! ");
            player.sendMessage("§b/rs signmode §d- Add a set mode line to the selected sign! ");
            player.sendMessage("§b/rs sswo <src_axis> <src_len> <dst_axis> <dst_len> §d- Add a line with "+ LinkOption.SINGLE_AXIS_SCALED_WITH_OFFSET.name()+" option! ");
            player.sendMessage("§7==============================================");
            return true;
        }
        if(args[0].equalsIgnoreCase("clear")){
            player.removeMetadata(RemoteRedstonePlugin.ENTITY_META_TRANSMITTER_LOCATION, plugin);
            player.sendMessage("§6[RemoteRedstone] §aSession cleared! ");
            return true;
        }
        if(args[0].equalsIgnoreCase("tp")){
            if(player.hasMetadata(RemoteRedstonePlugin.ENTITY_META_TRANSMITTER_LOCATION)){
                // Location is mutable, so the clone keeps setYaw, setPitch and add from changing
                // the stored selection; without it each tp would shift the saved sign position by
                // another (0.5, 1, 0.5).
                Location location = ((Location) player.getMetadata(RemoteRedstonePlugin.ENTITY_META_TRANSMITTER_LOCATION).get(0).value()).clone();
                location.setYaw(player.getLocation().getYaw());
                location.setPitch(90f);
                player.sendMessage("§6[RemoteRedstone] §aTeleporting... ");
                // The offset centres the player on top of the sign block; for a sign at (10, 64,
                // -3) the target is (10.5, 65, -2.5), looking straight down because the pitch is
                // 90.
                player.teleport(location.add(0.5, 1, 0.5));
            } else {
                player.sendMessage("§6[RemoteRedstone] §cNot in a linking session, use redstone dust and right click a sign to start! ");
            }
            return true;
        }
        if(args[0].equalsIgnoreCase("signmode")){
            if(!player.hasPermission(RemoteRedstonePlugin.PERMISSION_SIGNMODE)){
                player.sendMessage("§cNo permission! ");
                return true;
            }
            if(args.length != 2){
                player.sendMessage("§c/rs signmode [NORMAL/INVERTED/FLIP_FLOP/TURN_ON/TURN_OFF");
                return true;
            }
            SignMode mode;
            try{
                // valueOf is case-sensitive, so the argument is upper-cased first: "flip_flop"
                // becomes FLIP_FLOP. An unknown name throws, and the player gets the invalid-mode
                // message.
                mode = SignMode.valueOf(args[1].toUpperCase());
            } catch (Exception ex){
                player.sendMessage("§6[RemoteRedstone] §cInvalid sign mode! ");
                return true;
            }
            // Returns null silently when nothing is selected, or after clearing the metadata and
            // telling the player when the stored sign no longer carries the header.
            Block transmitter = RemoteRedstonePlugin.validatePlayerTransmitterSelection(player);
            if(transmitter == null){
                return true;
            }
            // The plugin reads "mode:" lines back when the sign is powered, and the mode applies
            // to the link lines below it. A false result is reported as a full sign.
            boolean succ = SignTools.findAndInsert((Sign)transmitter.getState(), "mode:"+mode.name(), true);
            if(succ){
                player.sendMessage("§6[RemoteRedstone] §aMode signature added! ");
            } else {
                player.sendMessage("§6[RemoteRedstone] §cSign is full! ");
            }
            return true;
        }
        if(args[0].equalsIgnoreCase("sswo")){
            if(args.length != 5){
                player.sendMessage("§b/rs sswo <src_axis> <src_len> <dst_axis> <dst_len> §d- Add a line with "+ LinkOption.SINGLE_AXIS_SCALED_WITH_OFFSET.name()+" option! ");
                player.sendMessage("§bAxis: §ax/y/z");
                player.sendMessage("§bLen: §aa number indicating length");
                return true;
            }
            Block transmitter = RemoteRedstonePlugin.validatePlayerTransmitterSelection(player);
            if(transmitter == null) {
                return true;
            }
            // The source is the selected sign and the destination is where the player stands now,
            // so the player must walk to the target spot before running sswo.
            Location src = transmitter.getLocation();
            Location dst = player.getLocation();
            // Worlds are compared by reference; the message names the sign's world so the player
            // knows where to go.
            if(src.getWorld() != dst.getWorld()){
                player.sendMessage("§6[RemoteRedstone] §cMust be in the same world! "+src.getWorld().getName());
                return true;
            }
            int src_axis = axis_to_axis_id(args[1]);
            int src_len = Integer.parseInt(args[2]);
            int dst_axis = axis_to_axis_id(args[3]);
            int dst_len = Integer.parseInt(args[4]);
            if(src_axis == -1 || dst_axis == -1){
                player.sendMessage("§6[RemoteRedstone] §cInvalid axis! ");
                return true;
            }
            // The parameter array order (src_axis, src_len, dst_axis, dst_len) is the order
            // generateLine receives; the axes are the 0/1/2 ids from axis_to_axis_id.
            String line = LinkOption.SINGLE_AXIS_SCALED_WITH_OFFSET.generateLine(src, dst, new Object[]{src_axis, src_len, dst_axis, dst_len});
            boolean succ = SignTools.findAndInsert((Sign)transmitter.getState(), line, true);
            if(succ){
                player.sendMessage("§6[RemoteRedstone] §aMode signature added! ");
            } else {
                player.sendMessage("§6[RemoteRedstone] §cSign is full! ");
            }
            return true;
        }
        player.sendMessage("§6[RemoteRedstone] §cUnknown command! ");
        return true;
    }

    /**
     * Only the first character is examined, so "y", "Y" and "yaw" all give 1. Any other first
     * letter gives -1, which the sswo branch rejects as an invalid axis.
     */
    private int axis_to_axis_id(String x){
        // 0 -> x, 1 -> y, 2 -> z
        switch(x.charAt(0)) {
            case 'x':
            case 'X':
                return 0;
            case 'y':
            case 'Y':
                return 1;
            case 'z':
            case 'Z':
                return 2;
        }
        return -1;
    }

}
