// Stand-in for Minecraft 1.12.2's BlockCrops: wheat-like crop with AGE 0-7, growth on farmland and seed/crop drops.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockCrops extends BlockBush {
    public static final PropertyInteger field_176488_a = PropertyInteger.func_177719_a("age", 0, 7);

    public BlockCrops() {
        func_180632_j(func_176223_P().func_177226_a(func_185524_e(), 0));
        func_149675_a(true);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176488_a); }

    @Override
    protected boolean func_185514_i(IBlockState state) { return state.func_177230_c() == Blocks.field_150458_ak; }

    protected PropertyInteger func_185524_e() { return field_176488_a; }

    public int func_185526_g() { return 7; }

    protected int func_185527_x(IBlockState state) { return state.func_177229_b(func_185524_e()); }

    public IBlockState func_185528_e(int age) { return func_176223_P().func_177226_a(func_185524_e(), age); }

    @Override
    public IBlockState func_176203_a(int meta) { return func_185528_e(meta); }

    @Override
    public int func_176201_c(IBlockState state) { return func_185527_x(state); }

    public boolean func_185525_y(IBlockState state) { return func_185527_x(state) >= func_185526_g(); }

    protected Item func_149866_i() { return Items.field_151014_N; }

    protected Item func_149865_P() { return Items.field_151015_O; }

    protected int func_185529_b(World world) { return 2 + world.field_73012_v.nextInt(4); }

    /** Bone-meal style growth: a few ages at once, capped at the maximum. */
    public void func_176487_g(World world, BlockPos pos, IBlockState state) {
        int age = Math.min(func_185527_x(state) + func_185529_b(world), func_185526_g());
        world.func_180501_a(pos, func_185528_e(age), 2);
    }

    /** Random tick: on farmland, grows one age with a chance that rises with wet farmland around it. */
    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        // Minecraft also needs light level 9 above the crop and fires Forge's crop-growth events;
        // this stub checks only the soil below and the age.
        if (!func_185514_i(world.func_180495_p(pos.func_177977_b()))) return;
        int age = func_185527_x(state);
        if (age >= func_185526_g()) return;
        float chance = growthChance(world, pos);
        if (rand.nextInt((int) (25.0F / chance) + 1) == 0) world.func_180501_a(pos, func_185528_e(age + 1), 2);
    }

    /**
     * Minecraft also halves this chance when the same crop stands beside it on both axes or
     * diagonally; the stub leaves that out.
     */
    private float growthChance(World world, BlockPos pos) {
        float f = 1.0F;
        BlockPos below = pos.func_177977_b();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                IBlockState soil = world.func_180495_p(below.func_177982_a(dx, 0, dz));
                float f1 = 0.0F;
                if (soil.func_177230_c() == Blocks.field_150458_ak) {
                    f1 = soil.func_177229_b(BlockFarmland.field_176531_a) > 0 ? 3.0F : 1.0F;
                }
                if (dx != 0 || dz != 0) f1 /= 4.0F;
                f += f1;
            }
        }
        return f;
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return func_185525_y(state) ? func_149865_P() : func_149866_i();
    }

    @Override
    public int func_180651_a(IBlockState state) { return 0; }

    /** One crop item when mature (else one seed), plus up to three seeds for a mature crop. */
    @Override
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        drops.add(new ItemStack(func_180660_a(state, rand, fortune)));
        int age = func_185527_x(state);
        if (age >= func_185526_g()) {
            for (int i = 0; i < 3 + fortune; i++) {
                if (rand.nextInt(2 * func_185526_g()) <= age) drops.add(new ItemStack(func_149866_i()));
            }
        }
    }
}
