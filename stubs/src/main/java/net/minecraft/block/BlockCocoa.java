// Stand-in for Minecraft 1.12.2's BlockCocoa: a cocoa pod with horizontal FACING and AGE 0-2.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockCocoa extends BlockHorizontal {
    public static final PropertyInteger field_176501_a = PropertyInteger.func_177719_a("age", 0, 2);

    public BlockCocoa() {
        super(Material.field_151585_k);
        func_180632_j(func_176223_P().func_177226_a(field_185512_D, EnumFacing.NORTH).func_177226_a(field_176501_a, 0));
        func_149675_a(true);
        func_149672_a(SoundType.field_185848_a);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_185512_D, field_176501_a); }

    /** Bits 0-1 the horizontal facing, bits 2-3 the age. */
    @Override
    public IBlockState func_176203_a(int meta) {
        // Age bits of 3 are clamped to 2 here; Minecraft passes them unclamped to the age
        // property.
        return func_176223_P().func_177226_a(field_185512_D, EnumFacing.func_176731_b(meta)).func_177226_a(field_176501_a, Math.min((meta & 15) >> 2, 2));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_185512_D).func_176736_b() | state.func_177229_b(field_176501_a) << 2;
    }

    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        int age = state.func_177229_b(field_176501_a);
        // Unlike Minecraft, a pod that lost its log is not dropped first, and no Forge crop-growth
        // event is fired.
        if (age < 2 && rand.nextInt(5) == 0) world.func_180501_a(pos, state.func_177226_a(field_176501_a, age + 1), 2);
    }

    /** Three cocoa beans when ripe, one otherwise. */
    @Override
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        int count = state.func_177229_b(field_176501_a) >= 2 ? 3 : 1;
        drops.add(new ItemStack(Items.field_151100_aR, count, EnumDyeColor.BROWN.func_176767_b()));
    }
}
