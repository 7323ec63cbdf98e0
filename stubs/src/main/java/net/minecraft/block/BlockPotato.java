// Stand-in for Minecraft 1.12.2's BlockPotato: a crop whose seed and crop are both the potato.
package net.minecraft.block;

import net.minecraft.init.Items;
import net.minecraft.item.Item;

public class BlockPotato extends BlockCrops {
    @Override
    protected Item func_149866_i() { return Items.field_151174_bG; }

    @Override
    protected Item func_149865_P() { return Items.field_151174_bG; }
}
