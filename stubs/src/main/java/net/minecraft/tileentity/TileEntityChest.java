// Stand-in for Minecraft 1.12.2's TileEntityChest: 27 item slots, saved to NBT, offered to Forge as an item handler.
package net.minecraft.tileentity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public class TileEntityChest extends TileEntity implements IInventory {
    private final NonNullList<ItemStack> stacks = NonNullList.func_191196_a();
    private final IItemHandler itemHandler = new InvWrapper(this);

    public TileEntityChest() {
        for (int i = 0; i < 27; i++) stacks.add(ItemStack.field_190927_a);
    }

    @Override
    public int func_70302_i_() { return stacks.size(); }

    @Override
    public boolean func_191420_l() {
        for (ItemStack s : stacks) if (!s.func_190926_b()) return false;
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < stacks.size() ? stacks.get(index) : ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        ItemStack s = func_70301_a(index);
        if (s.func_190926_b() || count <= 0) return ItemStack.field_190927_a;
        ItemStack out = s.func_77979_a(count);
        if (s.func_190926_b()) stacks.set(index, ItemStack.field_190927_a);
        func_70296_d();
        return out;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        ItemStack s = func_70301_a(index);
        if (s.func_190926_b()) return ItemStack.field_190927_a;
        stacks.set(index, ItemStack.field_190927_a);
        return s;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (index < 0 || index >= stacks.size()) return;
        if (stack.func_190916_E() > func_70297_j_()) stack.func_190920_e(func_70297_j_());
        stacks.set(index, stack);
        func_70296_d();
    }

    @Override
    public int func_70297_j_() { return 64; }

    @Override
    public boolean func_70300_a(EntityPlayer player) { return true; }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) { return true; }

    @Override
    public void func_174888_l() { for (int i = 0; i < stacks.size(); i++) stacks.set(i, ItemStack.field_190927_a); }

    @Override
    public String func_70005_c_() { return "container.chest"; }

    @Override
    public boolean func_145818_k_() { return false; }

    /** Slots are saved as an "Items" list of stacks, each with its "Slot". */
    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        func_174888_l();
        NBTTagList list = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            int slot = tag.func_74762_e("Slot");
            if (slot >= 0 && slot < stacks.size()) stacks.set(slot, new ItemStack(tag));
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack s = stacks.get(i);
            if (s.func_190926_b()) continue;
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("Slot", i);
            s.func_77955_b(tag);
            list.func_74742_a(tag);
        }
        nbt.func_74782_a("Items", list);
        return nbt;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY || super.hasCapability(capability, facing);
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) return CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(itemHandler);
        return super.getCapability(capability, facing);
    }
}
