// Stand-in for Forge 1.12.2's EntityRegistry: mod entities by name and numeric id.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public class EntityRegistry {
    public static void registerModEntity(ResourceLocation name, Class<? extends Entity> clazz, String entityName, int id, Object mod,
                                         int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        EntityEntry entry = new EntityEntry(clazz, entityName);
        entry.setRegistryName(name);
        ForgeRegistries.ENTITIES.register(entry);
    }
}
