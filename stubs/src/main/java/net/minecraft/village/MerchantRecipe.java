// Stand-in for Minecraft 1.12.2's MerchantRecipe: one or two stacks bought for one stack sold, with a use count.
package net.minecraft.village;

import net.minecraft.item.ItemStack;

public class MerchantRecipe {
    private final ItemStack itemToBuy;
    private final ItemStack secondItemToBuy;
    private final ItemStack itemToSell;
    private int toolUses;
    private int maxTradeUses;

    public MerchantRecipe(ItemStack buy1, ItemStack buy2, ItemStack sell, int toolUses, int maxTradeUses) {
        this.itemToBuy = buy1;
        this.secondItemToBuy = buy2;
        this.itemToSell = sell;
        this.toolUses = toolUses;
        this.maxTradeUses = maxTradeUses;
    }

    public MerchantRecipe(ItemStack buy1, ItemStack buy2, ItemStack sell) { this(buy1, buy2, sell, 0, 7); }

    public MerchantRecipe(ItemStack buy1, ItemStack sell) { this(buy1, ItemStack.field_190927_a, sell); }

    public ItemStack func_77394_a() { return itemToBuy; }

    public ItemStack func_77396_b() { return secondItemToBuy; }

    public boolean func_77398_c() { return !secondItemToBuy.func_190926_b(); }

    public ItemStack func_77397_d() { return itemToSell; }

    public int func_180321_e() { return toolUses; }

    public int func_180320_f() { return maxTradeUses; }

    public void func_77399_f() { toolUses++; }

    public boolean func_82784_g() { return toolUses >= maxTradeUses; }

    @Override
    public String toString() {
        return itemToBuy + (func_77398_c() ? " + " + secondItemToBuy : "") + " -> " + itemToSell;
    }
}
