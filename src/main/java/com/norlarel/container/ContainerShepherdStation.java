package com.norlarel.container;

import com.norlarel.tileentity.TileEntityShepherdStation;

import net.minecraft.entity.player.InventoryPlayer;

/**
 * Container of the shepherd station screen: the player's slots only (see ContainerStation).
 */
public class ContainerShepherdStation extends ContainerStation {

    public ContainerShepherdStation(InventoryPlayer playerInventory, TileEntityShepherdStation te) {
        super(playerInventory, te);
    }
}
