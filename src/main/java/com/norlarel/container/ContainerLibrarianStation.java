package com.norlarel.container;

import com.norlarel.tileentity.TileEntityLibrarianStation;

import net.minecraft.entity.player.InventoryPlayer;

/**
 * Container of the librarian station screen: the player's slots only (see ContainerStation).
 */
public class ContainerLibrarianStation extends ContainerStation {

    public ContainerLibrarianStation(InventoryPlayer playerInventory, TileEntityLibrarianStation te) {
        super(playerInventory, te);
    }
}
