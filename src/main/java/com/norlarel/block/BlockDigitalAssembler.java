/*
 * Digital assembler block: BlockMachine supplies the naming, the tab and the right-click that
 * opens DIGITAL_ASSEMBLER_GUI_ID on the server, and this class only makes a new
 * TileEntityDigitalAssembler for each placed block.
 */
package com.norlarel.block;

import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityDigitalAssembler;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Opens the assembler screen; the assembler has no facing.
 */
public class BlockDigitalAssembler extends BlockMachine {
    public BlockDigitalAssembler(String name) {
        super(name, GuiProxyHandler.DIGITAL_ASSEMBLER_GUI_ID);
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntityDigitalAssembler();
    }
}
