// Stand-in for Minecraft 1.12.2's EntityDataManager: an entity's registered synced values.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class EntityDataManager {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    public EntityDataManager(Entity entity) {
    }

    /** Keys are numbered per class, after those of its superclasses. */
    public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, DataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (NEXT_ID.containsKey(c)) {
                id = NEXT_ID.get(c);
                break;
            }
        }
        NEXT_ID.put(clazz, id + 1);
        return new DataParameter<>(id, serializer);
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (values.containsKey(key.func_187155_a())) throw new IllegalArgumentException("Duplicate id value for " + key.func_187155_a() + "!");
        values.put(key.func_187155_a(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        if (!values.containsKey(key.func_187155_a())) throw new IllegalArgumentException("Unregistered data parameter " + key.func_187155_a());
        return (T) values.get(key.func_187155_a());
    }

    /**
     * Stores the value with no change check, dirty flag or call back to the entity, unlike the
     * game, which notifies the entity when a value changes.
     */
    public <T> void func_187227_b(DataParameter<T> key, T value) {
        if (!values.containsKey(key.func_187155_a())) throw new IllegalArgumentException("Unregistered data parameter " + key.func_187155_a());
        values.put(key.func_187155_a(), value);
    }
}
