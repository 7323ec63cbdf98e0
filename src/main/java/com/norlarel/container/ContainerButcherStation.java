package com.norlarel.container;

import com.norlarel.tileentity.TileEntityButcherStation;

import net.minecraft.entity.player.InventoryPlayer;

/**
 * Container of the butcher station screen: the player's slots only (see ContainerStation).
 */
public class ContainerButcherStation extends ContainerStation {

    public ContainerButcherStation(InventoryPlayer playerInventory, TileEntityButcherStation te) {
        super(playerInventory, te);
    }
}
