// Stand-in for Minecraft 1.12.2's BlockLiquid: still or flowing water with LEVEL 0-15 (level 0 is a source); it does not flow here.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

/**
 * Unlike the real liquid class, which is abstract, this stub can be built directly and has no
 * mixing logic.
 */
public class BlockLiquid extends Block {
    public static final PropertyInteger field_176367_b = PropertyInteger.func_177719_a("level", 0, 15);

    public BlockLiquid(Material material) {
        super(material);
        func_180632_j(func_176223_P().func_177226_a(field_176367_b, 0));
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176367_b); }

    @Override
    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176367_b, meta & 15); }

    @Override
    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176367_b); }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_190931_a; }

    @Override
    public int func_149745_a(Random rand) { return 0; }
}
