package com.norlarel.container;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.tileentity.TileEntity;

/**
 * The six station screens (176x256) show only data read from the tile entity, so their container
 * holds just the player's slots: main rows at (8 + 18c, 176 + 18r), hotbar at y 234. Shift-click
 * moves a stack between main rows and hotbar.
 */
abstract class ContainerStation extends ContainerBase {

    private final TileEntity te;

    ContainerStation(InventoryPlayer playerInventory, TileEntity te) {
        this.te = te;
        addPlayerSlots(playerInventory, 8, 176);
    }

    @Override
    public boolean func_75145_c(@Nonnull EntityPlayer playerIn) {
        return isNear(playerIn, te);
    }
}
