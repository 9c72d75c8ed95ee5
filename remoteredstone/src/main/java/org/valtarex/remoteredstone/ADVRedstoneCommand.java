/*
 * Handles the admin command. After a permission check, a first argument of "debug" (in any case)
 * flips the plugin-wide debug flag; the clock and sign handlers read that flag before they
 * broadcast diagnostics. Any other input prints usage, and tab completion offers only that one
 * word.
 */
package org.valtarex.remoteredstone;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class ADVRedstoneCommand implements TabExecutor {

    private static final String PERM = "advredstone.admin";

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission(PERM)) {
            sender.sendMessage(String.format("No permission! (%s)", PERM));
            return true;
        }
        if (args.length > 0 && args[0].equalsIgnoreCase("debug")) {
            // Only flips the in-memory flag; a later reloadConfig resets it from the config file.
            AdvancedRedstonePlugin.debug = !AdvancedRedstonePlugin.debug;
            sender.sendMessage(String.format("§bDebug mode: %s", AdvancedRedstonePlugin.debug ? "§aEnabled" : "§6Disabled"));
            return true;
        }
        sender.sendMessage("§b/advredstone debug");
        return true;
    }

    private static final List<String> PROMPT = Arrays.asList("debug");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return PROMPT;
        }
        // Null lets Bukkit fall back to its default completion for later arguments.
        return null;
    }

}
