// Stand-in for the Bukkit API (Spigot 1.20.4), written from MobStatus's calls: only the members it uses.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section of a configuration: keys in their order, values or nested sections, reached by dotted paths. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection section) {
                section.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
            }
        });
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            // No default values are looked up, unlike Bukkit, which falls back to the root
            // configuration's defaults.
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof MemorySection section ? section.get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else if (value instanceof Map<?, ?> values) {
                MemorySection section = new MemorySection();
                values.forEach((key, child) -> section.set(String.valueOf(key), child));
                map.put(path, section);
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        // Setting null under a missing parent still creates that parent section here, whereas
        // Bukkit returns without creating it.
        if (!(map.get(key) instanceof MemorySection)) {
            map.put(key, new MemorySection());
        }
        ((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Every element is turned into text here, while Bukkit's getStringList keeps only
            // strings and primitive wrappers and skips the others.
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /** The section as nested maps, for saving. */
    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return result;
    }
}
