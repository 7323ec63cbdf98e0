// Stand-in for Minecraft 1.12.2's LootTable (with Forge's named pools): a list of pools, rolled in turn.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;

public class LootTable {
    public static final LootTable field_186464_a = new LootTable(new LootPool[0]);

    static {
        field_186464_a.freeze();
    }

    private final List<LootPool> pools;
    private boolean frozen;

    public LootTable(LootPool[] pools) { this.pools = new ArrayList<>(Arrays.asList(pools)); }

    /** Forge: pool names are unique in a table, and a finished table cannot change. */
    public void addPool(LootPool pool) {
        checkFrozen();
        for (LootPool p : pools) {
            if (p == pool || p.getName().equals(pool.getName())) {
                throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
            }
        }
        pools.add(pool);
    }

    /** The pools in order (a host helper for listing a table). */
    public List<LootPool> getPools() { return Collections.unmodifiableList(pools); }

    public void freeze() { frozen = true; }

    private void checkFrozen() {
        if (frozen) throw new RuntimeException("Attempted to modify LootTable after being finalized!");
    }

    /** Rolls every pool once and returns what came out. */
    public List<ItemStack> func_186462_a(Random rand, LootContext context) {
        List<ItemStack> stacks = new ArrayList<>();
        for (LootPool p : pools) p.func_186449_b(stacks, rand, context);
        return stacks;
    }
}
