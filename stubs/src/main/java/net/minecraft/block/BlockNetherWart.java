// Stand-in for Minecraft 1.12.2's BlockNetherWart: AGE 0-3 on soul sand, 2-4 warts when mature.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockNetherWart extends BlockBush {
    public static final PropertyInteger field_176486_a = PropertyInteger.func_177719_a("age", 0, 3);

    public BlockNetherWart() {
        func_180632_j(func_176223_P().func_177226_a(field_176486_a, 0));
        func_149675_a(true);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176486_a); }

    @Override
    protected boolean func_185514_i(IBlockState state) { return state.func_177230_c() == Blocks.field_150425_aM; }

    /**
     * Meta above 3 is clamped here, where the real wart passes it on and the age property rejects
     * it.
     */
    @Override
    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176486_a, Math.min(meta, 3)); }

    @Override
    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176486_a); }

    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        int age = state.func_177229_b(field_176486_a);
        if (age < 3 && rand.nextInt(10) == 0) world.func_180501_a(pos, state.func_177226_a(field_176486_a, age + 1), 2);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_151075_bm; }

    @Override
    public int func_149745_a(Random rand) { return 1; }

    @Override
    public void getDrops(net.minecraft.util.NonNullList<net.minecraft.item.ItemStack> drops, net.minecraft.world.IBlockAccess world,
            BlockPos pos, IBlockState state, int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        int count = state.func_177229_b(field_176486_a) >= 3 ? 2 + rand.nextInt(3) + (fortune > 0 ? rand.nextInt(fortune + 1) : 0) : 1;
        for (int i = 0; i < count; i++) drops.add(new net.minecraft.item.ItemStack(Items.field_151075_bm));
    }
}
