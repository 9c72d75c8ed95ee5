/* Stand-in for the Minecraft server (none can be had here): AdvancedRedstone runs on it. */
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/** A player: where he stands and looks, sneaking, permissions, metadata; what he is told is printed. */
public class StandInPlayer implements Player {

    private static final double EYE_HEIGHT = 1.62;
    private static final double STEP = 0.01;

    private final StandInServer server;
    private final String name;
    private Location location;
    private boolean sneaking;
    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public boolean hasPermission(String node) {
        // Ops get every node here; in Bukkit, op alone does not grant a node whose default is
        // false or not op, and a node whose default is true is granted to everyone.
        return op || permissions.contains(node);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void setPermission(String node, boolean granted) {
        if (granted) {
            permissions.add(node);
        } else {
            permissions.remove(node);
        }
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** The blocks from the eye along the look, up to maxDistance and the first block not in transparent. */
    @Override
    public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
        Set<Material> seeThrough = transparent == null ? EnumSet.of(Material.AIR) : transparent;
        double yaw = Math.toRadians(location.getYaw());
        double pitch = Math.toRadians(location.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        StandInWorld world = (StandInWorld) location.getWorld();
        List<Block> blocks = new ArrayList<>();
        for (double t = 0; t <= maxDistance; t += STEP) {
            int x = (int) Math.floor(location.getX() + dx * t);
            // The eyes stay 1.62 above the feet even while sneaking; in the game, sneaking lowers
            // them, so the line there starts lower.
            int y = (int) Math.floor(location.getY() + EYE_HEIGHT + dy * t);
            int z = (int) Math.floor(location.getZ() + dz * t);
            Block last = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
            if (last != null && last.getX() == x && last.getY() == y && last.getZ() == z) {
                continue;
            }
            Block block = world.getBlockAt(x, y, z);
            blocks.add(block);
            if (!seeThrough.contains(block.getType())) {
                break;
            }
        }
        return blocks;
    }

    /** Replaces the value that the same plug-in set under that key. */
    @Override
    public void setMetadata(String key, MetadataValue value) {
        // Only FixedMetadataValue is taken here, and any other MetadataValue throws
        // ClassCastException; Bukkit accepts any MetadataValue.
        removeMetadata(key, ((FixedMetadataValue) value).getOwningPlugin());
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    @Override
    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, List.of()));
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(key);
        if (values != null) {
            values.removeIf(v -> ((FixedMetadataValue) v).getOwningPlugin() == owningPlugin);
        }
    }
}
