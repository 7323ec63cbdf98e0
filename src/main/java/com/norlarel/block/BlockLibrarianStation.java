package com.norlarel.block;

import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityLibrarianStation;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockLibrarianStation extends BlockFacingMachine {
    public BlockLibrarianStation() {
        super("librarian_station", GuiProxyHandler.LIBRARIAN_STATION_GUI_ID);
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntityLibrarianStation();
    }

    /**
     * Clears the structure while the tile entity is still there. cleanupFarm takes FACING itself
     * and turns it to the layout frame inside.
     */
    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (!world.field_72995_K && te instanceof TileEntityLibrarianStation) {
            ((TileEntityLibrarianStation) te).cleanupFarm(state.func_177229_b(FACING));
        }
        super.func_180663_b(world, pos, state);
    }
}
