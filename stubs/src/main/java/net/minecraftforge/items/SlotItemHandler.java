// Stand-in for Forge 1.12.2's SlotItemHandler: a container slot backed by an item handler.
package net.minecraftforge.items;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class SlotItemHandler extends Slot {
    private static final InventoryBasic EMPTY_INVENTORY = new InventoryBasic("[Null]", true, 0);
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(EMPTY_INVENTORY, index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    public IItemHandler getItemHandler() { return itemHandler; }

    /** Valid when the handler would take at least one of the stack into this slot were it empty. */
    @Override
    public boolean func_75214_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        ItemStack remainder;
        if (itemHandler instanceof IItemHandlerModifiable) {
            IItemHandlerModifiable modifiable = (IItemHandlerModifiable) itemHandler;
            ItemStack current = itemHandler.getStackInSlot(index);
            modifiable.setStackInSlot(index, ItemStack.field_190927_a);
            remainder = itemHandler.insertItem(index, stack, true);
            modifiable.setStackInSlot(index, current);
        } else {
            remainder = itemHandler.insertItem(index, stack, true);
        }
        return remainder.func_190916_E() < stack.func_190916_E();
    }

    @Override
    public ItemStack func_75211_c() { return itemHandler.getStackInSlot(index); }

    @Override
    public void func_75215_d(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        func_75218_e();
    }

    @Override
    public void func_75218_e() {
    }

    @Override
    public int func_75219_a() { return itemHandler.getSlotLimit(index); }

    /** How many of this stack the slot could hold, asked of the handler. */
    @Override
    public int func_178170_b(ItemStack stack) {
        ItemStack max = stack.func_77946_l();
        max.func_190920_e(stack.func_77976_d());
        if (itemHandler instanceof IItemHandlerModifiable) {
            IItemHandlerModifiable modifiable = (IItemHandlerModifiable) itemHandler;
            ItemStack current = itemHandler.getStackInSlot(index);
            modifiable.setStackInSlot(index, ItemStack.field_190927_a);
            ItemStack remainder = itemHandler.insertItem(index, max, true);
            modifiable.setStackInSlot(index, current);
            return max.func_190916_E() - remainder.func_190916_E();
        }
        ItemStack remainder = itemHandler.insertItem(index, max, true);
        return max.func_190916_E() - remainder.func_190916_E() + itemHandler.getStackInSlot(index).func_190916_E();
    }

    @Override
    public boolean func_82869_a(EntityPlayer player) { return !itemHandler.extractItem(index, 1, true).func_190926_b(); }

    @Override
    public ItemStack func_75209_a(int amount) { return itemHandler.extractItem(index, amount, false); }
}
