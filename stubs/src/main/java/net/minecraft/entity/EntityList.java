// Stand-in for Minecraft 1.12.2's EntityList: entity names, and entities made from saved NBT.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class EntityList {
    public static ResourceLocation func_191301_a(Entity entity) {
        for (EntityEntry e : ForgeRegistries.ENTITIES) if (e.getEntityClass() == entity.getClass()) return e.getRegistryName();
        return null;
    }

    public static Entity func_188429_b(ResourceLocation name, World world) {
        EntityEntry e = ForgeRegistries.ENTITIES.getValue(name);
        if (e == null) return null;
        // A failed reflective construction throws here, unlike Minecraft, which prints the error
        // and returns null.
        try {
            return e.getEntityClass().getConstructor(World.class).newInstance(world);
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Saves an entity with its "id", as a chunk does. */
    public static NBTTagCompound save(Entity entity) {
        NBTTagCompound nbt = entity.func_189511_e(new NBTTagCompound());
        ResourceLocation id = func_191301_a(entity);
        if (id != null) nbt.func_74778_a("id", id.toString());
        return nbt;
    }

    public static Entity func_75615_a(NBTTagCompound nbt, World world) {
        Entity e = func_188429_b(new ResourceLocation(nbt.func_74779_i("id")), world);
        if (e != null) e.func_70020_e(nbt);
        return e;
    }
}
