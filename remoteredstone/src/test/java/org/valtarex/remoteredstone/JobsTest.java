/*
 * Drives the plugin end to end: each test builds a fresh StandInRun on its own plugins folder and
 * feeds it console lines that place blocks, grant permissions, click, move the player and advance
 * ticks. It then checks the printed text by substring, the sign lines and lever power read from
 * the world, and the static debug flag of AdvancedRedstonePlugin.
 */
package org.valtarex.remoteredstone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valtarex.remoteredstone.SignTools.makeHeader;
import static org.valtarex.remoteredstone.StandInRun.line;
import static org.valtarex.remoteredstone.StandInRun.powered;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valtarex.remoteredstone.rs.cs.CustomSignHandler;
import org.valtarex.remoteredstone.rs.cs.CustomSignRegister;

/** One test a job of shared/JOBS.md, through the console of the stand-in server. */
class JobsTest {

    /**
     * Each test gets a new empty directory here, so a config.yml written by one test is never seen
     * by another.
     */
    @TempDir
    Path plugins;

    /**
     * This matches a substring rather than the whole text, because one run call returns everything
     * its lines printed; on failure the whole output is shown.
     */
    private static void assertSaid(String expected, String printed) {
        assertTrue(printed.contains(expected), () -> "expected \"" + expected + "\" in:\n" + printed);
    }

    @Test
    void job01Start() throws Exception {
        String log = new StandInRun(plugins).run();
        assertSaid("[AdvancedRedstone] Registering commands...", log);
        assertSaid("[AdvancedRedstone] Registering events...", log);
        assertSaid("[AdvancedRedstone] Plugin enabled!", log);
        Path config = plugins.resolve("AdvancedRedstone/config.yml");
        assertEquals("debug: false", Files.readString(config).trim());
        assertFalse(AdvancedRedstonePlugin.debug);
        // Enabling again on the same folder must, by itself, read the edited file into the static
        // flag, with no console line run.
        Files.writeString(config, "debug: true\n");
        new StandInRun(plugins);
        assertTrue(AdvancedRedstonePlugin.debug);
    }

    @Test
    void job02CreateTransmitter() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("block 0 64 1 OAK_SIGN");
        assertEquals("", s.run("click 0 64 1"));
        assertEquals("", line(0, 64, 1, 0));
        assertSaid("Transmitter set, ", s.run("perm advredstone.remote.create", "click 0 64 1"));
        assertEquals(makeHeader("RSTx"), line(0, 64, 1, 0));
    }

    @Test
    void job03LinkReceivers() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("perm advredstone.remote.create", "perm advredstone.remote.remote.link", "block 0 64 1 OAK_SIGN",
                "block 5 64 5 LEVER", "block 6 64 5 LEVER", "block 7 64 5 LEVER", "block 8 64 5 LEVER");
        assertSaid("Target sign not set, ", s.run("click 5 64 5"));
        assertTrue(powered(5, 64, 5));
        s.run("click 0 64 1");
        assertSaid("Receiver set for transmitter ", s.run("click 5 64 5"));
        // A plain click stores the offset from the sign: lever 5,64,5 minus sign 0,64,1 gives
        // 5,0,4.
        assertEquals("rel:5,0,4", line(0, 64, 1, 1));
        assertTrue(powered(5, 64, 5));
        assertSaid("Already linked!", s.run("click 5 64 5"));
        s.run("sneak on", "click 6 64 5", "sneak off", "click 7 64 5");
        assertEquals("abs:world,6,64,5", line(0, 64, 1, 2));
        assertEquals("rel:7,0,4", line(0, 64, 1, 3));
        assertSaid("Transmission list is full!", s.run("click 8 64 5"));
        s.run("block 7 64 5 STONE", "click 8 64 5");
        assertEquals("rel:8,0,4", line(0, 64, 1, 3));
        assertSaid("Transmitter was destroyed!", s.run("block 0 64 1 AIR", "click 6 64 5"));
    }

    @Test
    void job04Transmit() throws Exception {
        StandInRun s = new StandInRun(plugins);
        // The signmode command sits between the two link clicks, so only the second lever, 4,63,1,
        // acts inverted.
        s.run("op", "block 0 65 0 REPEATER NORTH", "block 0 63 1 OAK_SIGN", "block 3 63 1 LEVER", "block 4 63 1 LEVER",
                "click 0 63 1", "click 3 63 1", "/rs signmode inv", "click 4 63 1");
        s.run("power 0 65 0 15");
        assertFalse(powered(3, 63, 1));
        s.run("tick 1");
        assertTrue(powered(3, 63, 1));
        assertFalse(powered(4, 63, 1));
        s.run("power 0 65 0 0", "tick 1");
        assertFalse(powered(3, 63, 1));
        assertTrue(powered(4, 63, 1));
        s.run("block -1 63 1 DETECTOR_RAIL NORTH", "power -1 63 1 15", "tick 1");
        assertTrue(powered(3, 63, 1));
        // The rail at -1,63,1 still has power 15, yet an unpowered rail placed at 0,63,0 turns the
        // lever off after a tick.
        s.run("block 0 63 0 DETECTOR_RAIL EAST", "power 0 63 0 0", "tick 1");
        assertFalse(powered(3, 63, 1));
    }

    @Test
    void job05RsCommand() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("op", "block 2 64 3 OAK_SIGN");
        assertSaid("/rs sswo <src_axis>", s.run("/rs"));
        assertSaid("Not in a linking session, ", s.run("/rs tp"));
        s.run("click 2 64 3", "at 9 64 9 45 0");
        // tp lands at the sign's block centre one block up, 2.5 65.0 3.5, keeps yaw 45 from the
        // move and sets pitch 90.
        assertSaid("Steve at 2.5 65.0 3.5 yaw 45.0 pitch 90.0", s.run("/rs tp", "where"));
        assertSaid("Session cleared!", s.run("/rs clear"));
        assertSaid("Not in a linking session, ", s.run("/rs tp"));
        assertSaid("Unknown command!", s.run("/rs bogus"));
        assertEquals("", s.run("console /rs"));
    }

    @Test
    void job06SignMode() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("perm advredstone.remote.create", "block 0 64 1 OAK_SIGN", "click 0 64 1");
        assertSaid("No permission!", s.run("/rs signmode on"));
        s.run("perm advredstone.remote.signmode");
        assertSaid("§c/rs signmode [NORMAL/INVERTED/FLIP_FLOP/TURN_ON/TURN_OFF", s.run("/rs signmode"));
        assertSaid("Invalid sign mode!", s.run("/rs signmode bogus"));
        assertSaid("You are not allowed to use this sign mode!", s.run("/rs signmode on"));
        s.run("perm advredstone.remote.signmode.turn_on", "perm advredstone.remote.signmode.flip_flop");
        assertSaid("Mode signature added!", s.run("/rs signmode on"));
        // ff is another short form; modes are stored under their full names, each in the next
        // blank line after the header.
        s.run("/rs signmode ff", "/rs signmode turn_on");
        assertEquals("mode:TURN_ON", line(0, 64, 1, 1));
        assertEquals("mode:FLIP_FLOP", line(0, 64, 1, 2));
        assertSaid("Sign is full!", s.run("/rs signmode on"));
    }

    @Test
    void job07Sswo() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("perm advredstone.remote.create", "block 30 64 30 OAK_SIGN", "click 30 64 30", "block 40 64 40 LEVER",
                "at 40.5 64 40.5 0 0");
        assertSaid("No permission!", s.run("/rs sswo x 2 z 3"));
        assertEquals("", line(30, 64, 30, 1));
        s.run("op");
        assertSaid("Axis: ", s.run("/rs sswo x 2 z"));
        assertSaid("Invalid axis!", s.run("/rs sswo q 2 z 3"));
        s.run("/rs sswo x 2 z 3");
        // The target is the block the player stands in, 40,64,40 from 40.5 64 40.5. The line
        // starts with the sign's x, 30, then 0 for axis x and 2 for axis z, and ends with scale 2
        // and offset 3.
        assertEquals("sswo:30,0,2,40,64,40,2,3", line(30, 64, 30, 1));
        s.run("block 30 64 29 REPEATER NORTH", "power 30 64 29 15", "tick 1");
        assertTrue(powered(40, 64, 40));
    }

    @Test
    void job08NoForgedSigns() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("block 1 64 1 OAK_SIGN");
        assertSaid("You must use functions from this plugin via commands and interactions!",
                s.run("write 1 64 1 " + makeHeader("Clock") + "|5"));
        assertEquals("", line(1, 64, 1, 0));
        assertEquals("", line(1, 64, 1, 1));
        s.run("write 1 64 1 hello|5");
        assertEquals("hello", line(1, 64, 1, 0));
    }

    @Test
    void job09DebugCommand() throws Exception {
        StandInRun s = new StandInRun(plugins);
        assertSaid("No permission! (advredstone.admin)", s.run("/advredstone debug"));
        s.run("perm advredstone.admin");
        assertSaid("§b/advredstone debug", s.run("/advredstone"));
        // A fresh run reads debug: false from the new config, so the first toggle enables and the
        // second disables, each mirrored in the static flag.
        assertSaid("Debug mode: §aEnabled", s.run("/advredstone debug"));
        assertTrue(AdvancedRedstonePlugin.debug);
        assertSaid("Debug mode: §6Disabled", s.run("/advredstone debug"));
        assertFalse(AdvancedRedstonePlugin.debug);
        assertSaid("Completions: [debug]", s.run("tab /advredstone "));
    }

    @Test
    void job10DebugSignTouch() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("perm advredstone.admin", "block 2 64 2 OAK_SIGN EAST");
        assertEquals("", s.run("click 2 64 2"));
        String said = s.run("/advredstone debug", "click 2 64 2");
        assertSaid("Sign facing: §eEAST", said);
        assertSaid("AdvancedRedstone sign: §cNO", said);
        // The create permission makes this same click turn the sign into a transmitter, and the
        // report already says YES for that new header.
        assertSaid("AdvancedRedstone sign: §aYES", s.run("perm advredstone.remote.create", "click 2 64 2"));
        said = s.run("block 9 64 9 OAK_WALL_SIGN EAST", "click 9 64 9");
        assertSaid("Sign facing: §eEAST", said);
        assertSaid("AdvancedRedstone sign: §aYES", said);
    }

    @Test
    void job11Clock() throws Exception {
        StandInRun s = new StandInRun(plugins);
        assertSaid("This is a player-only comand!", s.run("console /clock 4"));
        assertSaid("No permission! advredstone.clock.create", s.run("/clock 4"));
        s.run("perm advredstone.clock.create", "at 3.5 63 2.5 90 0");
        assertSaid("/clock <interval>", s.run("/clock"));
        assertSaid("Invalid interval value!", s.run("/clock x"));
        assertSaid("You must look at a sign!", s.run("/clock 4"));
        // The repeater behind the sign is powered and ticked before the clock exists, so the clock
        // starts with its input already on.
        s.run("block 0 64 1 REPEATER NORTH", "block 0 64 2 OAK_SIGN NORTH", "block 0 64 3 LEVER", "power 0 64 1 15", "tick 1");
        assertSaid("Clock created!", s.run("/clock 4"));
        assertEquals(makeHeader("Clock"), line(0, 64, 2, 0));
        assertEquals("4", line(0, 64, 2, 1));
        // With interval 4 the lever turns on one tick after creation, stays on for three more
        // ticks and turns off on the fifth.
        s.run("tick 1");
        assertTrue(powered(0, 64, 3));
        s.run("tick 3");
        assertTrue(powered(0, 64, 3));
        s.run("tick 1");
        assertFalse(powered(0, 64, 3));
        assertSaid("Sign is not empty!", s.run("/clock 4"));
        // an input that gives no power neither starts the clock nor keeps it ticking
        s.run("block 10 64 1 LEVER", "block 10 64 2 OAK_SIGN NORTH", "block 10 64 3 LEVER", "at 13.5 63 2.5 90 0",
                "/clock 2", "tick 2");
        assertFalse(powered(10, 64, 3));
        // Switching the input on, then unloading and reloading chunk 0 0, which holds both test
        // areas, still lets the clock start on the next tick.
        s.run("click 10 64 1", "unload 0 0", "load 0 0", "tick 1");
        assertTrue(powered(10, 64, 3));
        s.run("click 10 64 1", "tick 2");
        assertTrue(powered(10, 64, 3));
    }

    @Test
    void job12ClockByRedstone() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("perm advredstone.clock.create");
        // One script runs for a wall sign at x 0 and a standing sign at x 10; the sign type labels
        // each failed check.
        String[][] clocks = {{"0", "OAK_WALL_SIGN"}, {"10", "OAK_SIGN"}};
        for (String[] clock : clocks) {
            String x = clock[0];
            int at = Integer.parseInt(x);
            s.run("block " + x + " 64 4 REPEATER NORTH", "block " + x + " 64 5 " + clock[1] + " NORTH",
                    "block " + x + " 64 6 LEVER", "power " + x + " 64 4 15", "tick 1", "at " + (at + 3.5) + " 63 5.5 90 0");
            assertSaid("Clock created!", s.run("/clock 4", "tick 1"));
            assertTrue(powered(at, 64, 6), clock[1]);
            // Eight ticks are two intervals of 4, so an unbroken clock would also end on: on at
            // tick 1, off at 5, on at 9.
            s.run("power " + x + " 64 4 0", "tick 8");
            assertTrue(powered(at, 64, 6), clock[1]);
            // That unbroken clock would stay on until tick 13, so off at tick 11 shows the count
            // did not simply run on.
            s.run("power " + x + " 64 4 15", "tick 2");
            assertFalse(powered(at, 64, 6), clock[1]);
        }
    }

    @Test
    void job13ClockLifecycle() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("perm advredstone.clock.create", "block 0 64 4 REPEATER NORTH", "block 0 64 5 OAK_SIGN NORTH",
                "block 0 64 6 LEVER", "power 0 64 4 15", "tick 1", "at 3.5 63 5.5 90 0", "/clock 2", "tick 1");
        assertTrue(powered(0, 64, 6));
        s.run("unload 0 0", "tick 8");
        assertTrue(powered(0, 64, 6));
        // An unbroken interval-2 count from tick 1 would have the lever on at ticks 9 and 10, so
        // off one tick after loading shows the count did not carry on through the unload.
        s.run("load 0 0", "tick 1");
        assertFalse(powered(0, 64, 6));
        s.run("block 0 64 6 STONE", "tick 2", "block 0 64 6 LEVER", "tick 8");
        assertFalse(powered(0, 64, 6));
    }

    @Test
    void job14CustomSignRegister() throws Exception {
        new StandInRun(plugins);
        CustomSignRegister register = new CustomSignRegister(AdvancedRedstonePlugin.getInstance());
        CustomSignHandler handler = (location, lines) -> { };
        register.register("Door", handler);
        // Names match ignoring case: registered as Door, found as DOOR, and another casing cannot
        // register again.
        assertSame(handler, register.get("DOOR"));
        assertThrows(IllegalStateException.class, () -> register.register("dOOr", handler));
        // Headers wrap the name as [cs:Name]; checkHeader rejects a name that contains a space.
        assertEquals("[cs:Door]", CustomSignRegister.makeHeader("Door"));
        assertEquals("Door", CustomSignRegister.parseHeader("[cs:Door]"));
        assertTrue(CustomSignRegister.checkHeader("[cs:Door]"));
        assertFalse(CustomSignRegister.checkHeader("[cs:Do or]"));
    }
}
