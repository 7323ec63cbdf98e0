// Stand-in for Minecraft 1.12.2's BlockCarrot: a crop whose seed and crop are both the carrot.
package net.minecraft.block;

import net.minecraft.init.Items;
import net.minecraft.item.Item;

public class BlockCarrot extends BlockCrops {
    @Override
    protected Item func_149866_i() { return Items.field_151172_bF; }

    @Override
    protected Item func_149865_P() { return Items.field_151172_bF; }
}
