/*
 * Wraps one StandInServer whose output goes into an in-memory buffer, so each run call returns the
 * messages its lines printed. The plugin is loaded from target/classes, so the main classes must
 * be compiled before the tests run. The static helpers look up blocks in the world named world
 * through Bukkit, not through an instance.
 */
package org.valtarex.remoteredstone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Powerable;

import standin.Console;
import standin.StandInServer;

/** The plug-in on the stand-in server, loaded from its plugin.yml, driven by console lines. */
final class StandInRun {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Console console;

    StandInRun(Path pluginsFolder) throws Exception {
        StandInServer server = new StandInServer(new PrintStream(printed, true, StandardCharsets.UTF_8), pluginsFolder.toFile());
        server.loadPlugin(new File("target/classes"));
        console = new Console(server);
    }

    /** Runs the lines and returns what was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) {
            console.run(line);
        }
        String out = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return out;
    }

    static Block block(int x, int y, int z) {
        return new Location(Bukkit.getWorld("world"), x, y, z).getBlock();
    }

    static String line(int x, int y, int z, int index) {
        return ((Sign) block(x, y, z).getState()).getLine(index);
    }

    static boolean powered(int x, int y, int z) {
        // The cast fails for block data that is not Powerable, so call this only on blocks such as
        // levers.
        return ((Powerable) block(x, y, z).getBlockData()).isPowered();
    }
}
