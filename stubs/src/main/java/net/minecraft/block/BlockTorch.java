// Stand-in for Minecraft 1.12.2's BlockTorch: FACING (up or a wall side) kept in meta 1-5; drops when nothing holds it.
package net.minecraft.block;

import java.util.Arrays;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockTorch extends Block {
    public static final PropertyDirection field_176596_a = PropertyDirection.func_177712_a("facing",
            Arrays.asList(EnumFacing.UP, EnumFacing.NORTH, EnumFacing.EAST, EnumFacing.SOUTH, EnumFacing.WEST));

    public BlockTorch() {
        super(Material.field_151594_q);
        func_180632_j(func_176223_P().func_177226_a(field_176596_a, EnumFacing.UP));
        func_149672_a(SoundType.field_185848_a);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176596_a); }

    /** 1 east, 2 west, 3 south, 4 north, anything else standing up. */
    @Override
    public IBlockState func_176203_a(int meta) {
        EnumFacing f;
        switch (meta) {
            case 1: f = EnumFacing.EAST; break;
            case 2: f = EnumFacing.WEST; break;
            case 3: f = EnumFacing.SOUTH; break;
            case 4: f = EnumFacing.NORTH; break;
            default: f = EnumFacing.UP; break;
        }
        return func_176223_P().func_177226_a(field_176596_a, f);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        switch (state.func_177229_b(field_176596_a)) {
            case EAST: return 1;
            case WEST: return 2;
            case SOUTH: return 3;
            case NORTH: return 4;
            default: return 5;
        }
    }

    /** Torches are not swept away by a block placed on them. */
    @Override
    public boolean func_176200_f(net.minecraft.world.IBlockAccess world, BlockPos pos) { return false; }

    /** A torch needs a solid block under it (or behind it on a wall); otherwise it drops as an item. */
    @Override
    public void func_176213_c(World world, BlockPos pos, IBlockState state) {
        EnumFacing f = state.func_177229_b(field_176596_a);
        BlockPos support = pos.func_177972_a(f.func_176734_d());
        if (world.func_180495_p(support).func_177230_c().func_149688_o(world.func_180495_p(support)).func_76220_a()) return;
        func_176226_b(world, pos, state, 0);
        world.func_175698_g(pos);
    }

    /** Set against the clicked face; a click on a bottom face stands it up. */
    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        return func_176223_P().func_177226_a(field_176596_a, facing == EnumFacing.DOWN ? EnumFacing.UP : facing);
    }
}
