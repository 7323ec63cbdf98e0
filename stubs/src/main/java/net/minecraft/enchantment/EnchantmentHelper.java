// Stand-in for Minecraft 1.12.2's EnchantmentHelper: rolls the enchantments an enchanting table would give at a level.
package net.minecraft.enchantment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public class EnchantmentHelper {
    /** Enchantability of an item: a plain book has 1, everything else here 0 (cannot be enchanted). */
    private static int enchantability(ItemStack stack) {
        return stack.func_77973_b() == Items.field_151122_aG ? 1 : 0;
    }

    /**
     * Rolls enchantments as the table does: the level is raised by the item's enchantability and
     * spread by up to 15% either way, one weighted pick is made among the enchantments whose window
     * holds that level, and further compatible picks follow while a 1-in-50 roll stays under the
     * (halving) level.
     */
    public static List<EnchantmentData> func_77513_b(Random rand, ItemStack stack, int level, boolean allowTreasure) {
        List<EnchantmentData> result = new ArrayList<>();
        int ench = enchantability(stack);
        if (ench <= 0) return result;
        level = level + 1 + rand.nextInt(ench / 4 + 1) + rand.nextInt(ench / 4 + 1);
        float spread = (rand.nextFloat() + rand.nextFloat() - 1.0F) * 0.15F;
        level = Math.max(Math.round(level + level * spread), 1);
        List<EnchantmentData> candidates = func_185291_a(level, stack, allowTreasure);
        if (candidates.isEmpty()) return result;
        result.add(pick(rand, candidates));
        while (rand.nextInt(50) <= level) {
            EnchantmentData last = result.get(result.size() - 1);
            for (Iterator<EnchantmentData> it = candidates.iterator(); it.hasNext(); ) {
                if (!last.field_76302_b.func_191560_c(it.next().field_76302_b)) it.remove();
            }
            if (candidates.isEmpty()) break;
            result.add(pick(rand, candidates));
            level /= 2;
        }
        return result;
    }

    /** For each enchantment, the highest level whose window holds the given level. */
    public static List<EnchantmentData> func_185291_a(int level, ItemStack stack, boolean allowTreasure) {
        List<EnchantmentData> list = new ArrayList<>();
        for (Enchantment e : Enchantment.getAll()) {
            if (e.func_185261_e() && !allowTreasure) continue;
            for (int l = e.func_77325_b(); l >= e.func_77319_d(); l--) {
                if (level >= e.func_77321_a(l) && level <= e.func_77317_b(l)) {
                    list.add(new EnchantmentData(e, l));
                    break;
                }
            }
        }
        return list;
    }

    private static EnchantmentData pick(Random rand, List<EnchantmentData> list) {
        int total = 0;
        for (EnchantmentData d : list) total += d.field_76302_b.func_77324_c().func_185270_a();
        int r = rand.nextInt(total);
        for (EnchantmentData d : list) {
            r -= d.field_76302_b.func_77324_c().func_185270_a();
            if (r < 0) return d;
        }
        return list.get(list.size() - 1);
    }
}
