/*
 * Builds the server and client inventory screen for a singularity generator block entity. The tile
 * slots come first: five tiered seed slots bound to tile inventory indices 0 to 4 and three
 * upgrade slots bound to indices 5 to 7, so container and tile indices match for 0 to 7. The
 * player's 27 main slots and 9 hotbar slots follow as container slots 8 to 43. Clicks on seed
 * slots and shift-clicks are handled here, so seed slots can fill up to the tile handler's slot
 * limit rather than the item's normal maximum stack size. Stored energy and generation rate are
 * sent to listeners as 16-bit halves and rebuilt on the client.
 */
package com.norlarel.container;

import com.norlarel.init.ModItems;
import com.norlarel.tileentity.TileEntitySingularityGenerator;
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

public class ContainerSingularityGenerator extends Container {
    /**
     * Shared with every SlotSeed, which asks it whether a slot is unlocked; the click handling
     * also reads its active slot.
     */
    private final TileEntitySingularityGenerator te;
    /**
     * Energy value sent during the previous sync pass, compared against the current value so that
     * only changes are resent.
     */
    private int lastEnergyStored;
    private int lastGenRate;
    /**
     * Makes the first sync pass send both values to all listeners even when they match the zero
     * defaults of the two fields above.
     */
    private boolean firstSync = true;

    public ContainerSingularityGenerator(InventoryPlayer playerInventory, TileEntitySingularityGenerator te) {
        this.te = te;

        // Seed Slots 0-4 (T1 through T5)
        // x coordinates: 26, 50, 74, 98, 122, y=35
        this.func_75146_a(new SlotSeed(te, 0, 26, 35, 1));
        // The last constructor argument is the tier that the slot requires, so tile index n takes
        // tier n+1 seeds.
        this.func_75146_a(new SlotSeed(te, 1, 50, 35, 2));
        this.func_75146_a(new SlotSeed(te, 2, 74, 35, 3));
        this.func_75146_a(new SlotSeed(te, 3, 98, 35, 4));
        this.func_75146_a(new SlotSeed(te, 4, 122, 35, 5));

        // Upgrade Slots 5-7 (Internal slots 5, 6, 7)
        // x=152, spaced 18px vertically
        this.func_75146_a(new SlotUpgrade(te.getInventory(), 5, 152, 26, ModItems.SPEED_UPGRADE));
        this.func_75146_a(new SlotUpgrade(te.getInventory(), 6, 152, 44, ModItems.CAPACITY_UPGRADE));
        this.func_75146_a(new SlotUpgrade(te.getInventory(), 7, 152, 62, ModItems.WIRELESS_RECEIVER));

        // Player Inventory (3 rows) - Standard vanilla inset: 8, y=88
        int playerY = 88;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                // Inventory indices 9 to 35 are the main rows, placed here as container slots 8 to
                // 34 in 18-pixel steps.
                this.func_75146_a(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, playerY + i * 18));
            }
        }

        // Player Inventory (Hotbar) - Standard vanilla inset: 8, y=146 (playerY + 58)
        for (int i = 0; i < 9; i++) {
            // Hotbar inventory indices 0 to 8 become container slots 35 to 43.
            this.func_75146_a(new Slot(playerInventory, i, 8 + i * 18, playerY + 58));
        }
    }

    public boolean func_75145_c(@Nonnull EntityPlayer playerIn) {
        // Valid only while the world still holds this exact tile at its position and the player is
        // within 8 blocks of the block centre (squared distance at most 64).
        return te.func_145831_w().func_175625_s(te.func_174877_v()) == te &&
                playerIn.func_70092_e(te.func_174877_v().func_177958_n() + 0.5, te.func_174877_v().func_177956_o() + 0.5,
                        te.func_174877_v().func_177952_p() + 0.5) <= 64.0D;
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();

        boolean force = this.firstSync;
        this.firstSync = false;

        // Each int is split because a property value is sent as a 16-bit half. For example, energy
        // 100000 (0x186A0) goes out as id 0 = 0x86A0 (34464) and id 1 = 1.
        for (IContainerListener listener : this.field_75149_d) {
            if (force || this.lastEnergyStored != te.getEnergyStored()) {
                listener.func_71112_a(this, 0, te.getEnergyStored() & 0xFFFF);
                listener.func_71112_a(this, 1, (te.getEnergyStored() >> 16) & 0xFFFF);
            }
            int rate = te.getPowerGenerationRate();
            if (force || this.lastGenRate != rate) {
                listener.func_71112_a(this, 2, rate & 0xFFFF);
                listener.func_71112_a(this, 3, (rate >> 16) & 0xFFFF);
            }
        }
        // These are stored after the loop, so every listener is compared against the same previous
        // values.
        this.lastEnergyStored = te.getEnergyStored();
        this.lastGenRate = te.getPowerGenerationRate();
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_75137_b(int id, int data) {
        super.func_75137_b(id, data);
        if (id == 0) {
            // Id 0 replaces only the low 16 bits and id 1 only the high 16 bits, so the two halves
            // can arrive in either order and still rebuild the full value.
            te.setEnergyStored((te.getEnergyStored() & 0xFFFF0000) | (data & 0xFFFF));
        } else if (id == 1) {
            te.setEnergyStored((te.getEnergyStored() & 0x0000FFFF) | ((data & 0xFFFF) << 16));
        }
    }

    @Override
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, EntityPlayer player) {
        if (slotId >= 0 && slotId < this.field_75151_b.size()) {
            Slot slot = this.field_75151_b.get(slotId);
            // Only seed slots get custom handling. Any case not handled below, such as other click
            // types, an item the slot rejects or a non-matching stack, falls through to the
            // default click logic.
            if (slot instanceof SlotSeed) {
                int slotIdx = slot.getSlotIndex();
                int activeSlot = te.getActiveSlot();

                // Locked or too low
                if (!te.isSlotUnlocked(slotIdx) || (activeSlot != -1 && slotIdx < activeSlot)) {
                    return ItemStack.field_190927_a;
                }

                ItemStack held = player.field_71071_by.func_70445_o();
                ItemStack stackInSlot = slot.func_75211_c();

                if (clickTypeIn == ClickType.QUICK_MOVE) {
                    return this.func_82846_b(player, slotId);
                }

                if (clickTypeIn == ClickType.PICKUP) {
                    if (dragType == 0) { // Left click
                        if (held.func_190926_b()) {
                            // Pick up stack
                            if (!stackInSlot.func_190926_b()) {
                                // Seed slots can hold more than one normal stack, so a pickup is
                                // capped at the item's max stack size. With 200 seeds and a max of
                                // 64, the cursor gets 64 and 136 stay in the slot.
                                int toPick = Math.min(stackInSlot.func_190916_E(), stackInSlot.func_77976_d());
                                ItemStack newHeld = stackInSlot.func_77946_l();
                                newHeld.func_190920_e(toPick);
                                player.field_71071_by.func_70437_b(newHeld);
                                stackInSlot.func_190918_g(toPick);
                                slot.func_75215_d(stackInSlot.func_190926_b() ? ItemStack.field_190927_a : stackInSlot);
                                return ItemStack.field_190927_a;
                            }
                        } else if (slot.func_75214_a(held)) {
                            // Place or merge
                            if (stackInSlot.func_190926_b()) {
                                // The whole held stack is moved into the empty slot and the cursor
                                // is cleared.
                                slot.func_75215_d(held.func_77946_l());
                                player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
                                return ItemStack.field_190927_a;
                            } else if (ItemStack.func_179545_c(stackInSlot, held) && ItemStack.func_77970_a(stackInSlot, held)) {
                                int limit = slot.func_75219_a();
                                int current = stackInSlot.func_190916_E();
                                // The merge is limited by the handler's slot limit. With limit
                                // 256, 250 in the slot and 10 held, 6 are added and 4 stay on the
                                // cursor.
                                int space = limit - current;
                                if (space > 0) {
                                    int toAdd = Math.min(held.func_190916_E(), space);
                                    stackInSlot.func_190917_f(toAdd);
                                    slot.func_75215_d(stackInSlot);
                                    held.func_190918_g(toAdd);
                                    player.field_71071_by.func_70437_b(held.func_190926_b() ? ItemStack.field_190927_a : held);
                                }
                                return ItemStack.field_190927_a;
                            }
                        }
                    } else if (dragType == 1) { // Right click
                        if (held.func_190926_b()) {
                            // Pick up half
                            if (!stackInSlot.func_190926_b()) {
                                int current = stackInSlot.func_190916_E();
                                // Half is rounded up, so 7 seeds gives 4 to the cursor and leaves
                                // 3, again capped at the max stack size.
                                int toPick = Math.min((current + 1) / 2, stackInSlot.func_77976_d());
                                ItemStack newHeld = stackInSlot.func_77946_l();
                                newHeld.func_190920_e(toPick);
                                player.field_71071_by.func_70437_b(newHeld);
                                stackInSlot.func_190918_g(toPick);
                                slot.func_75215_d(stackInSlot.func_190926_b() ? ItemStack.field_190927_a : stackInSlot);
                                return ItemStack.field_190927_a;
                            }
                        } else if (slot.func_75214_a(held)) {
                            // Place single item
                            if (stackInSlot.func_190926_b()) {
                                ItemStack newStack = held.func_77946_l();
                                // Right-click places exactly one item, taking it from the cursor
                                // stack.
                                newStack.func_190920_e(1);
                                slot.func_75215_d(newStack);
                                held.func_190918_g(1);
                                player.field_71071_by.func_70437_b(held.func_190926_b() ? ItemStack.field_190927_a : held);
                                return ItemStack.field_190927_a;
                            } else if (ItemStack.func_179545_c(stackInSlot, held) && ItemStack.func_77970_a(stackInSlot, held)) {
                                int limit = slot.func_75219_a();
                                // A full slot leaves both stacks untouched, but the click is still
                                // consumed so the default logic cannot act.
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

        return super.func_184996_a(slotId, dragType, clickTypeIn, player);
    }

    @Nonnull
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        ItemStack itemstack = ItemStack.field_190927_a;
        Slot slot = this.field_75151_b.get(index);

        if (slot != null && slot.func_75216_d()) {
            ItemStack itemstack1 = slot.func_75211_c();
            itemstack = itemstack1.func_77946_l();

            // Container indices 0 to 7 are the tile slots. Anything else belongs to the player.
            if (index < 8) {
                // Moving from Tile to Player
                // Tile slots 0 to 7 (inclusive), Player slots 8 to 43 (36 slots total)
                if (!this.func_75135_a(itemstack1, 8, 44, true)) {
                    return ItemStack.field_190927_a;
                }
                // Passes the amount moved out of the tile slot to the slot's change handling.
                slot.func_75220_a(itemstack1, itemstack);
            } else {
                // Moving from Player to Tile
                if (itemstack1.func_77973_b() == ModItems.SPEED_UPGRADE) {
                    // Merge into Tile Upgrade slot (Speed: 5)
                    if (!this.func_75135_a(itemstack1, 5, 6, false)) return ItemStack.field_190927_a;
                } else if (itemstack1.func_77973_b() == ModItems.CAPACITY_UPGRADE) {
                    // Merge into Tile Upgrade slot (Capacity: 6)
                    if (!this.func_75135_a(itemstack1, 6, 7, false)) return ItemStack.field_190927_a;
                } else if (itemstack1.func_77973_b() == ModItems.WIRELESS_RECEIVER) {
                    // Merge into Tile Upgrade slot (Wireless: 7)
                    if (!this.func_75135_a(itemstack1, 7, 8, false)) return ItemStack.field_190927_a;
                } else {
                    // Moving to the Singularity (Seeds)
                    int targetSlotIndex;
                    if (itemstack1.func_77973_b() == ModItems.CREATIVE_TEST_SEED) {
                        targetSlotIndex = 0; // Creative seed goes to T1
                    } else {
                        // Stacks that resolve to no essence are rejected, so ordinary items never
                        // reach the seed slots by shift-click.
                        if (SeedResolver.getEssenceForSeed(itemstack1).func_190926_b()) {
                            return ItemStack.field_190927_a; // Not a valid seed
                        }
                        int seedTier = TileEntitySingularityGenerator.getSeedTier(itemstack1);
                        // Tier t maps to tile slot t-1. Out-of-range tiers are caught by the
                        // bounds check below.
                        targetSlotIndex = seedTier - 1;
                    }

                    if (targetSlotIndex < 0 || targetSlotIndex >= 5 || !te.isSlotUnlocked(targetSlotIndex)) {
                        return ItemStack.field_190927_a;
                    }

                    // Works because container indices 0 to 4 are the seed slots for tile indices 0
                    // to 4.
                    Slot targetSlot = this.field_75151_b.get(targetSlotIndex);
                    ItemStack targetStack = targetSlot.func_75211_c();

                    int remaining = itemstack1.func_190916_E();
                    if (targetStack.func_190926_b()) {
                        int limit = targetSlot.func_75219_a();
                        // An empty target takes up to the slot limit in one move. A 300-seed stack
                        // into a 256-limit slot moves 256 and leaves 44 in the source.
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
                    // The source stack keeps whatever did not fit. This count is compared with the
                    // copy below to decide whether anything moved.
                    itemstack1.func_190920_e(remaining);
                }
            }

            if (itemstack1.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                // The stack was changed in place, so the slot is flagged as changed instead of
                // being replaced.
                slot.func_75218_e();
            }

            // An unchanged count returns empty, which tells the caller that nothing was
            // transferred and stops it from repeating the move.
            if (itemstack1.func_190916_E() == itemstack.func_190916_E()) {
                return ItemStack.field_190927_a;
            }

            slot.func_190901_a(playerIn, itemstack1);
        }

        return itemstack;
    }

    /**
     * The slot is tied to one tier and reads the tile's unlock state on every check, so accepted
     * items follow the generator's current state.
     */
    public static class SlotSeed extends SlotItemHandler {
        private final TileEntitySingularityGenerator te;
        private final int requiredTier;

        public SlotSeed(TileEntitySingularityGenerator te, int index, int xPosition, int yPosition, int requiredTier) {
            super(te.getInventory(), index, xPosition, yPosition);
            this.te = te;
            this.requiredTier = requiredTier;
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            if (!te.isSlotUnlocked(this.getSlotIndex())) {
                return false;
            }

            if (stack.func_77973_b() == ModItems.CREATIVE_TEST_SEED) {
                // Creative seed is only accepted by the first tier slot
                return requiredTier == 1;
            }

            // A stack must match this slot's tier and also resolve to an essence. A tier match
            // alone is not enough.
            return TileEntitySingularityGenerator.getSeedTier(stack) == requiredTier &&
                    !SeedResolver.getEssenceForSeed(stack).func_190926_b();
        }

        @Override
        public int func_75219_a() {
            // Both limits come from the item handler, which lets a seed slot hold more than one
            // normal stack. The default click logic uses these limits too.
            return this.getItemHandler().getSlotLimit(this.getSlotIndex());
        }

        public int func_178170_b(@Nonnull ItemStack stack) {
            return this.getItemHandler().getSlotLimit(this.getSlotIndex());
        }
    }

    public static class SlotUpgrade extends SlotItemHandler {
        private final Item allowedUpgrade;

        public SlotUpgrade(IItemHandler itemHandler, int index, int xPosition, int yPosition, Item allowedUpgrade) {
            super(itemHandler, index, xPosition, yPosition);
            this.allowedUpgrade = allowedUpgrade;
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            // Compares item identity only, so metadata and NBT play no part and each slot takes
            // exactly one upgrade item.
            return stack.func_77973_b() == allowedUpgrade;
        }
    }
}
