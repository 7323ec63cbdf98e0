// Stand-in for Minecraft 1.12.2's InventoryBasic: a fixed number of plain slots.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * Holds no change listeners, so func_70296_d does nothing where Minecraft's version notifies them.
 */
public class InventoryBasic implements IInventory {
    private final String title;
    private final boolean customName;
    private final NonNullList<ItemStack> stacks = NonNullList.func_191196_a();

    public InventoryBasic(String title, boolean customName, int size) {
        this.title = title;
        this.customName = customName;
        for (int i = 0; i < size; i++) stacks.add(ItemStack.field_190927_a);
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
        // Unlike Minecraft, a stack larger than func_70297_j_ is stored as it is, not cut to that
        // limit.
        stacks.set(index, stack);
        func_70296_d();
    }

    @Override
    public int func_70297_j_() { return 64; }

    @Override
    public void func_70296_d() {
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) { return true; }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) { return true; }

    @Override
    public void func_174888_l() { for (int i = 0; i < stacks.size(); i++) stacks.set(i, ItemStack.field_190927_a); }

    @Override
    public String func_70005_c_() { return title; }

    @Override
    public boolean func_145818_k_() { return customName; }
}
