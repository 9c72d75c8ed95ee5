/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public boolean getBoolean(String path, boolean def) {
        // Top-level keys only; Bukkit follows a dotted path into sections.
        Object value = values.get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
