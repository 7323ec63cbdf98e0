// Stand-in for Forge 1.12.2's IForgeRegistryEntry: an object registered under a ResourceLocation.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
    V setRegistryName(ResourceLocation name);

    ResourceLocation getRegistryName();

    abstract class Impl<T> implements IForgeRegistryEntry<T> {
        /** The namespace given to a bare name: the mod being loaded, as Forge's active mod container. */
        public static String activeModId = "minecraft";

        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        public final T setRegistryName(String name) {
            return setRegistryName(name.indexOf(':') < 0 ? new ResourceLocation(activeModId, name) : new ResourceLocation(name));
        }

        @SuppressWarnings("unchecked")
        @Override
        public final T setRegistryName(ResourceLocation name) {
            if (registryName != null) throw new IllegalStateException("Attempted to set registry name twice: " + registryName + " -> " + name);
            registryName = name;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public final T setRegistryName(String modid, String name) { return setRegistryName(new ResourceLocation(modid, name)); }

        @Override
        public final ResourceLocation getRegistryName() { return registryName; }
    }
}
