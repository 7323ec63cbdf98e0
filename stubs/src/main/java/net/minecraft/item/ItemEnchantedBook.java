// Stand-in for Minecraft 1.12.2's ItemEnchantedBook: a book storing its enchantments in the "StoredEnchantments" tag.
package net.minecraft.item;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class ItemEnchantedBook extends Item {
    public ItemEnchantedBook() { func_77625_d(1); }

    /** The stored enchantments: compounds with "id" and "lvl". */
    public static NBTTagList func_92110_g(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        return tag != null ? tag.func_150295_c("StoredEnchantments", 10) : new NBTTagList();
    }

    /** Stores the enchantment; one already there keeps the higher of the two levels. */
    public static void func_92115_a(ItemStack stack, EnchantmentData data) {
        NBTTagList list = func_92110_g(stack);
        int id = Enchantment.func_185258_b(data.field_76302_b);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            if (entry.func_74762_e("id") == id) {
                if (entry.func_74762_e("lvl") < data.field_76303_c) entry.func_74768_a("lvl", data.field_76303_c);
                return;
            }
        }
        NBTTagCompound entry = new NBTTagCompound();
        entry.func_74768_a("id", id);
        entry.func_74768_a("lvl", data.field_76303_c);
        list.func_74742_a(entry);
        if (stack.func_77978_p() == null) stack.func_77982_d(new NBTTagCompound());
        stack.func_77978_p().func_74782_a("StoredEnchantments", list);
    }
}
