// Stand-in for Forge 1.12.2's ForgeRegistry: a name -> object map that also hands out numeric ids.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final List<V> byId = new ArrayList<>();
    private final Map<V, Integer> ids = new java.util.IdentityHashMap<>();

    @Override
    public void register(V value) {
        ResourceLocation name = value.getRegistryName();
        if (name == null) throw new IllegalArgumentException("Can't register an object without a registry name: " + value);
        if (byName.containsKey(name)) throw new IllegalArgumentException("The name " + name + " has been registered twice");
        byName.put(name, value);
        // Ids run from 0 in registration order here; Forge picks free ids and may remap them.
        ids.put(value, byId.size());
        byId.add(value);
    }

    @SafeVarargs
    @Override
    public final void registerAll(V... values) {
        for (V v : values) register(v);
    }

    @Override
    public boolean containsKey(ResourceLocation key) { return byName.containsKey(key); }

    @Override
    public V getValue(ResourceLocation key) { return byName.get(key); }

    /**
     * Gives the value's own name even when unregistered; Forge looks it up in the registry.
     */
    @Override
    public ResourceLocation getKey(V value) { return value.getRegistryName(); }

    @Override
    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byName.keySet()); }

    @Override
    public Collection<V> getValuesCollection() { return Collections.unmodifiableCollection(byName.values()); }

    @Override
    public Iterator<V> iterator() { return getValuesCollection().iterator(); }

    public int getID(V value) {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    public V getValue(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
}
