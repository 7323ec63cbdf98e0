// Stand-in for Minecraft 1.12.2's RegistryNamespaced, here a view of a Forge registry.
package net.minecraft.util.registry;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class RegistryNamespaced<K, V extends IForgeRegistryEntry<V>> {
    private final ForgeRegistry<V> registry;

    public RegistryNamespaced(ForgeRegistry<V> registry) { this.registry = registry; }

    public V func_82594_a(K name) { return name instanceof ResourceLocation ? registry.getValue((ResourceLocation) name) : null; }

}
