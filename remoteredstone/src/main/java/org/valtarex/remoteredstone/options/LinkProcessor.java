package org.valtarex.remoteredstone.options;

import org.bukkit.Location;

public interface LinkProcessor {

    /**
     * Builds the line text after the prefix; LinkOption prepends the prefix itself.
     */
    String generateLine(Location source, Location destination, Object[] params);

    /**
     * Parse the line and returns remote location,
     * @param location location the line belongs to
     * @param line the line without its prefix
     * @return remote location, or null if the line is invalid
     */
    Location parse(Location location, String line);
}
