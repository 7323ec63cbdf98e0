/*
 * Maps a seed stack to the item it yields, using only registry names. In one namespace, paths
 * ending "inferium_seeds" map to a counted "crafting" item. Other paths ending "_seed" or "_seeds"
 * map to "<base>_essence" in the seed's own namespace. Every case that cannot be resolved returns
 * ItemStack.field_190927_a.
 */
package com.norlarel.util;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class SeedResolver {
    public static ItemStack getEssenceForSeed(ItemStack seedStack) {
        if (seedStack.func_190926_b()) return ItemStack.field_190927_a;

        Item item = seedStack.func_77973_b();
        ResourceLocation regName = item.getRegistryName();
        if (regName == null) return ItemStack.field_190927_a;

        String namespace = regName.func_110624_b();
        String path = regName.func_110623_a();

        // 显式处理以 "inferium_seeds" 结尾的种子
        if (namespace.equals("mysticalagriculture") && path.endsWith("inferium_seeds")) {
            // 获取通用的 Crafting 物品作为产出源
            Item craftingItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mysticalagriculture", "crafting"));
            if (craftingItem != null) {
                int baseYield = 1;
                // The yield comes from the first tierN found in path, checked 1 to 5, and stays 1
                // if none is found. Example: "tier3_inferium_seeds" gives 3 of the crafting item,
                // with 0 as the third argument.
                if (path.contains("tier1")) baseYield = 1;
                else if (path.contains("tier2")) baseYield = 2;
                else if (path.contains("tier3")) baseYield = 3;
                else if (path.contains("tier4")) baseYield = 4;
                else if (path.contains("tier5")) baseYield = 5;
                return new ItemStack(craftingItem, baseYield, 0);
            }
        }

        // Also reached when the crafting item is not found. Example: "tier2_iron_seeds" loses
        // "_seeds" and then "tier2_", and is looked up as "iron_essence".
        String suffix = null;
        if (path.endsWith("_seeds")) {
            suffix = "_seeds";
        } else if (path.endsWith("_seed")) {
            suffix = "_seed";
        }

        if (suffix == null) return ItemStack.field_190927_a;

        String baseName = path.substring(0, path.length() - suffix.length());
        // 去除 tier 前缀 (例如从 tier1_steel 变成 steel)
        if (baseName.startsWith("tier1_")) baseName = baseName.substring(6);
        else if (baseName.startsWith("tier2_")) baseName = baseName.substring(6);
        else if (baseName.startsWith("tier3_")) baseName = baseName.substring(6);
        else if (baseName.startsWith("tier4_")) baseName = baseName.substring(6);
        else if (baseName.startsWith("tier5_")) baseName = baseName.substring(6);

        // 构建预期的精华材料注册名 (标准格式: <baseName>_essence)
        String essencePath = baseName + "_essence";
        ResourceLocation essenceLoc = new ResourceLocation(namespace, essencePath);
        Item essenceItem = ForgeRegistries.ITEMS.getValue(essenceLoc);

        // Both null and Items.field_190931_a count as a miss, and the found item is returned as a
        // single-item stack.
        if (essenceItem != null && essenceItem != Items.field_190931_a) {
            return new ItemStack(essenceItem);
        }

        return ItemStack.field_190927_a;
    }
}
