// Stand-in for Minecraft 1.12.2's InventoryPlayer: 36 main slots (0-8 hotbar), 4 armour, off hand, and the stack on the cursor.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191196_a();
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191196_a();
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191196_a();
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    private ItemStack itemStack = ItemStack.field_190927_a;

    public InventoryPlayer(EntityPlayer player) {
        this.field_70458_d = player;
        for (int i = 0; i < 36; i++) field_70462_a.add(ItemStack.field_190927_a);
        for (int i = 0; i < 4; i++) field_70460_b.add(ItemStack.field_190927_a);
        field_184439_c.add(ItemStack.field_190927_a);
    }

    public ItemStack func_70445_o() { return itemStack; }

    public void func_70437_b(ItemStack stack) { itemStack = stack; }

    /**
     * No hotbar check; Minecraft returns the empty stack when field_70461_c is outside 0-8.
     */
    public ItemStack func_70448_g() { return field_70462_a.get(field_70461_c); }

    public int func_70447_i() {
        for (int i = 0; i < field_70462_a.size(); i++) if (field_70462_a.get(i).func_190926_b()) return i;
        return -1;
    }

    /** Merges into stacks of the same item, then into empty slots; what does not fit stays in the stack. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        int before = stack.func_190916_E();
        // Merging starts at slot 0; Minecraft first tries the held stack and then the off hand.
        for (ItemStack s : field_70462_a) {
            if (!s.func_190926_b() && ItemStack.func_179545_c(s, stack) && ItemStack.func_77970_a(s, stack)) {
                int n = Math.min(stack.func_190916_E(), Math.min(s.func_77976_d(), func_70297_j_()) - s.func_190916_E());
                if (n > 0) {
                    s.func_190917_f(n);
                    stack.func_190918_g(n);
                }
            }
        }
        while (!stack.func_190926_b()) {
            int slot = func_70447_i();
            if (slot < 0) break;
            field_70462_a.set(slot, stack.func_77979_a(Math.min(stack.func_190916_E(), stack.func_77976_d())));
        }
        return stack.func_190916_E() < before;
    }

    private NonNullList<ItemStack> listFor(int index) {
        return index < 36 ? field_70462_a : index < 40 ? field_70460_b : field_184439_c;
    }

    private int offset(int index) { return index < 36 ? index : index < 40 ? index - 36 : index - 40; }

    @Override
    public int func_70302_i_() { return 41; }

    @Override
    public boolean func_191420_l() {
        for (int i = 0; i < 41; i++) if (!func_70301_a(i).func_190926_b()) return false;
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < 41 ? listFor(index).get(offset(index)) : ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        ItemStack s = func_70301_a(index);
        if (s.func_190926_b() || count <= 0) return ItemStack.field_190927_a;
        ItemStack out = s.func_77979_a(count);
        if (s.func_190926_b()) func_70299_a(index, ItemStack.field_190927_a);
        return out;
    }

    @Override
    public ItemStack func_70304_b(int index) {
        ItemStack s = func_70301_a(index);
        func_70299_a(index, ItemStack.field_190927_a);
        return s;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) { listFor(index).set(offset(index), stack); }

    @Override
    public int func_70297_j_() { return 64; }

    @Override
    public void func_70296_d() {
    }

    /**
     * Only checks that the owner is alive; Minecraft also needs the given player within 8 blocks
     * of the owner.
     */
    @Override
    public boolean func_70300_a(EntityPlayer player) { return !field_70458_d.field_70128_L; }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) { return true; }

    @Override
    public void func_174888_l() { for (int i = 0; i < 41; i++) func_70299_a(i, ItemStack.field_190927_a); }

    @Override
    public String func_70005_c_() { return "container.inventory"; }

    @Override
    public boolean func_145818_k_() { return false; }
}
