/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.entity;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender {

    Location getLocation();

    boolean teleport(Location location);

    boolean isSneaking();

    List<Block> getLineOfSight(Set<Material> transparent, int maxDistance);

    void setMetadata(String key, MetadataValue value);

    boolean hasMetadata(String key);

    List<MetadataValue> getMetadata(String key);

    void removeMetadata(String key, Plugin owningPlugin);
}
