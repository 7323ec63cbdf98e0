package com.norlarel.container;

import com.norlarel.tileentity.TileEntityDigitalAssembler;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Digital assembler screen (176x172). Container slots follow the tile's handler: 0 blueprint at
 * (74, 38); 1-6 ingredients at x 12 / 30 and y 20 / 38 / 56, in that order (slot k takes only
 * ingredient k of the blueprint's recipe, the handler's rule); 7 output at (134, 38), take-only.
 * The player's main rows follow at (8 + 18c, 90 + 18r), indices 8-34, and the hotbar at y 148,
 * indices 35-43.
 */
public class ContainerDigitalAssembler extends ContainerBase {

    private static final int[] INPUT_X = {12, 30};
    private static final int[] INPUT_Y = {20, 38, 56};

    private final TileEntityDigitalAssembler te;
    private int lastEnergyStored;
    /** Forces the first send even where the energy equals the initial zero above. */
    private boolean firstSync = true;

    public ContainerDigitalAssembler(InventoryPlayer playerInventory, TileEntityDigitalAssembler te) {
        this.te = te;
        ItemStackHandler inventory = te.getInventory();
        this.func_75146_a(new SlotItemHandler(inventory, 0, 74, 38));
        for (int k = 1; k <= 6; k++) {
            this.func_75146_a(new SlotIngredient(inventory, k, INPUT_X[(k - 1) % 2], INPUT_Y[(k - 1) / 2]));
        }
        this.func_75146_a(new SlotOutput(inventory, 7, 134, 38));
        addPlayerSlots(playerInventory, 8, 90);
    }

    @Override
    public boolean func_75145_c(@Nonnull EntityPlayer playerIn) {
        return isNear(playerIn, te);
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        boolean force = firstSync;
        firstSync = false;
        int energy = te.getEnergyStored();
        if (force || lastEnergyStored != energy) {
            // Two 16-bit halves, low under id 0 and high under id 1: 70000 goes as 4464 and 1.
            for (IContainerListener listener : this.field_75149_d) {
                listener.func_71112_a(this, 0, energy & 0xFFFF);
                listener.func_71112_a(this, 1, (energy >> 16) & 0xFFFF);
            }
        }
        lastEnergyStored = energy;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_75137_b(int id, int data) {
        super.func_75137_b(id, data);
        // Each id replaces only its own half, so the two may arrive in either order.
        if (id == 0) {
            te.setEnergyStored((te.getEnergyStored() & 0xFFFF0000) | (data & 0xFFFF));
        } else if (id == 1) {
            te.setEnergyStored((te.getEnergyStored() & 0x0000FFFF) | ((data & 0xFFFF) << 16));
        }
    }

    /**
     * Ingredient slots hold up to the handler's slot limit even where the item's own stack is
     * smaller (a recipe asks for 20 ender pearls, stack 16, in one slot), so left and right clicks
     * on them are handled here as ContainerSingularityGenerator does for its seed slots: picking
     * up takes at most one item-sized stack (left all, right half rounded up), placing fills up to
     * the slot limit (left all, right one). A locked slot (job running) gives nothing. Other
     * clicks, and a held item that differs from the slot's, take the game's default.
     */
    @Override
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, EntityPlayer player) {
        if (clickTypeIn == ClickType.PICKUP && (dragType == 0 || dragType == 1)
                && slotId >= 0 && slotId < this.field_75151_b.size()
                && this.field_75151_b.get(slotId) instanceof SlotIngredient) {
            Slot slot = this.field_75151_b.get(slotId);
            ItemStack held = player.field_71071_by.func_70445_o();
            ItemStack stackInSlot = slot.func_75211_c();
            int current = stackInSlot.func_190916_E();
            if (held.func_190926_b()) {
                if (!stackInSlot.func_190926_b() && slot.func_82869_a(player)) {
                    int toPick = Math.min(dragType == 0 ? current : (current + 1) / 2, stackInSlot.func_77976_d());
                    ItemStack newHeld = stackInSlot.func_77946_l();
                    newHeld.func_190920_e(toPick);
                    player.field_71071_by.func_70437_b(newHeld);
                    stackInSlot.func_190918_g(toPick);
                    slot.func_75215_d(stackInSlot.func_190926_b() ? ItemStack.field_190927_a : stackInSlot);
                }
                return ItemStack.field_190927_a;
            }
            if (stackInSlot.func_190926_b()
                    || (ItemStack.func_179545_c(stackInSlot, held) && ItemStack.func_77970_a(stackInSlot, held))) {
                if (slot.func_75214_a(held)) {
                    int toAdd = Math.min(dragType == 0 ? held.func_190916_E() : 1, slot.func_75219_a() - current);
                    if (toAdd > 0) {
                        ItemStack placed = held.func_77946_l();
                        placed.func_190920_e(current + toAdd);
                        slot.func_75215_d(placed);
                        held.func_190918_g(toAdd);
                        player.field_71071_by.func_70437_b(held.func_190926_b() ? ItemStack.field_190927_a : held);
                    }
                }
                return ItemStack.field_190927_a;
            }
        }
        return super.func_184996_a(slotId, dragType, clickTypeIn, player);
    }

    /**
     * Shift-click from the player: a blueprint goes to slot 0; anything else fills the ingredient
     * slots that accept it, each up to its slot limit. Whatever does not fit stays in the source.
     */
    @Override
    protected boolean moveToContainer(ItemStack stack) {
        if (this.field_75151_b.get(0).func_75214_a(stack)) {
            return this.func_75135_a(stack, 0, 1, false);
        }
        int before = stack.func_190916_E();
        for (int k = 1; k <= 6 && !stack.func_190926_b(); k++) {
            Slot target = this.field_75151_b.get(k);
            ItemStack present = target.func_75211_c();
            if (!target.func_75214_a(stack) || (!present.func_190926_b()
                    && !(ItemStack.func_179545_c(present, stack) && ItemStack.func_77970_a(present, stack)))) {
                continue;
            }
            int toAdd = Math.min(stack.func_190916_E(), target.func_75219_a() - present.func_190916_E());
            if (toAdd > 0) {
                ItemStack placed = stack.func_77946_l();
                placed.func_190920_e(present.func_190916_E() + toAdd);
                target.func_75215_d(placed);
                stack.func_190918_g(toAdd);
            }
        }
        return stack.func_190916_E() != before;
    }

    /**
     * Takes ingredient k by the handler's rule, up to the handler's slot limit whatever the item's
     * own stack size; taking follows the handler too, which locks the slot while a job runs.
     */
    static class SlotIngredient extends SlotItemHandler {
        private final ItemStackHandler handler;

        SlotIngredient(ItemStackHandler handler, int index, int xPosition, int yPosition) {
            super(handler, index, xPosition, yPosition);
            this.handler = handler;
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            return !stack.func_190926_b() && handler.isItemValid(this.getSlotIndex(), stack);
        }

        @Override
        public int func_75219_a() {
            return handler.getSlotLimit(this.getSlotIndex());
        }

        @Override
        public int func_178170_b(@Nonnull ItemStack stack) {
            return handler.getSlotLimit(this.getSlotIndex());
        }
    }

    /** The output is filled by the tile only; the player can just take it. */
    static class SlotOutput extends SlotItemHandler {
        SlotOutput(ItemStackHandler handler, int index, int xPosition, int yPosition) {
            super(handler, index, xPosition, yPosition);
        }

        @Override
        public boolean func_75214_a(@Nonnull ItemStack stack) {
            return false;
        }
    }
}
