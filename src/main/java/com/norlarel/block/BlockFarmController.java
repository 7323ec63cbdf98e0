/*
 * Farm controller block: BlockMachine supplies the naming, the tab and the right-click that opens
 * FARM_CONTROLLER_GUI_ID on the server, and this class only makes a new TileEntityFarmController
 * for each placed block.
 */
package com.norlarel.block;

import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityFarmController;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Opens the controller screen; the controller has no facing.
 */
public class BlockFarmController extends BlockMachine {
    public BlockFarmController(String name) {
        super(name, GuiProxyHandler.FARM_CONTROLLER_GUI_ID);
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntityFarmController();
    }
}
