package org.valtarex.remoteredstone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.WallSign;

/**
 * Builds and reads plugin sign headers of the form §1[§4AdvRS§0:§2<type>§1]. makeHeader and
 * parseHeader round-trip for any type made of word characters.
 */
public final class SignTools {

    /**
     * Anchored at both ends. Group 1 is the type, which may be empty because of \w*.
     */
    public static final Pattern HEADER_PATTERN = Pattern.compile("^§1\\[§4AdvRS§0:§2(\\w*)§1]$");

    public static String parseHeader(String header) {
        Matcher m = HEADER_PATTERN.matcher(header);
        // With ^ and $ anchors, find only succeeds when the whole string is a header. Any other
        // string gives null.
        if (!m.find()) {
            return null;
        }
        return m.group(1);
    }

    public static boolean checkHeader(String toCheck, String type) {
        if (toCheck == null || toCheck.isEmpty()) {
            return false;
        }
        String out = parseHeader(toCheck);
        if (out == null) {
            return false;
        }
        return out.equals(type);
    }

    public static final String makeHeader(String type) {
        return "§1[§4AdvRS§0:§2" + type + "§1]";
    }

    /**
     * Check if the header is in a specific format
     *
     * @param header The string to check
     * @return Whether is in that format, no matter what body is.
     */
    public static boolean inFormat(String header) {
        // A null header throws from Pattern.matcher, so callers pass sign lines, which are
        // non-null.
        return HEADER_PATTERN.matcher(header).matches();
    }

    /**
     * The direction a sign faces, a wall sign's facing or a standing sign's
     * rotation.
     *
     * @param sign_data The sign's block data
     * @return The direction the sign faces.
     */
    public static BlockFace getFacing(BlockData sign_data) {
        // Anything that is not a WallSign is cast as a standing sign. Block data that is neither
        // throws ClassCastException.
        if (WallSign.class.isAssignableFrom(sign_data.getClass())) {
            return ((WallSign) sign_data).getFacing();
        }
        return ((org.bukkit.block.data.type.Sign) sign_data).getRotation();
    }

    /**
     * Find a valid line (Start from 1), empty or spaces only, failed if not
     * found and return false.
     *
     * @param sign The sign
     * @param line The line to insert
     * @param update Whether to update immediately
     * @return Whether is successful.
     */
    public static boolean findAndInsert(Sign sign, String line, boolean update) {
        for (int i = 1; i < 4; i++) {
            if (sign.getLine(i).trim().isEmpty()) {
                sign.setLine(i, line);
                if (update) {
                    sign.update(true);
                }
                return true;
            }
        }
        return false;
    }
}
