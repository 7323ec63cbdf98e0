/*
 * Links a greenhouse tile entity's inventory to the player. There are seed slots sized by the
 * tier, four single-item upgrade slots, then the player's inventory and hotbar. On each
 * func_75142_b call the server sends energy, timer, both toggles and a 64-bit paused mask to
 * listeners, and only values that changed go out. The two wide values go as 16-bit chunks, and on
 * the client func_75137_b writes each chunk back into the same tile entity. Clicks and
 * shift-clicks on seed slots are handled here, with counts bounded by the item handler's slot
 * limit.
 */
package com.norlarel.container;

import com.norlarel.block.GreenhouseTier;
import com.norlarel.init.ModItems;
import com.norlarel.tileentity.TileEntityGreenhouse;
import com.norlarel.util.SeedResolver;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class ContainerGreenhouse extends Container {

    /**
     * Backs every machine slot and every synced value; its tier fixes how many seed slots exist.
     */
    private final TileEntityGreenhouse te;
    /**
     * These fields hold the values sent on the previous func_75142_b call, so a value is sent
     * again only when the tile entity's value differs from them. Booleans are stored as 0 or 1.
     */
    private int lastEnergyStored;
    private int lastTimer;
    private int lastAutoExport;
    private int lastLockSeeds;
    private long lastPausedMask;
    /**
     * Forces the first func_75142_b call to send every value, since the stored values start at
     * zero and a real zero would otherwise never go out.
     */
    private boolean firstSync = true;

    public ContainerGreenhouse(InventoryPlayer playerInventory, TileEntityGreenhouse te) {
        this.te = te;
        GreenhouseTier tier = te.getTier();
        int seedSlots = tier.getSeedSlots();

        // Only whole rows of nine are made, so seedSlots is expected to be a multiple of nine.
        // func_82846_b puts upgrade k at container index seedSlots + k; e.g. with 27 seed slots
        // the rows are 0 to 2 and the upgrades sit at 27 to 30.
        for (int row = 0; row < seedSlots / 9; row++) {
            for (int col = 0; col < 9; col++) {
                int index = row * 9 + col;
                this.func_75146_a(new SlotSeed(te.getInventory(), index, 8 + col * 18, 18 + row * 18));
            }
        }

        // Upgrade slots always use handler indices 54 to 57 whatever the tier, so they stay apart
        // from seed indices for any tier with at most 54 seed slots.
        int upgX = 176;
        int upgY = 18;
        // The add order (speed, wireless receiver, capacity, energy) must match the item checks in
        // func_82846_b, which reaches these slots by offset from seedSlots.
        this.func_75146_a(new SlotUpgrade(te.getInventory(), 54, upgX, upgY, ModItems.SPEED_UPGRADE));
        this.func_75146_a(new SlotUpgrade(te.getInventory(), 55, upgX + 18, upgY, ModItems.WIRELESS_RECEIVER));
        this.func_75146_a(new SlotUpgrade(te.getInventory(), 56, upgX, upgY + 18, ModItems.CAPACITY_UPGRADE));
        this.func_75146_a(new SlotUpgrade(te.getInventory(), 57, upgX + 18, upgY + 18, ModItems.ENERGY_UPGRADE));

        int playerX = 8;
        int playerY = 134;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.func_75146_a(new Slot(playerInventory, col + row * 9 + 9, playerX + col * 18, playerY + row * 18));
            }
        }

        // Hotbar indices 0 to 8 land at container indices seedSlots + 31 to seedSlots + 39, which
        // is the playerEnd in func_82846_b.
        for (int col = 0; col < 9; col++) {
            this.func_75146_a(new Slot(playerInventory, col, 8 + col * 18, playerY + 58));
        }
    }

    @Override
    public boolean func_75145_c(@Nonnull EntityPlayer playerIn) {
        // Stays open only while the world still returns this same object for te's position, so
        // replacing or removing the block closes it. The func_70092_e value from the player to the
        // block's centre must also be at most 64.
        return te.func_145831_w().func_175625_s(te.func_174877_v()) == te
                && playerIn.func_70092_e(te.func_174877_v().func_177958_n() + 0.5,
                te.func_174877_v().func_177956_o() + 0.5,
                te.func_174877_v().func_177952_p() + 0.5) <= 64.0;
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        boolean force = firstSync;
        firstSync = false;
        for (IContainerListener listener : this.field_75149_d) {
            // Every listener gets the same changes, because the baseline fields are updated only
            // after the loop.
            if (force || lastEnergyStored != te.getEnergyStored()) {
                // Energy goes out as two 16-bit halves under ids 0 and 1 and is joined again in
                // func_75137_b; e.g. 70000 is sent as 4464 and 1, since 1 × 65536 + 4464 = 70000.
                listener.func_71112_a(this, 0, te.getEnergyStored() & 0xFFFF);
                listener.func_71112_a(this, 1, (te.getEnergyStored() >> 16) & 0xFFFF);
            }
            if (force || lastTimer != te.getTimer()) {
                listener.func_71112_a(this, 2, te.getTimer());
            }
            if (force || lastAutoExport != (te.isAutoExport() ? 1 : 0)) {
                listener.func_71112_a(this, 3, te.isAutoExport() ? 1 : 0);
            }
            if (force || lastLockSeeds != (te.isLockSeeds() ? 1 : 0)) {
                listener.func_71112_a(this, 4, te.isLockSeeds() ? 1 : 0);
            }
            long mask = te.getPausedMask();
            // The 64-bit mask is cut into four 16-bit chunks, ids 5 to 8 from low bits to high.
            // All four are resent if any bit changed.
            if (force || lastPausedMask != mask) {
                listener.func_71112_a(this, 5, (int) (mask & 0xFFFF));
                listener.func_71112_a(this, 6, (int) ((mask >> 16) & 0xFFFF));
                listener.func_71112_a(this, 7, (int) ((mask >> 32) & 0xFFFF));
                listener.func_71112_a(this, 8, (int) ((mask >> 48) & 0xFFFF));
            }
        }
        lastEnergyStored = te.getEnergyStored();
        lastTimer = te.getTimer();
        lastAutoExport = te.isAutoExport() ? 1 : 0;
        lastLockSeeds = te.isLockSeeds() ? 1 : 0;
        lastPausedMask = te.getPausedMask();
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_75137_b(int id, int data) {
        super.func_75137_b(id, data);
        // Ids 0 and 1 each replace one half of the stored energy and keep the other, so the halves
        // can arrive in either order.
        if (id == 0) {
            te.setEnergyStored((te.getEnergyStored() & 0xFFFF0000) | (data & 0xFFFF));
        } else if (id == 1) {
            te.setEnergyStored((te.getEnergyStored() & 0x0000FFFF) | ((data & 0xFFFF) << 16));
        } else if (id == 2) {
            te.setTimer(data);
        } else if (id == 3) {
            te.setAutoExport(data == 1);
        } else if (id == 4) {
            te.setLockSeeds(data == 1);
        }
        // The mask is read on every call but written back only for ids 5 to 8, each replacing one
        // 16-bit chunk and keeping the other 48 bits.
        long mask = te.getPausedMask();
        if (id == 5) {
            // data is masked with 0xFFFFL, so a negative int sign-extended to long cannot set bits
            // in the other chunks.
            mask = (mask & 0xFFFFFFFFFFFF0000L) | (data & 0xFFFFL);
            te.setPausedMask(mask);
        } else if (id == 6) {
            mask = (mask & 0xFFFFFFFF0000FFFFL) | ((data & 0xFFFFL) << 16);
            te.setPausedMask(mask);
        } else if (id == 7) {
            mask = (mask & 0xFFFF0000FFFFFFFFL) | ((data & 0xFFFFL) << 32);
            te.setPausedMask(mask);
        } else if (id == 8) {
            mask = (mask & 0x0000FFFFFFFFFFFFL) | ((data & 0xFFFFL) << 48);
            te.setPausedMask(mask);
        }
    }

    @Override
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, EntityPlayer player) {
        // Only seed slots are handled here. Out-of-range ids, other slots, and click kinds or
        // cases not matched below fall through to the base class at the end.
        if (slotId >= 0 && slotId < this.field_75151_b.size()) {
            Slot slot = this.field_75151_b.get(slotId);
            if (slot instanceof SlotSeed) {
                ItemStack held = player.field_71071_by.func_70445_o();
                ItemStack stackInSlot = slot.func_75211_c();
                // Shift-clicks go to this class's own func_82846_b, which honours seed slot
                // limits.
                if (clickTypeIn == ClickType.QUICK_MOVE) {
                    return this.func_82846_b(player, slotId);
                } else if (clickTypeIn == ClickType.PICKUP) {
                    if (dragType == 0) {
                        if (held.func_190926_b()) {
                            if (!stackInSlot.func_190926_b()) {
                                // A slot may hold more than func_77976_d allows in one held stack,
                                // so pickup is capped by it; e.g. with 200 in the slot and a value
                                // of 64, 64 are picked up and 136 stay.
                                int toPick = Math.min(stackInSlot.func_190916_E(), stackInSlot.func_77976_d());
                                ItemStack newHeld = stackInSlot.func_77946_l();
                                newHeld.func_190920_e(toPick);
                                player.field_71071_by.func_70437_b(newHeld);
                                stackInSlot.func_190918_g(toPick);
                                slot.func_75215_d(stackInSlot.func_190926_b() ? ItemStack.field_190927_a : stackInSlot);
                                return ItemStack.field_190927_a;
                            }
                        } else {
                            if (slot.func_75214_a(held)) {
                                if (stackInSlot.func_190926_b()) {
                                    slot.func_75215_d(held.func_77946_l());
                                    player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
                                    return ItemStack.field_190927_a;
                                } else if (ItemStack.func_179545_c(stackInSlot, held) && ItemStack.func_77970_a(stackInSlot, held)) {
                                    int limit = slot.func_75219_a();
                                    int current = stackInSlot.func_190916_E();
                                    // Merging is bounded by the handler's slot limit; e.g. with a
                                    // limit of 256, 250 in the slot and 20 held, 6 go in and 14
                                    // stay held.
                                    int space = limit - current;
                                    if (space > 0) {
                                        int toAdd = Math.min(held.func_190916_E(), space);
                                        stackInSlot.func_190917_f(toAdd);
                                        slot.func_75215_d(stackInSlot);
                                        held.func_190918_g(toAdd);
                                        player.field_71071_by.func_70437_b(held.func_190926_b() ? ItemStack.field_190927_a : held);
                                    }
                                    // Returns empty even when the slot was full and nothing moved,
                                    // so the click never reaches the base class.
                                    return ItemStack.field_190927_a;
                                }
                            }
                        }
                    } else if (dragType == 1) {
                        if (held.func_190926_b()) {
                            if (!stackInSlot.func_190926_b()) {
                                int current = stackInSlot.func_190916_E();
                                // Takes the larger half, rounded up, then capped by func_77976_d;
                                // e.g. 7 in the slot gives 4 held and 3 left.
                                int toPick = Math.min((current + 1) / 2, stackInSlot.func_77976_d());
                                ItemStack newHeld = stackInSlot.func_77946_l();
                                newHeld.func_190920_e(toPick);
                                player.field_71071_by.func_70437_b(newHeld);
                                stackInSlot.func_190918_g(toPick);
                                slot.func_75215_d(stackInSlot.func_190926_b() ? ItemStack.field_190927_a : stackInSlot);
                                return ItemStack.field_190927_a;
                            }
                        } else {
                            if (slot.func_75214_a(held)) {
                                // With items held, this branch places exactly one, into an empty
                                // slot or onto a matching stack below its limit.
                                if (stackInSlot.func_190926_b()) {
                                    ItemStack newStack = held.func_77946_l();
                                    newStack.func_190920_e(1);
                                    slot.func_75215_d(newStack);
                                    held.func_190918_g(1);
                                    player.field_71071_by.func_70437_b(held.func_190926_b() ? ItemStack.field_190927_a : held);
                                    return ItemStack.field_190927_a;
                                } else if (ItemStack.func_179545_c(stackInSlot, held) && ItemStack.func_77970_a(stackInSlot, held)) {
                                    int limit = slot.func_75219_a();
                                    if (stackInSlot.func_190916_E() < limit) {
                                        stackInSlot.func_190917_f(1);
                                        slot.func_75215_d(stackInSlot);
                                        held.func_190918_g(1);
                                        player.field_71071_by.func_70437_b(held.func_190926_b() ? ItemStack.field_190927_a : held);
                                    }
                                    return ItemStack.field_190927_a;
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.func_184996_a(slotId, dragType, clickTypeIn, player);
    }

    @Nonnull
    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        ItemStack itemstack = ItemStack.field_190927_a;
        Slot slot = this.field_75151_b.get(index);
        if (slot != null && slot.func_75216_d()) {
            ItemStack itemstack1 = slot.func_75211_c();
            itemstack = itemstack1.func_77946_l();

            int seedSlots = te.getTier().getSeedSlots();
            // Container layout: seeds 0 to seedSlots - 1, upgrades seedSlots to seedSlots + 3,
            // then the player slots from playerStart to playerEnd inclusive. That is why playerEnd
            // + 1 is passed as the end.
            int playerStart = seedSlots + 4;
            int playerEnd = seedSlots + 39;

            if (index < playerStart) {
                // Seeds and upgrades alike move into the player range. If none of the stack fits,
                // empty is returned and the slot is left as it was.
                if (!this.func_75135_a(itemstack1, playerStart, playerEnd + 1, true)) {
                    return ItemStack.field_190927_a;
                }
                slot.func_75220_a(itemstack1, itemstack);
            } else {
                if (itemstack1.func_77973_b() == ModItems.SPEED_UPGRADE) {
                    if (!this.func_75135_a(itemstack1, seedSlots, seedSlots + 1, false)) {
                        return ItemStack.field_190927_a;
                    }
                } else if (itemstack1.func_77973_b() == ModItems.WIRELESS_RECEIVER) {
                    if (!this.func_75135_a(itemstack1, seedSlots + 1, seedSlots + 2, false)) {
                        return ItemStack.field_190927_a;
                    }
                } else if (itemstack1.func_77973_b() == ModItems.CAPACITY_UPGRADE) {
                    if (!this.func_75135_a(itemstack1, seedSlots + 2, seedSlots + 3, false)) {
                        return ItemStack.field_190927_a;
                    }
                } else if (itemstack1.func_77973_b() == ModItems.ENERGY_UPGRADE) {
                    if (!this.func_75135_a(itemstack1, seedSlots + 3, seedSlots + 4, false)) {
                        return ItemStack.field_190927_a;
                    }
                } else {
                    // Seeds are spread over the seed slots here so each slot can take up to the
                    // handler's limit. Slots are visited in index order, filling empty ones and
                    // topping up matching stacks.
                    if (!SeedResolver.getEssenceForSeed(itemstack1).func_190926_b()) {
                        int remaining = itemstack1.func_190916_E();
                        for (int j = 0; j < seedSlots; j++) {
                            Slot targetSlot = this.field_75151_b.get(j);
                            ItemStack targetStack = targetSlot.func_75211_c();
                            if (targetStack.func_190926_b()) {
                                int limit = targetSlot.func_75219_a();
                                int toAdd = Math.min(remaining, limit);
                                ItemStack newStack = itemstack1.func_77946_l();
                                newStack.func_190920_e(toAdd);
                                targetSlot.func_75215_d(newStack);
                                remaining -= toAdd;
                            } else if (ItemStack.func_179545_c(targetStack, itemstack1) && ItemStack.func_77970_a(targetStack, itemstack1)) {
                                int limit = targetSlot.func_75219_a();
                                int current = targetStack.func_190916_E();
                                int space = limit - current;
                                if (space > 0) {
                                    int toAdd = Math.min(remaining, space);
                                    targetStack.func_190917_f(toAdd);
                                    targetSlot.func_75215_d(targetStack);
                                    remaining -= toAdd;
                                }
                            }
                            // Stops once all seeds are placed; e.g. with 100 seeds, slot 0 at 250
                            // of 256 and slot 1 empty, slot 0 takes 6 and slot 1 takes 94.
                            if (remaining <= 0) break;
                        }
                        // What did not fit stays in the source slot; a count of zero leaves
                        // itemstack1 empty for the check below.
                        itemstack1.func_190920_e(remaining);
                    } else {
                        return ItemStack.field_190927_a;
                    }
                }
            }

            if (itemstack1.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }

            // An unchanged count means nothing moved, so empty is returned instead of the copy.
            if (itemstack1.func_190916_E() == itemstack.func_190916_E()) {
                return ItemStack.field_190927_a;
            }

            slot.func_190901_a(playerIn, itemstack1);
        }
        return itemstack;
    }

    /**
     * Accepts only stacks that SeedResolver maps to a non-empty essence. Its capacity is the item
     * handler's slot limit for any stack, not one tied to the item.
     */
    public static class SlotSeed extends SlotItemHandler {
        public SlotSeed(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            return !SeedResolver.getEssenceForSeed(stack).func_190926_b();
        }

        @Override
        public int func_75219_a() {
            return this.getItemHandler().getSlotLimit(this.getSlotIndex());
        }

        @Override
        public int func_178170_b(@Nonnull ItemStack stack) {
            return this.getItemHandler().getSlotLimit(this.getSlotIndex());
        }
    }

    /**
     * Accepts only the one item given at construction, compared by identity, so each upgrade slot
     * takes a single upgrade kind.
     */
    public static class SlotUpgrade extends SlotItemHandler {
        private final Item allowedUpgrade;

        public SlotUpgrade(IItemHandler itemHandler, int index, int xPosition, int yPosition, Item allowedUpgrade) {
            super(itemHandler, index, xPosition, yPosition);
            this.allowedUpgrade = allowedUpgrade;
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            return stack.func_77973_b() == allowedUpgrade;
        }
    }
}
