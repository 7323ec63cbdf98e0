// Stand-in for Minecraft 1.12.2's BlockReed: sugar cane with AGE 0-15 that grows upward to three blocks.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockReed extends Block {
    public static final PropertyInteger field_176355_a = PropertyInteger.func_177719_a("age", 0, 15);

    public BlockReed() {
        super(Material.field_151585_k);
        func_180632_j(func_176223_P().func_177226_a(field_176355_a, 0));
        func_149675_a(true);
        func_149672_a(SoundType.field_185850_c);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176355_a); }

    @Override
    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176355_a, meta & 15); }

    @Override
    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176355_a); }

    @Override
    public boolean func_176200_f(net.minecraft.world.IBlockAccess world, BlockPos pos) { return false; }

    /** Random tick: with air above and fewer than three canes in the column, ages and at 15 grows a new cane on top. */
    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        // The real cane also checks that it still stands on valid ground and breaks if it does
        // not, while this stub keeps growing regardless.
        if (!world.func_175623_d(pos.func_177984_a())) return;
        int height = 1;
        while (world.func_180495_p(pos.func_177981_b(-height)).func_177230_c() == this) height++;
        if (height >= 3) return;
        int age = state.func_177229_b(field_176355_a);
        if (age == 15) {
            world.func_180501_a(pos.func_177984_a(), func_176223_P(), 3);
            world.func_180501_a(pos, state.func_177226_a(field_176355_a, 0), 4);
        } else {
            world.func_180501_a(pos, state.func_177226_a(field_176355_a, age + 1), 4);
        }
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_151120_aE; }
}
