/*
 * Plugin entry point. On load it publishes itself as a static singleton. On enable it loads the
 * config, which sets the shared debug flag, builds the RSListener and the clock registry, binds
 * the three commands and registers the listeners. It also listens itself: it blanks and cancels
 * any hand-written sign whose first line matches the plugin's header pattern, and, while debug is
 * on, reports a right-clicked sign's facing and whether it carries that header.
 */
package org.valtarex.remoteredstone;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.valtarex.remoteredstone.clock.ClockCommand;
import org.valtarex.remoteredstone.clock.ClockSourceSign;
import org.valtarex.remoteredstone.rs.RSCommand;
import org.valtarex.remoteredstone.rs.RSListener;

/**
 * Advanced Redstone 'Remote Redstone' and more.
 */
public final class AdvancedRedstonePlugin extends JavaPlugin implements Listener {

    public static final String PERMISSION_PREFIX = "advredstone";
    private static AdvancedRedstonePlugin instance;

    public static AdvancedRedstonePlugin getInstance() {
        return instance;
    }

    public static boolean debug = false;

    private RSListener systemRemote;
    private ClockSourceSign systemClock;

    @Override
    public void onLoad() {
        // Set in onLoad so getInstance already works when other classes schedule tasks with it,
        // such as a clock starting its timer.
        instance = this;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        reloadConfig();

        // init systems
        systemRemote = new RSListener(this);
        // Must exist before the clock command, which holds this registry and adds new clocks to
        // it.
        systemClock = new ClockSourceSign(this);

        // register commands
        getLogger().info("Registering commands... ");
        // getCommand returns null for a command not declared in the plugin description, so each of
        // these three names must be declared there.
        getCommand("rs").setExecutor(new RSCommand(this)); // register /rs
        getCommand("clock").setExecutor(new ClockCommand(systemClock));
        getCommand("advredstone").setExecutor(new ADVRedstoneCommand());

        // register listeners
        getLogger().info("Registering events... ");
        getServer().getPluginManager().registerEvents(systemRemote, this); // remote redstone
        getServer().getPluginManager().registerEvents(systemClock, this); // clock
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("Plugin enabled! ");
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        // A missing key means debug is on.
        debug = getConfig().getBoolean("debug", true);
    }

    /**
     * Prevent using forged sign on any systems from this plugin.
     *
     * @param event the sign change event
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onSignChange(SignChangeEvent event) {
        // A hand-typed sign with a matching header would otherwise be picked up as a clock when
        // its chunk loads or its repeater powers; the check ignores which type name sits inside
        // the header.
        if (SignTools.inFormat(event.getLine(0))) {
            event.getPlayer().sendMessage("§6[AdvancedRedstone] §cYou must use functions from this plugin via commands and interactions! ");
            event.setLine(0, "");
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onSignTouch(PlayerInteractEvent event) {
        if (!debug) {
            return;
        }
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        if (event.getClickedBlock() == null) {
            return;
        }
        Block clicked = event.getClickedBlock();
        if (!clicked.getType().name().endsWith("SIGN")) {
            return;
        }
        Sign sign_state = (Sign) clicked.getState();
        event.getPlayer().sendMessage(new String[]{
            "§6Sign facing: §e" + SignTools.getFacing(clicked.getBlockData()).name(),
            "§6AdvancedRedstone sign: " + (SignTools.inFormat(sign_state.getLine(0)) ? "§aYES" : "§cNO")
        });
    }
}
