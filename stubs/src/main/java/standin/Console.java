/* Stand-in for the Minecraft server (none can be had here): AdvancedRedstone runs on it. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.AnaloguePowerable;
import org.bukkit.block.data.Powerable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * The server's console: loads the plug-in jars named on the command line, then runs one action a line from
 * standard input, playing the server's part (players' clicks and commands, redstone changes, ticks).
 */
public final class Console {

    private static final String USAGE = "Verbs: block X Y Z MATERIAL [FACE] | write X Y Z l0|l1|l2|l3 | click X Y Z"
            + " | sneak on|off | at X Y Z YAW PITCH | where | power X Y Z CURRENT | tick N | unload CX CZ | load CX CZ"
            + " | show X Y Z | /command args | console /command args | tab /command args | op | deop | perm NODE | unperm NODE";

    private final StandInServer server;
    private final StandInPlayer player;

    public Console(StandInServer server) {
        this.server = server;
        this.player = server.getPlayer();
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(out, new File("plugins"));
        for (String jar : args) {
            server.loadPlugin(new File(jar));
        }
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.run(line);
        }
    }

    /** Runs one console line; a line it cannot read prints the usage. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "block":
                    server.getWorld().place(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                            StandInData.of(Material.valueOf(w[4].toUpperCase()),
                                    w.length > 5 ? BlockFace.valueOf(w[5].toUpperCase()) : BlockFace.NORTH));
                    break;
                case "write":
                    write(block(w), line.trim().split("\\s+", 5)[4]);
                    break;
                case "click":
                    click(block(w));
                    break;
                case "sneak":
                    player.setSneaking(w[1].equals("on"));
                    break;
                case "at":
                    Location to = new Location(server.getWorld(), num(w[1]), num(w[2]), num(w[3]));
                    to.setYaw((float) num(w[4]));
                    to.setPitch((float) num(w[5]));
                    player.teleport(to);
                    break;
                case "where":
                    Location at = player.getLocation();
                    server.print(String.format("Steve at %s %s %s yaw %s pitch %s", at.getX(), at.getY(), at.getZ(),
                            at.getYaw(), at.getPitch()));
                    break;
                case "power":
                    power(block(w), Integer.parseInt(w[4]));
                    break;
                case "tick":
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                        server.getScheduler().tick();
                    }
                    break;
                case "unload":
                    server.getWorld().getChunkAt(Integer.parseInt(w[1]), Integer.parseInt(w[2])).unload();
                    break;
                case "load":
                    server.getWorld().getChunkAt(Integer.parseInt(w[1]), Integer.parseInt(w[2])).load();
                    break;
                case "show":
                    server.print(show(block(w)));
                    break;
                case "console":
                    server.dispatch(server.getConsoleSender(), line.trim().substring(7));
                    break;
                case "tab":
                    server.print("Completions: " + server.tabComplete(player, line));
                    break;
                case "op":
                case "deop":
                    player.setOp(w[0].equals("op"));
                    break;
                case "perm":
                case "unperm":
                    player.setPermission(w[1], w[0].equals("perm"));
                    break;
                default:
                    if (!w[0].startsWith("/")) {
                        throw new IllegalArgumentException(w[0]);
                    }
                    server.dispatch(player, line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            server.print(USAGE);
        }
    }

    private static double num(String word) {
        return Double.parseDouble(word);
    }

    private Block block(String[] w) {
        return server.getWorld().getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private <T extends Event> T call(T event) {
        return server.getPluginManager().callEvent(event);
    }

    /** Steve writes a sign; the lines stand unless the event is cancelled, as the event then holds them. */
    private void write(Block block, String text) {
        if (!(block.getState() instanceof Sign)) {
            server.print("Not a sign: " + block.getType());
            return;
        }
        String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
        Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
        SignChangeEvent event = call(new SignChangeEvent(player, lines));
        if (!event.isCancelled()) {
            Sign sign = (Sign) block.getState();
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, event.getLine(i));
            }
            sign.update(true);
        }
    }

    /** Steve right-clicks the block with redstone dust in his main hand; a lever flips unless that is denied. */
    private void click(Block block) {
        PlayerInteractEvent event = call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                new ItemStack(Material.REDSTONE), block, EquipmentSlot.HAND));
        // Any lever flips here, even while Steve sneaks with the dust in his hand, and other
        // blocks are left as they are; in the game, sneaking with an item in hand skips using the
        // clicked block, and clicking a block with dust can place wire.
        if (!event.isCancelled() && event.useInteractedBlock() != Event.Result.DENY && block.getType() == Material.LEVER) {
            Powerable lever = (Powerable) block.getBlockData();
            lever.setPowered(!lever.isPowered());
            block.setBlockData(lever);
        }
    }

    /** The block's current changes: the event goes first, then the block takes the event's new current. */
    private void power(Block block, int current) {
        StandInData data = (StandInData) block.getBlockData();
        int before = data instanceof AnaloguePowerable ? data.getPower() : data.isPowered() ? 15 : 0;
        BlockRedstoneEvent event = call(new BlockRedstoneEvent(block, before, current));
        data = (StandInData) block.getBlockData();
        data.setPowered(event.getNewCurrent() > 0);
        data.setPower(event.getNewCurrent());
        block.setBlockData(data);
    }

    private String show(Block block) {
        StandInData data = (StandInData) block.getBlockData();
        StringBuilder shown = new StringBuilder(block.getX() + " " + block.getY() + " " + block.getZ() + " " + block.getType());
        if (data instanceof Powerable) {
            shown.append(" powered=").append(data.isPowered());
        }
        if (data instanceof org.bukkit.block.data.Directional) {
            shown.append(" facing=").append(data.getFacing());
        }
        if (data instanceof org.bukkit.block.data.Rotatable) {
            shown.append(" rotation=").append(data.getRotation());
        }
        if (data instanceof AnaloguePowerable) {
            shown.append(" power=").append(data.getPower());
        }
        BlockState state = block.getState();
        if (data.getMaterial() == Material.DETECTOR_RAIL) {
            shown.append(" direction=").append(data.getFacing());
        }
        if (state instanceof Sign) {
            for (int i = 0; i < 4; i++) {
                shown.append(" | ").append(((Sign) state).getLine(i));
            }
        }
        return shown.toString();
    }
}
