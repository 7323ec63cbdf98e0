package com.norlarel.container;

import com.norlarel.entity.EntityLibrarianWorker;

import net.minecraft.inventory.IInventory;

/**
 * Container of the librarian worker's diagnostics screen: its inventory, read-only, over the
 * player's slots (see ContainerDiagnostics). The player's inventory arrives typed as IInventory.
 */
public class ContainerLibrarianDiagnostics extends ContainerDiagnostics {

    public ContainerLibrarianDiagnostics(IInventory playerInventory, EntityLibrarianWorker worker) {
        super(playerInventory, worker, worker.getInventory());
    }
}
