// Stand-in for Forge 1.12.2's ItemHandlerHelper: stacking tests and inserting across a handler.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;

public class ItemHandlerHelper {
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.func_190926_b() || !a.func_77969_a(b) || a.func_77942_o() != b.func_77942_o()) return false;
        return !a.func_77942_o() || a.func_77978_p().equals(b.func_77978_p());
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        if (size == 0) return ItemStack.field_190927_a;
        ItemStack copy = stack.func_77946_l();
        copy.func_190920_e(size);
        return copy;
    }

    /** Offers the stack to each slot in order; returns what is left. */
    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.func_190926_b()) return stack;
        for (int i = 0; i < dest.getSlots(); i++) {
            stack = dest.insertItem(i, stack, simulate);
            if (stack.func_190926_b()) return ItemStack.field_190927_a;
        }
        return stack;
    }

    /** Fills slots already holding the same item first, then empty slots; returns what is left. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.func_190926_b()) return stack;
        if (!stack.func_77985_e()) return insertItem(inventory, stack, simulate);
        int size = inventory.getSlots();
        for (int i = 0; i < size; i++) {
            if (canItemStacksStack(inventory.getStackInSlot(i), stack)) {
                stack = inventory.insertItem(i, stack, simulate);
                if (stack.func_190926_b()) return ItemStack.field_190927_a;
            }
        }
        for (int i = 0; i < size; i++) {
            if (inventory.getStackInSlot(i).func_190926_b()) {
                stack = inventory.insertItem(i, stack, simulate);
                if (stack.func_190926_b()) return ItemStack.field_190927_a;
            }
        }
        return stack;
    }
}
