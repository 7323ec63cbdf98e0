// Stand-in for Minecraft 1.12.2's Container: the slots of an open screen, click handling and change sync.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * Imitates slot bookkeeping, change sync, pickup clicks, shift-click moves and closing, but with
 * fewer click types and a different close than Minecraft's Container.
 */
public abstract class Container {
    public List<Slot> field_75151_b = new ArrayList<>();
    public NonNullList<ItemStack> field_75153_a = NonNullList.func_191196_a();
    protected List<IContainerListener> field_75149_d = new ArrayList<>();
    public int field_75152_c;

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        field_75153_a.add(ItemStack.field_190927_a);
        return slot;
    }

    public void func_75132_a(IContainerListener listener) {
        if (field_75149_d.contains(listener)) throw new IllegalArgumentException("Listener already listening");
        field_75149_d.add(listener);
        listener.func_71110_a(this, func_75138_a());
        func_75142_b();
    }

    public NonNullList<ItemStack> func_75138_a() {
        NonNullList<ItemStack> list = NonNullList.func_191196_a();
        for (Slot s : field_75151_b) list.add(s.func_75211_c());
        return list;
    }

    /** Sends each slot that changed since the last call to every listener. */
    public void func_75142_b() {
        for (int i = 0; i < field_75151_b.size(); i++) {
            ItemStack now = field_75151_b.get(i).func_75211_c();
            if (!ItemStack.func_77989_b(field_75153_a.get(i), now)) {
                field_75153_a.set(i, now.func_77946_l());
                for (IContainerListener l : field_75149_d) l.func_71111_a(this, i, field_75153_a.get(i));
            }
        }
    }

    public void func_75137_b(int id, int data) {
    }

    public Slot func_75139_a(int index) { return field_75151_b.get(index); }

    public void func_75141_a(int index, ItemStack stack) { func_75139_a(index).func_75215_d(stack); }

    public abstract boolean func_75145_c(EntityPlayer player);

    /** The default gives back the slot's stack unchanged, so a container that does not override it loops on shift-click. */
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = field_75151_b.get(index);
        return slot != null ? slot.func_75211_c() : ItemStack.field_190927_a;
    }

    /**
     * Only QUICK_MOVE, and PICKUP with button 0 or 1, are handled; SWAP, CLONE, THROW,
     * QUICK_CRAFT, PICKUP_ALL and other buttons give the empty stack and change nothing, whereas
     * Minecraft carries out each of them (hotbar swaps, creative cloning, throwing,
     * drag-splitting, collecting).
     */
    public ItemStack func_184996_a(int slotId, int dragType, ClickType type, EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0) return ItemStack.field_190927_a;
            Slot slot = field_75151_b.get(slotId);
            if (slot == null || !slot.func_82869_a(player)) return ItemStack.field_190927_a;
            ItemStack result = ItemStack.field_190927_a;
            ItemStack moved = func_82846_b(player, slotId);
            while (!moved.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), moved)) {
                result = moved.func_77946_l();
                moved = func_82846_b(player, slotId);
            }
            return result;
        }
        if (type != ClickType.PICKUP || (dragType != 0 && dragType != 1)) return ItemStack.field_190927_a;
        ItemStack held = inv.func_70445_o();
        if (slotId == -999) {
            if (!held.func_190926_b()) {
                player.func_71019_a(dragType == 0 ? held : held.func_77979_a(1), true);
                if (dragType == 0) inv.func_70437_b(ItemStack.field_190927_a);
            }
            return ItemStack.field_190927_a;
        }
        if (slotId < 0) return ItemStack.field_190927_a;
        Slot slot = field_75151_b.get(slotId);
        ItemStack inSlot = slot.func_75211_c();
        ItemStack result = inSlot.func_77946_l();
        if (inSlot.func_190926_b()) {
            if (!held.func_190926_b() && slot.func_75214_a(held)) {
                int n = Math.min(dragType == 0 ? held.func_190916_E() : 1, slot.func_178170_b(held));
                slot.func_75215_d(held.func_77979_a(n));
            }
        } else if (slot.func_82869_a(player)) {
            if (held.func_190926_b()) {
                int n = dragType == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
                inv.func_70437_b(slot.func_75209_a(n));
                if (slot.func_75211_c().func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
                slot.func_190901_a(player, inv.func_70445_o());
            } else if (slot.func_75214_a(held)) {
                if (sameKind(inSlot, held)) {
                    int n = Math.min(dragType == 0 ? held.func_190916_E() : 1, slot.func_178170_b(held) - inSlot.func_190916_E());
                    if (n > 0) {
                        held.func_190918_g(n);
                        inSlot.func_190917_f(n);
                        slot.func_75215_d(inSlot);
                    }
                } else if (held.func_190916_E() <= slot.func_178170_b(held)) {
                    slot.func_75215_d(held);
                    inv.func_70437_b(inSlot);
                }
            } else if (sameKind(inSlot, held) && held.func_77976_d() > 1 && held.func_190916_E() + inSlot.func_190916_E() <= held.func_77976_d()) {
                held.func_190917_f(inSlot.func_190916_E());
                slot.func_75209_a(inSlot.func_190916_E());
                if (slot.func_75211_c().func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
                slot.func_190901_a(player, inv.func_70445_o());
            }
        }
        if (inv.func_70445_o().func_190926_b()) inv.func_70437_b(ItemStack.field_190927_a);
        slot.func_75218_e();
        return result;
    }

    private static boolean sameKind(ItemStack a, ItemStack b) {
        return ItemStack.func_179545_c(a, b) && ItemStack.func_77970_a(a, b);
    }

    /** Moves the stack into slots start..end-1: first onto matching stacks, then into empty valid slots. */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.func_190926_b(); pass++) {
            for (int k = 0; k < end - start && !stack.func_190926_b(); k++) {
                Slot slot = field_75151_b.get(reverse ? end - 1 - k : start + k);
                ItemStack there = slot.func_75211_c();
                int max = Math.min(slot.func_75219_a(), stack.func_77976_d());
                if (pass == 0 && !there.func_190926_b() && sameKind(there, stack)) {
                    int n = Math.min(stack.func_190916_E(), max - there.func_190916_E());
                    if (n > 0) {
                        stack.func_190918_g(n);
                        there.func_190917_f(n);
                        slot.func_75218_e();
                        moved = true;
                    }
                } else if (pass == 1 && there.func_190926_b() && slot.func_75214_a(stack)) {
                    slot.func_75215_d(stack.func_77979_a(Math.min(stack.func_190916_E(), max)));
                    slot.func_75218_e();
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Gives any held stack back to the player when the screen closes. */
    public void func_75134_a(EntityPlayer player) {
        ItemStack held = player.field_71071_by.func_70445_o();
        if (!held.func_190926_b()) {
            // Here the held stack goes back into the player's inventory and is dropped only if
            // that fails; Minecraft 1.12.2 drops it straight away.
            if (!player.field_71071_by.func_70441_a(held)) player.func_71019_a(held, false);
            player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        }
    }
}
