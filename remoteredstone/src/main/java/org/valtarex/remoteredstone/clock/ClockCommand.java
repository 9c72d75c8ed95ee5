package org.valtarex.remoteredstone.clock;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClockCommand implements CommandExecutor {

    private final ClockSourceSign system;

    public ClockCommand(ClockSourceSign system) {
        this.system = system;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!Player.class.isAssignableFrom(sender.getClass())) {
            sender.sendMessage("This is a player-only comand! ");
            return true;
        }
        if (!sender.hasPermission(ClockSourceSign.PERMISSION_CREATE)) {
            sender.sendMessage(String.format("§cNo permission! %s", ClockSourceSign.PERMISSION_CREATE));
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage("§6Place a sign, it faces to a lever as a output, and in the opposite direction is input(must be a powerable block! ). ");
            sender.sendMessage("§6/clock <interval> §7- Interval is in ticks, must be a integer! ");
            return true;
        }
        Player player = (Player) sender;
        int interval;
        try {
            // Any integer is accepted here, zero and negatives too; the clock refuses to start
            // with an interval of 0 or less, so such a sign stays registered but stopped.
            interval = Integer.parseInt(args[0]);
        } catch (Exception e) {
            e.printStackTrace();
            sender.sendMessage("§cInvalid interval value! ");
            return true;
        }
        // search for sign from sight
        List<Block> blocks = player.getLineOfSight(null, 10);
        Block sign_block = null;
        for (Block t : blocks) {
            if (t.getType().name().endsWith("SIGN")) {
                sign_block = t;
                break;
            }
        }
        if (sign_block == null) {
            sender.sendMessage("§cYou must look at a sign! ");
            return true;
        }
        Sign sign = (Sign) sign_block.getState();
        // check sign lines
        for (int i = 0; i < 4; i++) {
            // Requiring all four lines to be empty keeps the command from overwriting an existing
            // sign's text.
            if (!sign.getLine(i).isEmpty()) {
                sender.sendMessage("§cSign is not empty! ");
                return true;
            }
        }
        // set sign
        sign.setLine(0, ClockSourceSign.SIGN_HEADER);
        sign.setLine(1, Integer.toString(interval));
        // Forced update without physics, so the header is on the block before the registry reads
        // it back.
        sign.update(true, false);

        system.putClockIfValid(sign.getLocation());
        // Sent even when the clock did not start or the location was already registered.
        sender.sendMessage("§aClock created! ");

        return true;
    }

}
