// Stand-in for Minecraft 1.12.2's EntityLiving: a mob with AI tasks, a navigator and right-click interaction.
package net.minecraft.entity;

import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.pathfinding.PathNavigateGround;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class EntityLiving extends EntityLivingBase {
    public final EntityAITasks field_70714_bg = new EntityAITasks();
    public final EntityAITasks field_70715_bh = new EntityAITasks();
    protected PathNavigate field_70699_by;
    protected int field_70728_aV;
    private boolean persistenceRequired;

    public EntityLiving(World world) {
        super(world);
        field_70699_by = func_175447_b(world);
        // Unlike Minecraft, which sets up AI tasks only when the world is not remote, this runs
        // func_184651_r on any world.
        func_184651_r();
    }

    protected PathNavigate func_175447_b(World world) { return new PathNavigateGround(this, world); }

    protected void func_184651_r() {
    }

    public PathNavigate func_70661_as() { return field_70699_by; }

    public void func_110163_bv() { persistenceRequired = true; }

    @Override
    public boolean func_184230_a(EntityPlayer player, EnumHand hand) { return func_184645_a(player, hand); }

    protected boolean func_184645_a(EntityPlayer player, EnumHand hand) { return false; }

    @Override
    protected void func_70626_be() {
        field_70715_bh.func_75774_a();
        field_70714_bg.func_75774_a();
        field_70699_by.func_75501_e();
        func_70619_bc();
    }

    protected void func_70619_bc() {
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        persistenceRequired = compound.func_74767_n("PersistenceRequired");
    }
}
