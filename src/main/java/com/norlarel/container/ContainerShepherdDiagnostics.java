package com.norlarel.container;

import com.norlarel.entity.EntityShepherdWorker;

import net.minecraft.inventory.IInventory;

/**
 * Container of the shepherd worker's diagnostics screen: its inventory, read-only, over the
 * player's slots (see ContainerDiagnostics). The player's inventory arrives typed as IInventory.
 */
public class ContainerShepherdDiagnostics extends ContainerDiagnostics {

    public ContainerShepherdDiagnostics(IInventory playerInventory, EntityShepherdWorker worker) {
        super(playerInventory, worker, worker.getInventory());
    }
}
