/*
 * Pairs one seed stack with the essence it yields, gives them to JEI as the single input and
 * single output, and draws a translated description line under the slots.
 */
package com.norlarel.integration.jei;

import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.ingredients.VanillaTypes;
import mezz.jei.api.recipe.IRecipeWrapper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;

public class GreenhouseRecipeWrapper implements IRecipeWrapper {
    
    private final ItemStack seed;
    private final ItemStack essence;

    public GreenhouseRecipeWrapper(ItemStack seed, ItemStack essence) {
        this.seed = seed;
        this.essence = essence;
    }

    @Override
    public void getIngredients(IIngredients ingredients) {
        ingredients.setInput(VanillaTypes.ITEM, this.seed);
        ingredients.setOutput(VanillaTypes.ITEM, this.essence);
    }

    @Override
    public void drawInfo(Minecraft minecraft, int recipeWidth, int recipeHeight, int mouseX, int mouseY) {
        String desc = I18n.func_135052_a("gui.norlarel.jei.desc");
        // The text is drawn at y 38, below the 18-pixel slots that GreenhouseRecipeCategory places
        // at y 15 and inside its 50-pixel-high background, in gray 0x8B8B8B.
        minecraft.field_71466_p.func_78276_b(desc, 24, 38, 0x8B8B8B);
    }
}
