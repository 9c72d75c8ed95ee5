/*
 * Checks the pieces the jobs depend on by calling them directly. Sign-mode processors are pure
 * functions of input power and lever state. Link lines, the wiping of dead lines and sign
 * insertion need a world, so those tests build a StandInRun first and then reach the world through
 * Bukkit.
 */
package org.valtarex.remoteredstone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.valtarex.remoteredstone.SignTools.makeHeader;
import static org.valtarex.remoteredstone.StandInRun.block;
import static org.valtarex.remoteredstone.StandInRun.line;
import static org.valtarex.remoteredstone.StandInRun.powered;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valtarex.remoteredstone.rs.SignMode;
import org.valtarex.remoteredstone.rs.modes.BaseSignModeProcessor;
import org.valtarex.remoteredstone.rs.modes.FlipFlopSignModeProcessor;
import org.valtarex.remoteredstone.rs.modes.InvertedSignModeProcessor;
import org.valtarex.remoteredstone.rs.modes.NormalSignModeProcessor;
import org.valtarex.remoteredstone.rs.modes.SingleTurnSignModeProcessor;
import org.valtarex.remoteredstone.rs.options.LinkOption;

/** The rules the jobs rest on: sign modes, link lines, the wiping of dead lines, sign headers. */
class RulesTest {

    @TempDir
    Path plugins;

    /** Actions for (power on, lever off), (on, on), (off, off), (off, on): 0 none, 1 on, 2 off. */
    @Test
    void eachSignModeActsOnPowerAndLeverState() {
        Map<BaseSignModeProcessor, String> expected = new LinkedHashMap<>();
        expected.put(new NormalSignModeProcessor(), "1122");
        expected.put(new InvertedSignModeProcessor(), "2211");
        expected.put(new FlipFlopSignModeProcessor(), "1200");
        expected.put(new SingleTurnSignModeProcessor(true), "1100");
        expected.put(new SingleTurnSignModeProcessor(false), "2200");
        expected.forEach((processor, actions) -> {
            // Each string is the four calls in the order of the comment above, all with mode
            // NORMAL. Inverted 2211 turns the lever off with power and on without it, whatever its
            // state; FlipFlop 1200 toggles only with power and does nothing at 0.
            String got = "" + processor.process(15, false, SignMode.NORMAL) + processor.process(15, true, SignMode.NORMAL)
                    + processor.process(0, false, SignMode.NORMAL) + processor.process(0, true, SignMode.NORMAL);
            assertEquals(actions, got, processor.getClass().getSimpleName());
        });
    }

    @Test
    void linkLinesAreWrittenAndParsedBack() throws Exception {
        new StandInRun(plugins);
        World world = Bukkit.getWorld("world");
        Location sign = new Location(world, 10, 64, 10);
        Location target = new Location(world, 13, 60, 8);
        // A relative line is target minus sign: 13-10, 60-64, 8-10.
        assertEquals("rel:3,-4,-2", LinkOption.RELATIVE.generateLine(sign, target, null));
        assertEquals(target, LinkOption.RELATIVE.parseLine(sign, "rel:3,-4,-2"));
        assertEquals("abs:world,13,60,8", LinkOption.ABSOLITE.generateLine(sign, target, null));
        assertEquals(target, LinkOption.ABSOLITE.parseLine(sign, "abs:world,13,60,8"));
        // The four arguments 0, 2, 2, 3 appear as the two fields after the sign's x, 10, and the
        // two fields after the target.
        String sswo = LinkOption.SINGLE_AXIS_SCALED_WITH_OFFSET.generateLine(sign, target, new Object[]{0, 2, 2, 3});
        assertEquals("sswo:10,0,2,13,60,8,2,3", sswo);
        assertEquals(target, LinkOption.SINGLE_AXIS_SCALED_WITH_OFFSET.parseLine(sign, sswo));
        Location twoStepsOn = new Location(world, 14, 64, 10);
        // Moving the sign 4 along x, from 10 to 14, moves only the target's z, from 8 to 14.
        assertEquals(new Location(world, 13, 60, 14), LinkOption.SINGLE_AXIS_SCALED_WITH_OFFSET.parseLine(twoStepsOn, sswo));
        // Too few fields or an unknown world give null rather than an exception.
        assertNull(LinkOption.ABSOLITE.parseLine(sign, "abs:world,13,60"));
        assertNull(LinkOption.ABSOLITE.parseLine(sign, "abs:nowhere,13,60,8"));
        assertNull(LinkOption.SINGLE_AXIS_SCALED_WITH_OFFSET.parseLine(sign, "sswo:10,0,2"));
        assertNull(LinkOption.RELATIVE.parseLine(sign, "rel:"));
        assertEquals(LinkOption.SINGLE_AXIS_SCALED_WITH_OFFSET, LinkOption.findOption(sswo));
        assertNull(LinkOption.findOption("mode:NORMAL"));
    }

    @Test
    void transmittingWipesLinesThatNoLongerPointAtAPowerableBlock() throws Exception {
        StandInRun s = new StandInRun(plugins);
        s.run("op", "block 0 64 0 REPEATER NORTH", "block 0 64 1 OAK_SIGN", "block 2 64 1 LEVER", "block 3 64 1 LEVER",
                "click 0 64 1", "click 2 64 1", "click 3 64 1", "block 2 64 1 STONE");
        Sign sign = (Sign) block(0, 64, 1).getState();
        sign.setLine(3, "mode:BOGUS");
        sign.update(true);
        s.run("power 0 64 0 15", "tick 1");
        assertEquals("", line(0, 64, 1, 1));
        assertEquals("rel:3,0,0", line(0, 64, 1, 2));
        assertEquals("", line(0, 64, 1, 3));
        assertTrue(powered(3, 64, 1));
        sign = (Sign) block(0, 64, 1).getState();
        // A sswo line with too few fields is blanked on the next transmit as well, here with power
        // off, which turns the lever off.
        sign.setLine(1, "sswo:1,2");
        sign.update(true);
        s.run("power 0 64 0 0", "tick 1");
        assertEquals("", line(0, 64, 1, 1));
        assertEquals("rel:3,0,0", line(0, 64, 1, 2));
        assertFalse(powered(3, 64, 1));
    }

    @Test
    void signHeadersAndInsertion() throws Exception {
        // parseHeader gives the name only for makeHeader's format; other bracketed text gives
        // null.
        assertEquals("RSTx", SignTools.parseHeader(makeHeader("RSTx")));
        assertNull(SignTools.parseHeader("[AdvRS:RSTx]"));
        assertTrue(SignTools.checkHeader(makeHeader("Clock"), "Clock"));
        assertFalse(SignTools.checkHeader(makeHeader("Clock"), "RSTx"));
        assertFalse(SignTools.checkHeader("", "Clock"));
        assertTrue(SignTools.inFormat(makeHeader("Anything")));
        assertFalse(SignTools.inFormat("Anything"));

        StandInRun s = new StandInRun(plugins);
        s.run("block 0 64 1 OAK_SIGN", "write 0 64 1 head|a|  |");
        Sign sign = (Sign) block(0, 64, 1).getState();
        assertTrue(SignTools.findAndInsert(sign, "b", true));
        assertTrue(SignTools.findAndInsert(sign, "c", true));
        assertEquals("b", line(0, 64, 1, 2));
        assertEquals("c", line(0, 64, 1, 3));
        // With no free line left, insert returns false and the existing lines stay as they were.
        assertFalse(SignTools.findAndInsert(sign, "d", true));
        assertEquals("a", line(0, 64, 1, 1));
        assertEquals("c", line(0, 64, 1, 3));
    }
}
