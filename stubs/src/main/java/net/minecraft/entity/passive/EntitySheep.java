// Stand-in for Minecraft 1.12.2's EntitySheep: fleece colour and sheared flag; drops its wool on death.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntitySheep extends EntityAnimal {
    private EnumDyeColor fleece = EnumDyeColor.WHITE;
    private boolean sheared;

    public EntitySheep(World world) {
        super(world);
        func_70105_a(0.9F, 1.3F);
    }

    public EnumDyeColor func_175509_cj() { return fleece; }

    public void func_175512_b(EnumDyeColor color) { fleece = color; }

    public boolean func_70892_o() { return sheared; }

    public void func_70893_e(boolean value) { sheared = value; }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable mate) {
        EntitySheep lamb = new EntitySheep(field_70170_p);
        // The lamb copies this parent's colour; Minecraft mixes both parents' colours.
        lamb.func_175512_b(fleece);
        return lamb;
    }

    @Override
    protected void func_70628_a(boolean hitByPlayer, int looting) {
        // Only wool drops; Minecraft's sheep also drops mutton.
        if (!sheared) func_70099_a(new ItemStack(Blocks.field_150325_L, 1, fleece.func_176765_a()), 0.0F);
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74757_a("Sheared", sheared);
        compound.func_74768_a("Color", fleece.func_176765_a());
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        sheared = compound.func_74767_n("Sheared");
        fleece = EnumDyeColor.func_176764_b(compound.func_74762_e("Color"));
    }
}
