// Stand-in for Minecraft 1.12.2's CreativeTabs: a named tab whose items are those that name it.
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public abstract class CreativeTabs {
    public static final List<CreativeTabs> TABS = new ArrayList<>();
    private final String label;

    public CreativeTabs(String label) {
        this.label = label;
        TABS.add(this);
    }

    public String func_78013_b() { return "itemGroup." + label; }

    public abstract ItemStack func_78016_d();

    /** The items shown in this tab, in registry order. */
    public void func_78018_a(NonNullList<ItemStack> items) {
        for (Item item : ForgeRegistries.ITEMS) item.func_150895_a(this, items);
    }
}
