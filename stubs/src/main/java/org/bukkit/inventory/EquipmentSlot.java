/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
