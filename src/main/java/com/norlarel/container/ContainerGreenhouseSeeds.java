/*
 * Shows greenhouse inventory indices 112 to 165 as a six-by-nine grid above the player's 36
 * inventory slots, and every greenhouse slot here only gives items out. Container slots 0–53 are
 * the greenhouse and 54–89 the player, an order that the click and quick-move overrides assume. A
 * click on a greenhouse slot is handled entirely in this class: an empty-cursor pickup takes all
 * or half of the stack, a quick move pushes the stack into the player's slots, and nothing else
 * has any effect. Clicks on player slots go to the superclass.
 */
package com.norlarel.container;

import com.norlarel.block.GreenhouseTier;
import com.norlarel.tileentity.TileEntityGreenhouse;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Container for the Greenhouse seeds view and player inventory.
 * The greenhouse slots shown here are extract-only.
 */
public class ContainerGreenhouseSeeds extends Container {

    /**
     * Its inventory backs each greenhouse slot, and the validity check compares it against the
     * block entity at its position.
     */
    private final TileEntityGreenhouse te;

    public ContainerGreenhouseSeeds(InventoryPlayer playerInventory, TileEntityGreenhouse te) {
        this.te = te;
        GreenhouseTier tier = te.getTier();
        tier.getSeedSlots();

        // Row 1: Greenhouse slots 112-120 — 9 slots
        for (int col = 0; col < 9; col++) {
            // Row 0 shows indices 112–120, each column 18 pixels to the right of the last.
            int index = 112 + col;
            func_75146_a(new SlotOutput(te.getInventory(), index, 8 + col * 18, 18));
        }

        // Rows 2-6: Greenhouse slots 121-165 — 45 slots
        for (int row = 1; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                // For example, row 5, col 8 gives 112 + 45 + 8 = 165, the last greenhouse index in
                // this view.
                int index = 112 + row * 9 + col;
                func_75146_a(new SlotOutput(te.getInventory(), index, 8 + col * 18, 18 + row * 18));
            }
        }

        // Player inv starts at y=134 per GUI layout
        int playerInvY = 134;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main player rows use indices 9–35; for example, row 1, col 4 uses 4 + 9 + 9 =
                // 22.
                func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, playerInvY + row * 18));
            }
        }
        // The row for indices 0–8 sits 58 pixels below the first main row instead of 54, leaving a
        // 4-pixel gap.
        for (int col = 0; col < 9; col++) {
            func_75146_a(new Slot(playerInventory, col, 8 + col * 18, playerInvY + 58));
        }
    }

    public TileEntityGreenhouse getTe() {
        return te;
    }

    @Override
    public boolean func_75145_c(@Nonnull EntityPlayer playerIn) {
        // Closes the view once the block entity at the stored position is no longer this object,
        // or func_70092_e for the block centre exceeds 64.
        return te.func_145831_w().func_175625_s(te.func_174877_v()) == te &&
               playerIn.func_70092_e(te.func_174877_v().func_177958_n() + 0.5, te.func_174877_v().func_177956_o() + 0.5, te.func_174877_v().func_177952_p() + 0.5) <= 64;
    }

    @Override
    @Nonnull
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, EntityPlayer player) {
        // Ids outside the slot list skip the custom handling and go straight to the superclass.
        if (slotId >= 0 && slotId < field_75151_b.size()) {
            Slot slot = field_75151_b.get(slotId);
            if (slot instanceof SlotOutput) {
                ItemStack held = player.field_71071_by.func_70445_o();
                ItemStack stackInSlot = slot.func_75211_c();
                if (clickTypeIn == ClickType.QUICK_MOVE) {
                    return func_82846_b(player, slotId);
                }
                if (clickTypeIn == ClickType.PICKUP) {
                    if (dragType == 0) {
                        if (held.func_190926_b() && !stackInSlot.func_190926_b()) {
                            // Left pickup takes everything up to the maximum stack size; for
                            // example, 80 items with a maximum of 64 leaves 16 in the slot.
                            int toPick = Math.min(stackInSlot.func_190916_E(), stackInSlot.func_77976_d());
                            ItemStack newHeld = stackInSlot.func_77946_l();
                            newHeld.func_190920_e(toPick);
                            player.field_71071_by.func_70437_b(newHeld);
                            stackInSlot.func_190918_g(toPick);
                            // A slot drained to zero is set to the shared empty stack, not the
                            // shrunk stack object.
                            slot.func_75215_d(stackInSlot.func_190926_b() ? ItemStack.field_190927_a : stackInSlot);
                            return ItemStack.field_190927_a;
                        }
                    } else if (dragType == 1) {
                        if (held.func_190926_b() && !stackInSlot.func_190926_b()) {
                            int current = stackInSlot.func_190916_E();
                            // Right pickup takes the larger half; for example, 5 items gives (5 +
                            // 1) / 2 = 3 taken and 2 left, while 1 item gives 1.
                            int toPick = Math.min((current + 1) / 2, stackInSlot.func_77976_d());
                            ItemStack newHeld = stackInSlot.func_77946_l();
                            newHeld.func_190920_e(toPick);
                            player.field_71071_by.func_70437_b(newHeld);
                            stackInSlot.func_190918_g(toPick);
                            slot.func_75215_d(stackInSlot.func_190926_b() ? ItemStack.field_190927_a : stackInSlot);
                            return ItemStack.field_190927_a;
                        }
                    }
                }
                // Reached for other click types, or when the cursor is not empty; the slot and the
                // cursor stay as they were.
                return ItemStack.field_190927_a;
            }
        }
        return super.func_184996_a(slotId, dragType, clickTypeIn, player);
    }

    @Override
    @Nonnull
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        ItemStack itemstack = ItemStack.field_190927_a;
        Slot slot = field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            ItemStack itemstack1 = slot.func_75211_c();
            itemstack = itemstack1.func_77946_l();
            // Must equal the 54 greenhouse slots the constructor adds before the player slots, or
            // merges would land in the wrong range.
            int contSize = 54; // greenhouse slots; the player inventory follows
            int totalSlots = contSize + 36;
            if (index >= contSize) {
                // Nothing can be shift-moved into the greenhouse slots (they are extract-only)
                return ItemStack.field_190927_a;
            }
            // Tries container slots 54–89 for the whole stack; if none of it fits, the result is
            // empty.
            if (!this.func_75135_a(itemstack1, contSize, totalSlots, true)) {
                return ItemStack.field_190927_a;
            }
            slot.func_75220_a(itemstack1, itemstack);
            if (itemstack1.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }
            // Equal counts mean the merge moved nothing, so the result is empty and func_190901_a
            // is not called.
            if (itemstack1.func_190916_E() == itemstack.func_190916_E()) {
                return ItemStack.field_190927_a;
            }
            slot.func_190901_a(playerIn, itemstack1);
        }
        // Returns the copy taken before the move when something moved; otherwise it returns the
        // empty stack.
        return itemstack;
    }

    // ─── Inner classes ────────────────────────────────────────────────────────

    public static class SlotOutput extends SlotItemHandler {
        public SlotOutput(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            // Accepts no stack of any kind, in line with the quick-move path never moving items
            // into these slots.
            return false;
        }

        @Override
        public int func_178170_b(@Nonnull ItemStack stack) {
            // Capacity comes from the item handler's limit for this index, so a slot can exceed
            // one maximum stack, which is why each pickup is capped at that maximum.
            return getItemHandler().getSlotLimit(getSlotIndex());
        }

        @Override
        public int func_75219_a() {
            return getItemHandler().getSlotLimit(getSlotIndex());
        }
    }
}
