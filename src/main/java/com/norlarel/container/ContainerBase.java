package com.norlarel.container;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Shared part of the station, diagnostics, farm controller, configurator and assembler
 * containers. A subclass adds its own slots first and the player's slots last (addPlayerSlots),
 * so every index below playerStart belongs to the block, worker or screen.
 */
abstract class ContainerBase extends Container {

    /** Container index of the first player slot; the 27 main slots come first, then the hotbar. */
    private int playerStart;

    /**
     * Adds the player's main rows at (x + 18c, y + 18r), player indices 9-35, and the hotbar 58
     * pixels lower (three rows of 18 plus a 4-pixel gap), player indices 0-8.
     */
    protected void addPlayerSlots(IInventory playerInventory, int x, int y) {
        playerStart = this.field_75151_b.size();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.func_75146_a(new Slot(playerInventory, col + row * 9 + 9, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.func_75146_a(new Slot(playerInventory, col, x + col * 18, y + 58));
        }
    }

    /** The siblings' rule: the tile entity is still the one at its position, within 8 blocks. */
    static boolean isNear(EntityPlayer playerIn, TileEntity te) {
        return te.func_145831_w().func_175625_s(te.func_174877_v()) == te
                && playerIn.func_70092_e(te.func_174877_v().func_177958_n() + 0.5,
                te.func_174877_v().func_177956_o() + 0.5,
                te.func_174877_v().func_177952_p() + 0.5) <= 64.0D;
    }

    /**
     * Player stacks offered to the container's own slots; returns true if any of the stack
     * moved. By default nothing goes in, and the stack moves between main rows and hotbar instead.
     */
    protected boolean moveToContainer(ItemStack stack) {
        return false;
    }

    /**
     * A container slot empties into the player's slots (hotbar end first); a player slot goes to
     * moveToContainer, else between main rows and hotbar. Slots that cannot be taken from (ghost,
     * read-only, locked) move nothing. Empty is returned when nothing moved, which ends the
     * game's shift-click loop.
     */
    @Nonnull
    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        Slot slot = this.field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d() || !slot.func_82869_a(playerIn)) {
            return ItemStack.field_190927_a;
        }
        ItemStack itemstack1 = slot.func_75211_c();
        ItemStack itemstack = itemstack1.func_77946_l();

        if (index < playerStart) {
            moveToPlayer(itemstack1);
            slot.func_75220_a(itemstack1, itemstack);
        } else if (!moveToContainer(itemstack1)) {
            int hotbarStart = playerStart + 27;
            if (index < hotbarStart) {
                this.func_75135_a(itemstack1, hotbarStart, hotbarStart + 9, false);
            } else {
                this.func_75135_a(itemstack1, playerStart, hotbarStart, false);
            }
        }

        if (itemstack1.func_190916_E() == itemstack.func_190916_E()) {
            return ItemStack.field_190927_a;
        }
        slot.func_75215_d(itemstack1.func_190926_b() ? ItemStack.field_190927_a : itemstack1);
        slot.func_190901_a(playerIn, itemstack1);
        return itemstack;
    }

    /**
     * Merges into the player's slots one item-sized stack at a time, so a slot holding more than
     * the item's own stack size (20 ender pearls, stack 16) never overfills a player slot.
     */
    private void moveToPlayer(ItemStack stack) {
        while (!stack.func_190926_b()) {
            ItemStack part = stack.func_77946_l();
            part.func_190920_e(Math.min(stack.func_190916_E(), stack.func_77976_d()));
            int size = part.func_190916_E();
            this.func_75135_a(part, playerStart, playerStart + 36, true);
            int moved = size - part.func_190916_E();
            if (moved == 0) {
                return;
            }
            stack.func_190918_g(moved);
        }
    }

    /**
     * Ghost slots take no items: a left or right click with an item in hand sets a one-item copy
     * (the hand keeps its stack), a click with an empty hand clears the slot only where the slot
     * says so, and every other click type leaves it as it is.
     */
    @Override
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, EntityPlayer player) {
        if (slotId >= 0 && slotId < this.field_75151_b.size() && this.field_75151_b.get(slotId) instanceof SlotGhost) {
            SlotGhost slot = (SlotGhost) this.field_75151_b.get(slotId);
            if (clickTypeIn == ClickType.PICKUP) {
                ItemStack held = player.field_71071_by.func_70445_o();
                if (!held.func_190926_b()) {
                    ItemStack copy = held.func_77946_l();
                    copy.func_190920_e(1);
                    slot.func_75215_d(copy);
                } else if (slot.emptyHandClears) {
                    slot.func_75215_d(ItemStack.field_190927_a);
                }
            }
            return ItemStack.field_190927_a;
        }
        return super.func_184996_a(slotId, dragType, clickTypeIn, player);
    }

    /** A handler slot that only shows a copy; nothing is put in or taken out by the game. */
    static class SlotGhost extends SlotItemHandler {
        final boolean emptyHandClears;

        SlotGhost(IItemHandler itemHandler, int index, int xPosition, int yPosition, boolean emptyHandClears) {
            super(itemHandler, index, xPosition, yPosition);
            this.emptyHandClears = emptyHandClears;
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            return false;
        }

        @Override
        public boolean func_82869_a(EntityPlayer playerIn) {
            return false;
        }
    }

    /** A slot the player can look at but neither fill nor empty. */
    static class SlotReadOnly extends Slot {
        SlotReadOnly(IInventory inventory, int index, int xPosition, int yPosition) {
            super(inventory, index, xPosition, yPosition);
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            return false;
        }

        @Override
        public boolean func_82869_a(EntityPlayer playerIn) {
            return false;
        }
    }
}
