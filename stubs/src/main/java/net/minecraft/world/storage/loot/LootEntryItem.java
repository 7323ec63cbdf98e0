// Stand-in for Minecraft 1.12.2's LootEntryItem: an entry giving one item, passed through its functions.
package net.minecraft.world.storage.loot;

import java.util.Collection;
import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;

public class LootEntryItem extends LootEntry {
    protected final Item field_186368_a;
    protected final LootFunction[] field_186369_b;

    public LootEntryItem(Item item, int weight, int quality, LootFunction[] functions, LootCondition[] conditions, String entryName) {
        super(weight, quality, conditions, entryName);
        this.field_186368_a = item;
        this.field_186369_b = functions;
    }

    /** The stack after each function whose conditions pass; split into full stacks when it is larger than one. */
    @Override
    public void func_186363_a(Collection<ItemStack> stacks, Random rand, LootContext context) {
        ItemStack stack = new ItemStack(field_186368_a);
        for (LootFunction f : field_186369_b) {
            if (LootPool.testAll(f.func_186554_a(), rand, context)) stack = f.func_186553_a(stack, rand, context);
        }
        if (stack.func_190926_b()) return;
        int max = stack.func_77976_d();
        while (stack.func_190916_E() > max) {
            stacks.add(stack.func_77979_a(max));
        }
        stacks.add(stack);
    }

    @Override
    public String toString() { return entryName + " (" + field_186368_a.getRegistryName() + ", weight " + field_186364_c + ")"; }
}
