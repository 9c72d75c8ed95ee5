/* Stand-in for the Minecraft server (none can be had here): AdvancedRedstone runs on it. */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;

/** A world held in memory: each set block's data and, for a sign, its four lines; an unset block is AIR. */
public class StandInWorld implements World {

    private final StandInServer server;
    private final String name;
    private final Map<List<Integer>, StandInData> data = new HashMap<>();
    private final Map<List<Integer>, String[]> lines = new HashMap<>();
    private final Map<List<Integer>, StandInChunk> chunks = new HashMap<>();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    StandInServer getServer() {
        return server;
    }

    public StandInBlock getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    public StandInChunk getChunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(List.of(chunkX, chunkZ), k -> new StandInChunk(this, chunkX, chunkZ));
    }

    StandInData dataAt(int x, int y, int z) {
        StandInData held = data.get(List.of(x, y, z));
        return held == null ? StandInData.of(Material.AIR, BlockFace.NORTH) : held.copy();
    }

    /** Stores the data; a sign keeps its lines while it stays a sign, and any other block has none. */
    void setData(int x, int y, int z, StandInData value) {
        List<Integer> key = List.of(x, y, z);
        data.put(key, value.copy());
        if (!value.getMaterial().name().endsWith("_SIGN")) {
            lines.remove(key);
        } else if (!lines.containsKey(key)) {
            lines.put(key, new String[]{"", "", "", ""});
        }
    }

    /** Places a new block there: a sign placed anew has empty lines. */
    public void place(int x, int y, int z, StandInData value) {
        lines.remove(List.of(x, y, z));
        setData(x, y, z, value);
    }

    /** The sign's lines, or null when the block is not a sign. */
    String[] linesAt(int x, int y, int z) {
        String[] held = lines.get(List.of(x, y, z));
        return held == null ? null : held.clone();
    }

    void setLines(int x, int y, int z, String[] value) {
        lines.put(List.of(x, y, z), value.clone());
    }

    List<StandInBlock> signsIn(int chunkX, int chunkZ) {
        List<StandInBlock> signs = new ArrayList<>();
        for (List<Integer> key : lines.keySet()) {
            if (key.get(0) >> 4 == chunkX && key.get(2) >> 4 == chunkZ) {
                signs.add(getBlockAt(key.get(0), key.get(1), key.get(2)));
            }
        }
        return signs;
    }
}
