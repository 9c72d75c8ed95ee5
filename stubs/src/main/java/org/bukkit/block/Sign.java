/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.block;

public interface Sign extends BlockState {

    String getLine(int index);

    void setLine(int index, String line);
}
