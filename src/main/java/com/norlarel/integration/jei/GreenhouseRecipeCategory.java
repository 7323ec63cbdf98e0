/*
 * Describes how greenhouse recipes look in JEI: one seed slot on the left turns into one essence
 * slot on the right, on a blank 120 by 50 area. The title is a translated string and the icon is
 * the basic greenhouse. JEIPlugin registers this category and files GreenhouseRecipeWrapper
 * entries under UID.
 */
package com.norlarel.integration.jei;

import com.norlarel.init.ModBlocks;

import mezz.jei.api.IGuiHelper;
import mezz.jei.api.gui.IDrawable;
import mezz.jei.api.gui.IGuiItemStackGroup;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.IRecipeCategory;

import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;

public class GreenhouseRecipeCategory implements IRecipeCategory<GreenhouseRecipeWrapper> {
    
    /**
     * JEIPlugin's addRecipes and addRecipeCatalyst calls must pass this exact string, or the
     * recipes and catalysts will not attach to this category.
     */
    public static final String UID = "norlarel.greenhouse";
    private final IDrawable background;
    private final IDrawable icon;
    private final String localizedName;

    public GreenhouseRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(120, 50);
        // The title is translated once, when the category is built, not on each draw.
        this.localizedName = I18n.func_135052_a("gui.norlarel.jei.category");
        this.icon = guiHelper.createDrawableIngredient(new ItemStack(ModBlocks.GREENHOUSE_BASIC));
    }

    @Override
    public String getUid() {
        return UID;
    }

    @Override
    public String getTitle() {
        return localizedName;
    }

    @Override
    public String getModName() {
        return "Digital Agriculture";
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }
    
    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayout recipeLayout, GreenhouseRecipeWrapper recipeWrapper, IIngredients ingredients) {
        IGuiItemStackGroup guiItemStacks = recipeLayout.getItemStacks();

        // Seed Input (Group 0)
        guiItemStacks.init(0, true, 20, 15);
        // The first input list holds the alternatives for the seed slot. GreenhouseRecipeWrapper
        // sets exactly one input, so index 0 exists. A wrapper with no input would make this call
        // throw.
        guiItemStacks.set(0, ingredients.getInputs(ItemStack.class).get(0));

        // Essence Output (Group 1)
        guiItemStacks.init(1, false, 80, 15);
        // The output at x 80 sits on the same row as the seed, 60 pixels to its right. Index 0
        // exists because the wrapper always sets one output.
        guiItemStacks.set(1, ingredients.getOutputs(ItemStack.class).get(0));
    }
}
