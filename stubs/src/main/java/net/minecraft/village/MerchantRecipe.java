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

    public boolean func_77398_c() { return !secondItemToBuy.func_190926_b(); }

    public ItemStack func_77397_d() { return itemToSell; }

    @Override
    public String toString() {
        return itemToBuy + (func_77398_c() ? " + " + secondItemToBuy : "") + " -> " + itemToSell;
    }
}
