package com.norlarel.block;

import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityGardenerStation;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockGardenerStation extends BlockFacingMachine {
    public BlockGardenerStation() {
        super("gardener_station", GuiProxyHandler.GARDENER_STATION_GUI_ID);
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntityGardenerStation();
    }

    /**
     * Clears the structure while the tile entity is still there. cleanupFarm takes the layout
     * frame, FACING's opposite, the one the farm was built with.
     */
    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (!world.field_72995_K && te instanceof TileEntityGardenerStation) {
            ((TileEntityGardenerStation) te).cleanupFarm(state.func_177229_b(FACING).func_176734_d());
        }
        super.func_180663_b(world, pos, state);
    }
}
