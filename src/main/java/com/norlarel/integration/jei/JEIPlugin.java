/*
 * Plugs the mod into JEI. registerCategories adds the greenhouse category, and register then fills
 * it, linking recipes and catalysts to the category through GreenhouseRecipeCategory.UID. Recipes
 * are built by trying every registered item as a seed with SeedResolver and keeping the ones that
 * resolve to an essence. The four greenhouse blocks are made catalysts. Info pages are attached to
 * the assembler, ten blueprints, and the crafted machines and upgrades.
 */
package com.norlarel.integration.jei;

import com.norlarel.init.ModBlocks;
import com.norlarel.init.ModItems;
import com.norlarel.util.SeedResolver;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.IModRegistry;
import mezz.jei.api.recipe.IRecipeCategoryRegistration;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

@mezz.jei.api.JEIPlugin
public class JEIPlugin implements IModPlugin {

    @Override
    public void registerCategories(IRecipeCategoryRegistration registry) {
        registry.addRecipeCategories(new GreenhouseRecipeCategory(registry.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void register(IModRegistry registry) {
        // Register Greenhouse Recipes (Dynamic)
        List<GreenhouseRecipeWrapper> greenhouseRecipes = new ArrayList<>();
        // This loop covers every item in the Forge registry, including those of vanilla and other
        // mods, not only this mod's own items.
        for (Item item : ForgeRegistries.ITEMS) {
            // Create default stack (meta 0)
            ItemStack seedStack = new ItemStack(item);
            // Only the default stack of each item is tried. An item whose seed form needs other
            // metadata gets no recipe here.
            ItemStack essenceStack = SeedResolver.getEssenceForSeed(seedStack);
            
            // An empty result means the item is not a recognised seed, so no recipe is added for
            // it.
            if (!essenceStack.func_190926_b()) {
                greenhouseRecipes.add(new GreenhouseRecipeWrapper(seedStack, essenceStack));
            }
        }
        // If no item resolves, an empty list is registered and the category shows no recipes.
        registry.addRecipes(greenhouseRecipes, GreenhouseRecipeCategory.UID);

        // Register Catalysts (Crafting Blocks mapped to Categories)
        registry.addRecipeCatalyst(new ItemStack(ModBlocks.GREENHOUSE_BASIC), GreenhouseRecipeCategory.UID);
        // All four tiers are catalysts for the same category, so JEI shows the same recipes for
        // each of them.
        registry.addRecipeCatalyst(new ItemStack(ModBlocks.GREENHOUSE_ADVANCED), GreenhouseRecipeCategory.UID);
        registry.addRecipeCatalyst(new ItemStack(ModBlocks.GREENHOUSE_ELITE), GreenhouseRecipeCategory.UID);
        registry.addRecipeCatalyst(new ItemStack(ModBlocks.GREENHOUSE_ULTIMATE), GreenhouseRecipeCategory.UID);

        // --- Descriptions ---

        // Core Machines with descriptions
        addInfo(registry, ModBlocks.DIGITAL_ASSEMBLER, "jei.norlarel.desc.digital_assembler");

        // Blueprints
        addInfo(registry, ModItems.BLUEPRINT_GREENHOUSE_BASIC, "jei.norlarel.desc.blueprint_greenhouse_basic");
        // Only ten blueprints get info pages. The six station blueprints get none.
        addInfo(registry, ModItems.BLUEPRINT_GREENHOUSE_ADVANCED, "jei.norlarel.desc.blueprint_greenhouse_advanced");
        addInfo(registry, ModItems.BLUEPRINT_GREENHOUSE_ELITE, "jei.norlarel.desc.blueprint_greenhouse_elite");
        addInfo(registry, ModItems.BLUEPRINT_GREENHOUSE_ULTIMATE, "jei.norlarel.desc.blueprint_greenhouse_ultimate");
        addInfo(registry, ModItems.BLUEPRINT_SINGULARITY_GENERATOR, "jei.norlarel.desc.blueprint_singularity_generator");
        addInfo(registry, ModItems.BLUEPRINT_FARM_CONTROLLER, "jei.norlarel.desc.blueprint_farm_controller");
        addInfo(registry, ModItems.BLUEPRINT_SPEED_UPGRADE, "jei.norlarel.desc.blueprint_speed_upgrade");
        addInfo(registry, ModItems.BLUEPRINT_CAPACITY_UPGRADE, "jei.norlarel.desc.blueprint_capacity_upgrade");
        addInfo(registry, ModItems.BLUEPRINT_ENERGY_UPGRADE, "jei.norlarel.desc.blueprint_energy_upgrade");
        addInfo(registry, ModItems.BLUEPRINT_WIRELESS_RECEIVER, "jei.norlarel.desc.blueprint_wireless_receiver");

        // Add specific info for crafted machines/upgrades
        addInfo(registry, ModBlocks.GREENHOUSE_BASIC, "jei.norlarel.desc.greenhouse_crafted");
        // All four greenhouse tiers share one description key.
        addInfo(registry, ModBlocks.GREENHOUSE_ADVANCED, "jei.norlarel.desc.greenhouse_crafted");
        addInfo(registry, ModBlocks.GREENHOUSE_ELITE, "jei.norlarel.desc.greenhouse_crafted");
        addInfo(registry, ModBlocks.GREENHOUSE_ULTIMATE, "jei.norlarel.desc.greenhouse_crafted");
        addInfo(registry, ModBlocks.SINGULARITY_GENERATOR, "jei.norlarel.desc.generator_crafted");
        addInfo(registry, ModBlocks.FARM_CONTROLLER, "jei.norlarel.desc.controller_crafted");
        
        addInfo(registry, ModItems.SPEED_UPGRADE, "jei.norlarel.desc.upgrade_crafted");
        // The upgrade items share one description key, and the wireless receiver is included under
        // its field name.
        addInfo(registry, ModItems.CAPACITY_UPGRADE, "jei.norlarel.desc.upgrade_crafted");
        addInfo(registry, ModItems.ENERGY_UPGRADE, "jei.norlarel.desc.upgrade_crafted");
        addInfo(registry, ModItems.WIRELESS_RECEIVER, "jei.norlarel.desc.upgrade_crafted");
    }

    /**
     * The key is a translation key that JEI resolves when it shows the page. The stack is the
     * item's default stack.
     */
    private void addInfo(IModRegistry registry, Item item, String key) {
        registry.addIngredientInfo(new ItemStack(item), ItemStack.class, key);
    }
    
    /**
     * This overload turns the block into its item form, so the block must have an item registered
     * for the page to attach to anything.
     */
    private void addInfo(IModRegistry registry, Block block, String key) {
        registry.addIngredientInfo(new ItemStack(block), ItemStack.class, key);
    }
}
