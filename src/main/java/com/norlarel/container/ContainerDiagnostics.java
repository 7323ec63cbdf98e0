package com.norlarel.container;

import javax.annotation.Nonnull;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;

/**
 * The six diagnostics screens (176x133) are read-only terminals: the worker's eight inventory
 * slots sit in one row at (16 + 18i, 19), where the panel draws their frames, and can be neither
 * filled nor emptied. The player's main rows follow at (7 + 18c, 50 + 18r) and the hotbar at
 * y 108, again at the drawn frames. Container indices: worker 0-7, main 8-34, hotbar 35-43.
 */
abstract class ContainerDiagnostics extends ContainerBase {

    private final Entity worker;

    ContainerDiagnostics(IInventory playerInventory, Entity worker, IInventory workerInventory) {
        this.worker = worker;
        for (int i = 0; i < 8; i++) {
            this.func_75146_a(new SlotReadOnly(workerInventory, i, 16 + i * 18, 19));
        }
        addPlayerSlots(playerInventory, 7, 50);
    }

    /**
     * Open while the worker is alive and within 8 blocks (64 squared), as the block containers
     * allow around their tile entity.
     */
    @Override
    public boolean func_75145_c(@Nonnull EntityPlayer playerIn) {
        return !worker.field_70128_L && playerIn.func_70068_e(worker) <= 64.0D;
    }
}
