/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();
}
