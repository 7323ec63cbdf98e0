package com.norlarel.container;

import com.norlarel.tileentity.TileEntityFarmController;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;

/**
 * Farm controller screen (256x220). Container slots 0-8 are the nine filters of
 * getFilterInventory(), index col + row * 3 at (152 + 30 * col, 42 / 68 / 94), the same boxes the
 * screen hit-tests. They are ghost slots: a click with an item in hand sets a one-item copy as the
 * filter and consumes nothing; a click with an empty hand leaves the filter, because that click
 * selects the cell for editing its limit. The player's main rows follow at (48 + 18c, 138 + 18r)
 * and the hotbar at y 196.
 */
public class ContainerFarmController extends ContainerBase {

    private static final int[] FILTER_Y = {42, 68, 94};

    private final TileEntityFarmController te;

    public ContainerFarmController(InventoryPlayer playerInventory, TileEntityFarmController te) {
        this.te = te;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.func_75146_a(new SlotGhost(te.getFilterInventory(), col + row * 3, 152 + 30 * col, FILTER_Y[row], false));
            }
        }
        addPlayerSlots(playerInventory, 48, 138);
    }

    @Override
    public boolean func_75145_c(@Nonnull EntityPlayer playerIn) {
        return isNear(playerIn, te);
    }
}
