// Stand-in for the JEI API's VanillaTypes.
package mezz.jei.api.ingredients;

import net.minecraft.item.ItemStack;

public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM = () -> ItemStack.class;
}
