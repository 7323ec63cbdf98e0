// Stand-in for Minecraft 1.12.2's Bootstrap: registers the vanilla blocks, items, ore names, enchantments and the librarian once.
package net.minecraft.init;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFlower;
import net.minecraft.block.BlockPlanks;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemMultiTexture;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Registers the stub's blocks, the item forms of those outside NO_ITEM, its items, the chest tile
 * entity, enchantments, ore entries and one villager profession; Minecraft's bootstrap does much
 * more, such as setting up dispenser behaviours, which nothing here does.
 */
public class Bootstrap {
    private static boolean registered;

    /** Blocks that have no item of their own (crops, liquids, and blocks placed by a separate item). */
    private static final Set<Block> NO_ITEM = new HashSet<>(Arrays.asList(
            Blocks.field_150350_a, Blocks.field_150355_j, Blocks.field_150358_i, Blocks.field_150464_aj, Blocks.field_150459_bM,
            Blocks.field_150469_bN, Blocks.field_185773_cZ, Blocks.field_150388_bm, Blocks.field_150436_aH, Blocks.field_150375_by,
            Blocks.field_150393_bb, Blocks.field_150394_bc, Blocks.field_180413_ao, Blocks.field_150324_C));

    /** Registers everything; a second call does nothing. */
    public static void func_151354_b() {
        if (registered) return;
        registered = true;
        for (Block block : Blocks.all()) ForgeRegistries.BLOCKS.register(block);
        for (Item item : Items.all()) ForgeRegistries.ITEMS.register(item);
        for (Block block : Blocks.all()) {
            if (NO_ITEM.contains(block)) continue;
            Item item = itemFor(block);
            item.setRegistryName(block.getRegistryName());
            ForgeRegistries.ITEMS.register(item);
        }
        TileEntity.func_190560_a("minecraft:chest", TileEntityChest.class);
        Enchantment.func_185257_f();
        OreDictionary.initVanillaEntries();

        VillagerRegistry.VillagerProfession librarian = new VillagerRegistry.VillagerProfession("minecraft:librarian",
                "minecraft:textures/entity/villager/librarian.png", "minecraft:textures/entity/zombie_villager/zombie_librarian.png");
        new VillagerRegistry.VillagerCareer(librarian, "librarian");
        new VillagerRegistry.VillagerCareer(librarian, "cartographer");
        ForgeRegistries.VILLAGER_PROFESSIONS.register(librarian);
    }

    /** The item of a block: blocks with variants keep the variant in the item's damage. */
    private static Item itemFor(Block block) {
        if (block == Blocks.field_150362_t) {
            // Leaves placed from the item never decay (bit 2 of the meta).
            return new ItemMultiTexture(block, block, s -> BlockPlanks.EnumType.func_176837_a(s.func_77960_j() & 3).func_176840_c()) {
                @Override
                public int func_77647_b(int damage) { return damage | 4; }
            };
        }
        if (block == Blocks.field_150345_g || block == Blocks.field_150344_f || block == Blocks.field_150364_r) {
            int mask = block == Blocks.field_150364_r ? 3 : 7;
            return new ItemMultiTexture(block, block, s -> BlockPlanks.EnumType.func_176837_a(s.func_77960_j() & mask).func_176840_c());
        }
        if (block == Blocks.field_150325_L) {
            return new ItemMultiTexture(block, block, s -> EnumDyeColor.func_176764_b(s.func_77960_j()).func_176610_l());
        }
        if (block == Blocks.field_150327_N || block == Blocks.field_150328_O) {
            BlockFlower.EnumFlowerColor color = ((BlockFlower) block).func_176495_j();
            return new ItemMultiTexture(block, block, s -> BlockFlower.EnumFlowerType.func_176967_a(color, s.func_77960_j()).func_176610_l());
        }
        return new ItemBlock(block);
    }
}
