// Stand-in for Minecraft 1.12.2's EntityAnimal: animals in love near a partner of their kind make a child.
package net.minecraft.entity.passive;

import java.util.List;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityAnimal extends EntityAgeable {
    private int inLove;

    public EntityAnimal(World world) { super(world); }

    public boolean func_70880_s() { return inLove > 0; }

    public void func_146082_f(EntityPlayer player) { inLove = 600; }

    public void func_70875_t() { inLove = 0; }

    public boolean func_70878_b(EntityAnimal other) {
        return other != this && other.getClass() == getClass() && func_70880_s() && other.func_70880_s();
    }

    /** Counts love down; two adults of a kind in love within 8 blocks breed once: a child, and both rest for 6000 ticks. */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K || inLove <= 0) return;
        // Love is kept for a child or resting animal; Minecraft zeroes it whenever the growing age
        // is not 0.
        inLove--;
        // Minecraft breeds through an AI task, with BabyEntitySpawnEvent and experience; neither
        // happens here.
        List<EntityAnimal> near = field_70170_p.func_72872_a(getClass(), func_174813_aQ().func_186662_g(8.0D));
        for (EntityAnimal mate : near) {
            if (!mate.field_70128_L && func_70878_b(mate)) {
                EntityAgeable child = func_90011_a(mate);
                func_70873_a(6000);
                mate.func_70873_a(6000);
                func_70875_t();
                mate.func_70875_t();
                if (child != null) {
                    child.func_70873_a(-24000);
                    child.func_70012_b(field_70165_t, field_70163_u, field_70161_v, 0.0F, 0.0F);
                    field_70170_p.func_72838_d(child);
                }
                return;
            }
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("InLove", inLove);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        inLove = compound.func_74762_e("InLove");
    }
}
