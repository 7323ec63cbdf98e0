// Stand-in for Minecraft 1.12.2's EntityAgeable: a negative growing age is a child that grows up as it counts to 0.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityAgeable extends EntityCreature {
    private int growingAge;

    public EntityAgeable(World world) { super(world); }

    public abstract EntityAgeable func_90011_a(EntityAgeable mate);

    public int func_70874_b() { return growingAge; }

    public void func_70873_a(int age) { growingAge = age; }

    @Override
    public boolean func_70631_g_() { return growingAge < 0; }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (!field_70170_p.field_72995_K) {
            if (growingAge < 0) growingAge++;
            else if (growingAge > 0) growingAge--;
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // Only "Age" is saved; Minecraft's EntityAgeable also saves "ForcedAge".
        compound.func_74768_a("Age", growingAge);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        growingAge = compound.func_74762_e("Age");
    }
}
