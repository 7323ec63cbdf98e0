package com.norlarel.container;

import com.norlarel.entity.EntityGardenerWorker;

import net.minecraft.inventory.IInventory;

/**
 * Container of the gardener worker's diagnostics screen: its inventory, read-only, over the
 * player's slots (see ContainerDiagnostics). The player's inventory arrives typed as IInventory.
 */
public class ContainerGardenerDiagnostics extends ContainerDiagnostics {

    public ContainerGardenerDiagnostics(IInventory playerInventory, EntityGardenerWorker worker) {
        super(playerInventory, worker, worker.getInventory());
    }
}
