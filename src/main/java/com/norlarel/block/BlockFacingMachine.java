/*
 * Adds the FACING property to BlockMachine: the state container holds FACING alone, meta converts
 * to and from it, and placement takes it from the placer. Subclasses still supply their tile
 * entity.
 */
package com.norlarel.block;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A machine that faces the player who placed it, FACING kept through meta. Stations build their
 * layout toward FACING's opposite, beyond the block.
 */
public abstract class BlockFacingMachine extends BlockMachine {
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

    protected BlockFacingMachine(String name, int guiId) {
        super(name, guiId);
        // The default state starts at NORTH, so a state built from the default has a defined
        // facing before any placement.
        this.func_180632_j(this.func_176223_P().func_177226_a(FACING, EnumFacing.NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING);
    }

    /**
     * This method and func_176201_c must stay inverse: the meta that func_176201_c writes from
     * FACING is all this method rebuilds the state from, since FACING is the only property.
     */
    @Override
    public IBlockState func_176203_a(int meta) {
        return this.func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // FACING comes from the placer alone; the clicked face, hit point and item meta are
        // ignored.
        return this.func_176223_P().func_177226_a(FACING, placer.func_174811_aO().func_176734_d());
    }
}
