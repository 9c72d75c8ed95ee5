/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.command;

import java.util.List;

public interface TabExecutor extends CommandExecutor {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
