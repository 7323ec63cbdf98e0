// Stand-in for Minecraft 1.12.2's BlockOldLeaf: oak, spruce, birch and jungle leaves (VARIANT, DECAYABLE, CHECK_DECAY in meta).
package net.minecraft.block;

import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

public class BlockOldLeaf extends BlockLeaves {
    public static final PropertyEnum<BlockPlanks.EnumType> field_176239_P = PropertyEnum.func_177706_a("variant", BlockPlanks.EnumType.class,
            BlockPlanks.EnumType.OAK, BlockPlanks.EnumType.SPRUCE, BlockPlanks.EnumType.BIRCH, BlockPlanks.EnumType.JUNGLE);

    public BlockOldLeaf() {
        func_180632_j(func_176223_P().func_177226_a(field_176239_P, BlockPlanks.EnumType.OAK)
                .func_177226_a(field_176236_b, true).func_177226_a(field_176237_a, true));
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176239_P, field_176237_a, field_176236_b); }

    /** Bits 0-1 the wood type, bit 2 set when not decayable, bit 3 set when it should check for decay. */
    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176239_P, BlockPlanks.EnumType.func_176837_a(meta & 3))
                .func_177226_a(field_176237_a, (meta & 4) == 0).func_177226_a(field_176236_b, (meta & 8) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        int meta = state.func_177229_b(field_176239_P).func_176839_a();
        if (!state.func_177229_b(field_176237_a)) meta |= 4;
        if (state.func_177229_b(field_176236_b)) meta |= 8;
        return meta;
    }

    @Override
    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176239_P).func_176839_a(); }

    @Override
    protected ItemStack saplingFor(IBlockState state) {
        return new ItemStack(Blocks.field_150345_g, 1, state.func_177229_b(field_176239_P).func_176839_a());
    }

    @Override
    protected int func_176232_d(IBlockState state) {
        return state.func_177229_b(field_176239_P) == BlockPlanks.EnumType.JUNGLE ? 40 : 20;
    }

    /**
     * This stub's BlockLeaves rolls the apple at a flat one in 200 and ignores fortune; Minecraft
     * lowers that chance with fortune, down to one in 40.
     */
    @Override
    protected boolean dropsApple(IBlockState state) { return state.func_177229_b(field_176239_P) == BlockPlanks.EnumType.OAK; }
}
