// Stand-in for Minecraft 1.12.2's LootCondition: a test a pool or entry must pass to be rolled.
package net.minecraft.world.storage.loot.conditions;

import java.util.Random;

import net.minecraft.world.storage.loot.LootContext;

public interface LootCondition {
    boolean func_186618_a(Random rand, LootContext context);
}
