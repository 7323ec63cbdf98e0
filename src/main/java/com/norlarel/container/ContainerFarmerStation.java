package com.norlarel.container;

import com.norlarel.tileentity.TileEntityFarmerStation;

import net.minecraft.entity.player.InventoryPlayer;

/**
 * Container of the farmer station screen: the player's slots only (see ContainerStation).
 */
public class ContainerFarmerStation extends ContainerStation {

    public ContainerFarmerStation(InventoryPlayer playerInventory, TileEntityFarmerStation te) {
        super(playerInventory, te);
    }
}
