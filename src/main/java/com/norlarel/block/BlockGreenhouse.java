/*
 * Greenhouse block bound to one fixed GreenhouseTier: every tile entity it makes is built with
 * that tier, and getTier exposes the tier to other code.
 */
package com.norlarel.block;

import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityGreenhouse;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * One block per tier; the tile entity is made with the block's tier.
 */
public class BlockGreenhouse extends BlockMachine {
    private final GreenhouseTier tier;

    public BlockGreenhouse(String name, GreenhouseTier tier) {
        super(name, GuiProxyHandler.GREENHOUSE_GUI_ID);
        this.tier = tier;
    }

    public GreenhouseTier getTier() {
        return tier;
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        // A new tile entity is made per call, each given this block's tier.
        return new TileEntityGreenhouse(tier);
    }
}
