/* Stand-in for the Minecraft server (none can be had here): AdvancedRedstone runs on it. */
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabExecutor;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The server: one world, one player, the console sender, the scheduler, events, commands and the plug-in loader. */
public class StandInServer implements org.bukkit.Server {

    private final PrintStream out;
    private final File pluginsFolder;
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInWorld world = new StandInWorld(this, "world");
    private final StandInPlayer player = new StandInPlayer(this, "Steve", new Location(world, 0.5, 64, 0.5));
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[Console] " + message);
        }

        @Override
        public void sendMessage(String[] messages) {
            Arrays.stream(messages).forEach(this::sendMessage);
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    };

    public StandInServer(PrintStream out, File pluginsFolder) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    public StandInScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public StandInWorld getWorld() {
        return world;
    }

    public StandInPlayer getPlayer() {
        return player;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * The message is only printed, and the player never gets it. The count is fixed at 1, unlike
     * Bukkit, which returns the number of players the message was sent to.
     */
    public int broadcastMessage(String message) {
        print("[Broadcast] " + message);
        return 1;
    }

    void print(String line) {
        out.println(line);
    }

    void log(String source, String message, Throwable thrown) {
        print("[" + source + "] " + message);
        if (thrown != null) {
            thrown.printStackTrace(out);
        }
    }

    /**
     * Loads a plug-in jar (or classes folder) as the server does: plugin.yml, its main class, onLoad, onEnable.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) {
            throw new IllegalArgumentException("No plugin.yml in " + file);
        }
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        Map<String, PluginCommand> own = new HashMap<>();
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        // Only the command names are taken from plugin.yml. Aliases declared there are not
        // registered, unlike on Bukkit, so typing an alias gives "Unknown command".
        for (String command : declared == null ? List.<String>of() : declared.keySet()) {
            own.put(command.toLowerCase(), new PluginCommand());
        }
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                .getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                log(name, record.getMessage(), record.getThrown());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(this, logger, new File(pluginsFolder, name), own);
        plugin.onLoad();
        plugin.onEnable();
        return plugin;
    }

    /** Runs a command line such as "/rs tp" for the sender, through the executor that its plug-in set. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().substring(1).split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        CommandExecutor executor = command == null ? null : command.getExecutor();
        if (executor == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        // Unlike Bukkit, this stub checks no command permission, ignores a false return without
        // sending the usage message, and only logs an exception rather than telling the sender an
        // internal error occurred.
        try {
            executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            log("Server", "An exception was thrown executing command " + line.trim(), e);
        }
    }

    /** The completions a sender gets for a partly typed command line; a null from the plug-in means player names. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.substring(line.indexOf('/') + 1).split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || !(command.getExecutor() instanceof TabExecutor)) {
            return List.of();
        }
        List<String> offered = ((TabExecutor) command.getExecutor()).onTabComplete(sender, command, words[0],
                Arrays.copyOfRange(words, 1, words.length));
        // Bukkit filters its default player-name completions to those starting with the last typed
        // word. This stub returns the one player's name whatever was typed.
        return offered != null ? offered : List.of(player.getName());
    }
}
