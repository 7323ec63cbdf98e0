// Stand-in for the JEI API's IGuiItemStackGroup: the item slots of a recipe page.
package mezz.jei.api.gui;

import java.util.List;

import net.minecraft.item.ItemStack;

public interface IGuiItemStackGroup {
    void init(int slotIndex, boolean input, int x, int y);

    void set(int slotIndex, List<ItemStack> ingredients);

    void set(int slotIndex, ItemStack ingredient);
}
