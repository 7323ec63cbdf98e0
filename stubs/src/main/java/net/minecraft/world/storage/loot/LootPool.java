// Stand-in for Minecraft 1.12.2's LootPool (with Forge's name): rolls weighted entries when its conditions pass.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public class LootPool {
    private final List<LootEntry> lootEntries;
    private final List<LootCondition> poolConditions;
    private RandomValueRange rolls;
    private RandomValueRange bonusRolls;
    private final String name;

    public LootPool(LootEntry[] entries, LootCondition[] conditions, RandomValueRange rolls, RandomValueRange bonusRolls, String name) {
        this.lootEntries = new ArrayList<>(Arrays.asList(entries));
        this.poolConditions = new ArrayList<>(Arrays.asList(conditions));
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
        this.name = name;
    }

    public String getName() { return name; }

    static boolean testAll(LootCondition[] conditions, Random rand, LootContext context) {
        if (conditions == null) return true;
        for (LootCondition c : conditions) if (!c.func_186618_a(rand, context)) return false;
        return true;
    }

    /** When the pool's conditions pass: rolls (plus bonus rolls times luck) weighted picks among the entries whose conditions pass. */
    public void func_186449_b(Collection<ItemStack> stacks, Random rand, LootContext context) {
        if (!testAll(poolConditions.toArray(new LootCondition[0]), rand, context)) return;
        int n = rolls.func_186511_a(rand) + (int) Math.floor(bonusRolls.func_186507_b(rand) * context.func_186491_f());
        for (int i = 0; i < n; i++) rollOnce(stacks, rand, context);
    }

    private void rollOnce(Collection<ItemStack> stacks, Random rand, LootContext context) {
        List<LootEntry> usable = new ArrayList<>();
        int total = 0;
        for (LootEntry e : lootEntries) {
            if (!testAll(e.field_186366_e, rand, context)) continue;
            int w = e.func_186361_a(context.func_186491_f());
            if (w > 0) {
                usable.add(e);
                total += w;
            }
        }
        if (total == 0) return;
        int r = rand.nextInt(total);
        for (LootEntry e : usable) {
            r -= e.func_186361_a(context.func_186491_f());
            if (r < 0) {
                e.func_186363_a(stacks, rand, context);
                return;
            }
        }
    }
}
