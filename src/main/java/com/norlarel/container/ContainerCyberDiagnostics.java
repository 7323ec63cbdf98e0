package com.norlarel.container;

import com.norlarel.entity.EntityCyberWorker;

import net.minecraft.inventory.IInventory;

/**
 * Container of the cyber worker's diagnostics screen: its inventory, read-only, over the
 * player's slots (see ContainerDiagnostics). The player's inventory arrives typed as IInventory.
 */
public class ContainerCyberDiagnostics extends ContainerDiagnostics {

    public ContainerCyberDiagnostics(IInventory playerInventory, EntityCyberWorker worker) {
        super(playerInventory, worker, worker.getInventory());
    }
}
