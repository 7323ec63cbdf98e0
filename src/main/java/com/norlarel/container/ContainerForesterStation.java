package com.norlarel.container;

import com.norlarel.tileentity.TileEntityForesterStation;

import net.minecraft.entity.player.InventoryPlayer;

/**
 * Container of the forester station screen: the player's slots only (see ContainerStation).
 */
public class ContainerForesterStation extends ContainerStation {

    public ContainerForesterStation(InventoryPlayer playerInventory, TileEntityForesterStation te) {
        super(playerInventory, te);
    }
}
