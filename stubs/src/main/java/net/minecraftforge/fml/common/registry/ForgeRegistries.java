// Stand-in for Forge 1.12.2's ForgeRegistries: the game's registries.
package net.minecraftforge.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Only four of Forge's registries; biomes, sounds and recipes are absent.
 */
public class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final ForgeRegistry<VillagerRegistry.VillagerProfession> VILLAGER_PROFESSIONS = new ForgeRegistry<>();
    public static final ForgeRegistry<EntityEntry> ENTITIES = new ForgeRegistry<>();
}
