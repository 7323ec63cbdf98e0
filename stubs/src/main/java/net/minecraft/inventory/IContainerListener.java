// Stand-in for Minecraft 1.12.2's IContainerListener: who hears a container's slot and property changes.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public interface IContainerListener {
    void func_71110_a(Container container, NonNullList<ItemStack> items);

    void func_71111_a(Container container, int slot, ItemStack stack);

    void func_71112_a(Container container, int id, int value);
}
