// Stand-in for Minecraft 1.12.2's BlockSapling: TYPE and STAGE; random ticks ripen it and then grow a small tree.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockSapling extends BlockBush {
    public static final PropertyEnum<BlockPlanks.EnumType> field_176480_a = PropertyEnum.func_177709_a("type", BlockPlanks.EnumType.class);
    public static final PropertyInteger field_176479_b = PropertyInteger.func_177719_a("stage", 0, 1);

    public BlockSapling() {
        func_180632_j(func_176223_P().func_177226_a(field_176480_a, BlockPlanks.EnumType.OAK).func_177226_a(field_176479_b, 0));
        func_149675_a(true);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176480_a, field_176479_b); }

    /** Bits 0-2 the wood type, bit 3 the stage. */
    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176480_a, BlockPlanks.EnumType.func_176837_a(meta & 7)).func_177226_a(field_176479_b, (meta & 8) >> 3);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_176480_a).func_176839_a() | state.func_177229_b(field_176479_b) << 3;
    }

    @Override
    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176480_a).func_176839_a(); }

    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        // Before this one-in-seven roll, the real sapling also needs light level 9 or more above
        // it and grows only on the server, but this stub ignores both.
        if (rand.nextInt(7) == 0) func_176478_d(world, pos, state, rand);
    }

    /** One growth step: stage 0 becomes 1, stage 1 turns into a tree. */
    public void func_176478_d(World world, BlockPos pos, IBlockState state, Random rand) {
        if (state.func_177229_b(field_176479_b) == 0) world.func_180501_a(pos, state.func_177231_a(field_176479_b), 4);
        else func_176476_e(world, pos, state, rand);
    }

    /**
     * Grows a plain tree of this sapling's wood: a trunk of 4-6 logs with a leaf crown. Only the four
     * wood types of the old log block grow; the others (acacia, dark oak) stay saplings.
     */
    public void func_176476_e(World world, BlockPos pos, IBlockState state, Random rand) {
        BlockPlanks.EnumType type = state.func_177229_b(field_176480_a);
        if (type.func_176839_a() > 3) return;
        // The real sapling picks a different tree generator for each wood type and grows a big oak
        // one time in ten, while here every type that grows gets this same trunk and crown.
        int height = 4 + rand.nextInt(3);
        for (int y = 1; y <= height + 1; y++) {
            if (!world.func_175623_d(pos.func_177981_b(y))) return;
        }
        IBlockState log = Blocks.field_150364_r.func_176223_P().func_177226_a(BlockOldLog.field_176301_b, type);
        IBlockState leaves = Blocks.field_150362_t.func_176223_P().func_177226_a(BlockOldLeaf.field_176239_P, type)
                .func_177226_a(BlockLeaves.field_176236_b, false);
        int top = pos.func_177956_o() + height;
        for (int y = top - 3; y <= top; y++) {
            int radius = y >= top - 1 ? 1 : 2;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    boolean corner = Math.abs(dx) == radius && Math.abs(dz) == radius;
                    if (corner && (y == top || rand.nextInt(2) == 0)) continue;
                    BlockPos p = new BlockPos(pos.func_177958_n() + dx, y, pos.func_177952_p() + dz);
                    if (world.func_175623_d(p)) world.func_180501_a(p, leaves, 2);
                }
            }
        }
        for (int y = 0; y < height; y++) world.func_180501_a(pos.func_177981_b(y), log, 2);
    }
}
