/*
 * Singularity generator block: BlockFacingMachine gives it FACING on placement and BlockMachine
 * the right-click that opens SINGULARITY_GENERATOR_GUI_ID. Unlike the station blocks, it does no
 * clean-up when broken.
 */
package com.norlarel.block;

import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntitySingularityGenerator;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Faces the player who placed it; RenderSingularityGenerator reads FACING.
 */
public class BlockSingularityGenerator extends BlockFacingMachine {
    public BlockSingularityGenerator(String name) {
        super(name, GuiProxyHandler.SINGULARITY_GENERATOR_GUI_ID);
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntitySingularityGenerator();
    }
}
