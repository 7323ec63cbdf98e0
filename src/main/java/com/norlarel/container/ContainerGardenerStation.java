package com.norlarel.container;

import com.norlarel.tileentity.TileEntityGardenerStation;

import net.minecraft.entity.player.InventoryPlayer;

/**
 * Container of the gardener station screen: the player's slots only (see ContainerStation).
 */
public class ContainerGardenerStation extends ContainerStation {

    public ContainerGardenerStation(InventoryPlayer playerInventory, TileEntityGardenerStation te) {
        super(playerInventory, te);
    }
}
