package com.norlarel.container;

import com.norlarel.entity.EntityButcherWorker;

import net.minecraft.inventory.IInventory;

/**
 * Container of the butcher worker's diagnostics screen: its inventory, read-only, over the
 * player's slots (see ContainerDiagnostics). The player's inventory arrives typed as IInventory.
 */
public class ContainerButcherDiagnostics extends ContainerDiagnostics {

    public ContainerButcherDiagnostics(IInventory playerInventory, EntityButcherWorker worker) {
        super(playerInventory, worker, worker.getInventory());
    }
}
