/*
 * Encodes a destination as its world name and block coordinates, ignoring the source, and parses
 * that text back, returning null on any bad field.
 */
package org.valtarex.remoteredstone.options;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class AbsoluteLinkProcessor implements LinkProcessor{
    @Override
    public String generateLine(Location source, Location destination, Object[] params) {
        // A destination at block 10,64,-5 in a world named world gives world,10,64,-5.
        return String.format("%s,%d,%d,%d",
                destination.getWorld().getName(),
                destination.getBlockX(), destination.getBlockY(), destination.getBlockZ());
    }

    @Override
    public Location parse(Location src, String line) {
        String[] params = line.split(",");
        if(params.length != 4){
            return null;
        }
        try{
            World w = Bukkit.getWorld(params[0]);
            // A name with no loaded world yields null.
            if(w == null){
                return null;
            }
            int x = Integer.parseInt(params[1]), y = Integer.parseInt(params[2]), z = Integer.parseInt(params[3]);
            return new Location(w, x, y, z);
        }catch (Exception e){
            return null;
        }
    }
}
