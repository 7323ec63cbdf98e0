// Stand-in for Minecraft 1.12.2's BlockAir: the empty block, replaceable, dropping nothing.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

public class BlockAir extends Block {
    public BlockAir() { super(Material.field_151579_a); }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_190931_a; }

    @Override
    public int func_149745_a(Random rand) { return 0; }
}
