// Stand-in for Minecraft 1.12.2's EntityItem: a dropped stack, picked up by a player who walks onto it.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack item = ItemStack.field_190927_a;
    private int pickupDelay;
    private int age;

    public EntityItem(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        this(world);
        func_70107_b(x, y, z);
        this.item = stack;
    }

    @Override
    protected void func_70088_a() {
    }

    public ItemStack func_92059_d() { return item; }

    public void func_92058_a(ItemStack stack) { item = stack; }

    public void func_174869_p() { pickupDelay = 10; }

    public void func_174867_a(int ticks) { pickupDelay = ticks; }

    /** Ages, despawns after 6000 ticks, and goes to a nearby player once the pick-up delay is over. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (item.func_190926_b()) {
            func_70106_y();
            return;
        }
        // Counts down from any value; Minecraft never counts down 32767, its never-pick-up delay.
        if (pickupDelay > 0) pickupDelay--;
        // A fixed 6000-tick life; Forge takes the lifespan from the item and fires
        // ItemExpireEvent.
        if (++age >= 6000) {
            func_70106_y();
            return;
        }
        if (field_70170_p.field_72995_K || pickupDelay > 0) return;
        for (EntityPlayer player : field_70170_p.func_72872_a(EntityPlayer.class, func_174813_aQ().func_72314_b(1.0D, 0.5D, 1.0D))) {
            // No Forge pickup event is fired here.
            player.field_71071_by.func_70441_a(item);
            if (item.func_190926_b()) {
                func_70106_y();
                return;
            }
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74768_a("Age", age);
        compound.func_74768_a("PickupDelay", pickupDelay);
        if (!item.func_190926_b()) compound.func_74782_a("Item", item.func_77955_b(new NBTTagCompound()));
    }

    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        age = compound.func_74762_e("Age");
        pickupDelay = compound.func_74762_e("PickupDelay");
        item = new ItemStack(compound.func_74775_l("Item"));
    }

    @Override
    public String func_70005_c_() { return "item." + item; }
}
