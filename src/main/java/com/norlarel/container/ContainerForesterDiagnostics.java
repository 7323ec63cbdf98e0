package com.norlarel.container;

import com.norlarel.entity.EntityForesterWorker;

import net.minecraft.inventory.IInventory;

/**
 * Container of the forester worker's diagnostics screen: its inventory, read-only, over the
 * player's slots (see ContainerDiagnostics). The player's inventory arrives typed as IInventory.
 */
public class ContainerForesterDiagnostics extends ContainerDiagnostics {

    public ContainerForesterDiagnostics(IInventory playerInventory, EntityForesterWorker worker) {
        super(playerInventory, worker, worker.getInventory());
    }
}
