package com.norlarel.container;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Configurator screen (256x218), opened from the item in hand, so there is no block to stay
 * near. Container slot 0 is the one-slot virtual inventory at (36, 45), a ghost slot: a click
 * puts a one-item copy of the held stack there, an empty hand clears it, and nothing is consumed.
 * The screen reads it through getVirtualInventory(). The player's main rows follow at
 * (8 + 18c, 134 + 18r) and the hotbar at y 192.
 */
public class ContainerConfigurator extends ContainerBase {

    private final ItemStackHandler virtualInventory = new ItemStackHandler(1);

    public ContainerConfigurator(InventoryPlayer playerInventory) {
        this.func_75146_a(new SlotGhost(virtualInventory, 0, 36, 45, true));
        addPlayerSlots(playerInventory, 8, 134);
    }

    public ItemStackHandler getVirtualInventory() {
        return virtualInventory;
    }

    @Override
    public boolean func_75145_c(@Nonnull EntityPlayer playerIn) {
        return true;
    }
}
