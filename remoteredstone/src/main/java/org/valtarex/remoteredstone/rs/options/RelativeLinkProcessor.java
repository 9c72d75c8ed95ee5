/*
 * Stores the destination as its block offset from the source, e.g. source (10,64,5) and
 * destination (12,60,5) give "2,-4,0"; parse adds that offset back onto a clone of the given
 * location, leaving the caller's Location unchanged.
 */
package org.valtarex.remoteredstone.rs.options;

import org.bukkit.Location;

public class RelativeLinkProcessor implements LinkProcessor {
    @Override
    public String generateLine(Location source, Location destination, Object[] params) {
        return String.format("%d,%d,%d",
                destination.getBlockX() - source.getBlockX(),
                destination.getBlockY() - source.getBlockY(),
                destination.getBlockZ() - source.getBlockZ()
        );
    }

    @Override
    public Location parse(Location location, String line) {
        if (location.getWorld() == null) {
            return null;
        }
        try {
            // Fewer than three fields throws an index exception and non-numbers throw
            // NumberFormatException, both caught below as null; extra fields are ignored.
            String[] params = line.split(",");
            int dx = Integer.parseInt(params[0]);
            int dy = Integer.parseInt(params[1]);
            int dz = Integer.parseInt(params[2]);
            Location dest = location.clone();
            dest.add(dx, dy, dz);
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
