/*
 * Maps a position along one source axis onto a stepped position along one destination axis.
 * generateLine needs params {srcAxis, srcLen, dstAxis, dstLen} as Integers, with axis 0 meaning X,
 * 1 meaning Y and any other value Z, and records the source's coordinate on srcAxis as the start.
 * parse finds which srcLen-wide segment the given location falls in and moves the stored
 * destination by that segment index times dstLen along dstAxis.
 */
package org.valtarex.remoteredstone.rs.options;

import org.bukkit.Location;

public class SingleAxisScaledWithOffsetLinkProcessor implements LinkProcessor {

    @Override
    public String generateLine(Location source, Location destination, Object[] params) {
        // Missing or wrong-sized params produce null instead of a line.
        if (params == null || params.length != 4) {
            return null;
        }
        int src_axis = (Integer) params[0];
        int src_len = (Integer) params[1];

        int dst_axis = (Integer) params[2];
        int dst_len = (Integer) params[3];
        int src_start = getValueByAxisId(source, src_axis);

        return String.format("%d,%d,%d,%d,%d,%d,%d,%d",
                src_start,
                src_axis,
                src_len,
                destination.getBlockX(),
                destination.getBlockY(),
                destination.getBlockZ(),
                dst_axis, dst_len
        );
    }

    @Override
    public Location parse(Location location, String line) {
        String[] params = line.split(",");
        if (params.length != 8) {
            System.out.println("LINE CORRUPTED: [" + line + "]");
            return null;
        }
        try {
            int src_start = Integer.parseInt(params[0]);
            int src_axis = Integer.parseInt(params[1]);
            int src_len = Integer.parseInt(params[2]);

            int dst_x = Integer.parseInt(params[3]);
            int dst_y = Integer.parseInt(params[4]);
            int dst_z = Integer.parseInt(params[5]);
            int dst_axis = Integer.parseInt(params[6]);
            // Stored destination coordinate on the chosen axis, before the segment offset is
            // added.
            int dst_start_axis_sel = getValueByAxisId(dst_x, dst_y, dst_z, dst_axis);
            int dst_len = Integer.parseInt(params[7]);

            int src_curr_cal = getValueByAxisId(location, src_axis);
            // Integer division truncates toward zero: start 100, src_len 4 and current 109 give
            // idx 2, so a dst_len of 3 shifts the destination 6 blocks; a position like 97 also
            // gives idx 0, and a src_len of 0 throws and is caught as null.
            int idx = (src_curr_cal - src_start) / src_len;
            int dst_axis_sel = dst_start_axis_sel + (idx * dst_len);

            Location dest = new Location(location.getWorld(), dst_x, dst_y, dst_z);
            if (dst_axis == 0) {
                dest.setX(dst_axis_sel);
            } else if (dst_axis == 1) {
                dest.setY(dst_axis_sel);
            } else {
                dest.setZ(dst_axis_sel);
            }

            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int getValueByAxisId(Location vec, int axis_id) {
        if (axis_id == 0) {
            return vec.getBlockX();
        } else if (axis_id == 1) {
            return vec.getBlockY();
        } else {
            return vec.getBlockZ();
        }
    }

    private int getValueByAxisId(int x, int y, int z, int axis_id) {
        if (axis_id == 0) {
            return x;
        } else if (axis_id == 1) {
            return y;
        } else {
            return z;
        }
    }
}
