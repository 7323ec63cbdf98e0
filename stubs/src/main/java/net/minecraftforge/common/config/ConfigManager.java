// Stand-in for Forge 1.12.2's ConfigManager: keeps each @Config class's values and copies them into its static fields on sync.
package net.minecraftforge.common.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager {
    private static final Map<String, List<Class<?>>> CLASSES = new HashMap<>();
    /** The stored values (what the config screen edits), by modid then field name. */
    private static final Map<String, Map<String, String>> VALUES = new HashMap<>();

    /** Host: a @Config class found while loading a mod. */
    public static void register(Class<?> clazz) {
        String modid = clazz.getAnnotation(Config.class).modid();
        CLASSES.computeIfAbsent(modid, k -> new ArrayList<>()).add(clazz);
        sync(modid, Config.Type.INSTANCE);
    }

    /** Host: what the config screen does when a value is edited (the field changes on the next sync). */
    public static boolean setValue(String modid, String field, String value) {
        for (Class<?> c : CLASSES.getOrDefault(modid, new ArrayList<>())) {
            for (Field f : c.getFields()) {
                if (f.getName().equals(field)) {
                    VALUES.get(modid).put(field, value);
                    return true;
                }
            }
        }
        return false;
    }

    public static void sync(String modid, Config.Type type) {
        Map<String, String> values = VALUES.computeIfAbsent(modid, k -> new HashMap<>());
        for (Class<?> c : CLASSES.getOrDefault(modid, new ArrayList<>())) {
            for (Field f : c.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                try {
                    String stored = values.get(f.getName());
                    if (stored == null) {
                        values.put(f.getName(), String.valueOf(f.get(null)));
                    } else if (f.getType() == int.class) {
                        Config.RangeInt range = f.getAnnotation(Config.RangeInt.class);
                        int v = Integer.parseInt(stored.trim());
                        if (range != null) v = Math.max(range.min(), Math.min(range.max(), v));
                        f.setInt(null, v);
                        values.put(f.getName(), String.valueOf(v));
                    } else if (f.getType() == boolean.class) {
                        f.setBoolean(null, Boolean.parseBoolean(stored.trim()));
                    } else if (f.getType() == String.class) {
                        f.set(null, stored);
                    }
                } catch (IllegalAccessException | NumberFormatException e) {
                    values.put(f.getName(), String.valueOf(readQuietly(f)));
                }
            }
        }
    }

    private static Object readQuietly(Field f) {
        try {
            return f.get(null);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
