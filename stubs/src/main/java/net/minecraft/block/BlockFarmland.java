// Stand-in for Minecraft 1.12.2's BlockFarmland: tilled soil with MOISTURE 0-7; drops dirt.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;

/**
 * Unlike real farmland, this stub has no random ticks and no drying or trampling logic, so
 * moisture changes only when set from outside.
 */
public class BlockFarmland extends Block {
    public static final PropertyInteger field_176531_a = PropertyInteger.func_177719_a("moisture", 0, 7);

    public BlockFarmland() {
        super(Material.field_151578_c);
        func_180632_j(func_176223_P().func_177226_a(field_176531_a, 0));
        func_149672_a(SoundType.field_185849_b);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176531_a); }

    @Override
    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176531_a, meta & 7); }

    @Override
    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176531_a); }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Item.func_150898_a(Blocks.field_150346_d); }
}
