// Stand-in for Minecraft 1.12.2's BlockStem: a melon or pumpkin stem (AGE 0-7) that sets its fruit beside it when grown.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockStem extends BlockBush {
    public static final PropertyInteger field_176484_a = PropertyInteger.func_177719_a("age", 0, 7);
    public static final PropertyDirection field_176483_b = PropertyDirection.func_177712_a("facing",
            java.util.Arrays.asList(EnumFacing.UP, EnumFacing.NORTH, EnumFacing.EAST, EnumFacing.SOUTH, EnumFacing.WEST));

    private final Block crop;

    public BlockStem(Block crop) {
        this.crop = crop;
        func_180632_j(func_176223_P().func_177226_a(field_176484_a, 0).func_177226_a(field_176483_b, EnumFacing.UP));
        func_149675_a(true);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176484_a, field_176483_b); }

    @Override
    protected boolean func_185514_i(IBlockState state) { return state.func_177230_c() == Blocks.field_150458_ak; }

    @Override
    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176484_a, meta & 7); }

    @Override
    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176484_a); }

    /**
     * Any crop other than the pumpkin gives melon seeds here, whereas Minecraft gives no seed item
     * for such a crop.
     */
    private Item seed() { return crop == Blocks.field_150423_aK ? Items.field_151080_bb : Items.field_151081_bc; }

    /** Random tick: ages to 7, then places its fruit on a free horizontal neighbour standing on soil. */
    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        // This stub uses a fixed one-in-three chance per random tick. Minecraft also needs light
        // level 9 or more above the stem and rolls against a growth chance that depends on the
        // surrounding farmland.
        if (rand.nextInt(3) != 0) return;
        int age = state.func_177229_b(field_176484_a);
        if (age < 7) {
            world.func_180501_a(pos, state.func_177226_a(field_176484_a, age + 1), 2);
            return;
        }
        for (EnumFacing f : EnumFacing.field_176754_o) {
            if (world.func_180495_p(pos.func_177972_a(f)).func_177230_c() == crop) return;
        }
        BlockPos target = pos.func_177972_a(EnumFacing.func_176731_b(rand.nextInt(4)));
        Block soil = world.func_180495_p(target.func_177977_b()).func_177230_c();
        if (world.func_175623_d(target) && (soil == Blocks.field_150458_ak || soil == Blocks.field_150346_d || soil == Blocks.field_150349_c)) {
            world.func_180501_a(target, crop.func_176223_P(), 3);
        }
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_190931_a; }

    /** Up to three seeds, more likely the older the stem. */
    @Override
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        int age = state.func_177229_b(field_176484_a);
        for (int i = 0; i < 3; i++) {
            if (rand.nextInt(15) <= age) drops.add(new ItemStack(seed()));
        }
    }
}
