// Stand-in for Minecraft 1.12.2's Items: the vanilla items the mod names, each made once with its "minecraft:" name, key and stack size.
package net.minecraft.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemBlockSpecial;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemEnchantedBook;
import net.minecraft.item.ItemSeeds;
import net.minecraft.util.ResourceLocation;

/**
 * Items are made and named by item() when the class loads and kept in order for all(); Minecraft
 * instead reads them from the item registry and throws if Bootstrap has not run.
 */
public class Items {
    private static final List<Item> ALL = new ArrayList<>();

    public static final Item field_190931_a = item("air", "air", new Item());
    public static final Item field_151014_N = item("wheat_seeds", "seeds", new ItemSeeds(Blocks.field_150464_aj, Blocks.field_150458_ak));
    public static final Item field_151015_O = item("wheat", "wheat", new Item());
    /**
     * Carrot and potato are plain seeds here, while in Minecraft they are also food.
     */
    public static final Item field_151172_bF = item("carrot", "carrots", new ItemSeeds(Blocks.field_150459_bM, Blocks.field_150458_ak));
    public static final Item field_151174_bG = item("potato", "potato", new ItemSeeds(Blocks.field_150469_bN, Blocks.field_150458_ak));
    public static final Item field_185163_cU = item("beetroot_seeds", "beetroot_seeds", new ItemSeeds(Blocks.field_185773_cZ, Blocks.field_150458_ak));
    /**
     * Beetroot, melon slice, apple, beef, ender pearl and water bucket are plain Items here,
     * without the eating, throwing or pouring they have in Minecraft.
     */
    public static final Item field_185164_cV = item("beetroot", "beetroot", new Item());
    public static final Item field_151075_bm = item("nether_wart", "netherStalkSeeds", new ItemSeeds(Blocks.field_150388_bm, Blocks.field_150425_aM));
    public static final Item field_151080_bb = item("pumpkin_seeds", "seeds_pumpkin", new ItemSeeds(Blocks.field_150393_bb, Blocks.field_150458_ak));
    public static final Item field_151081_bc = item("melon_seeds", "seeds_melon", new ItemSeeds(Blocks.field_150394_bc, Blocks.field_150458_ak));
    public static final Item field_151127_ba = item("melon", "melon", new Item());
    public static final Item field_151120_aE = item("reeds", "reeds", new ItemBlockSpecial(Blocks.field_150436_aH));
    public static final Item field_151034_e = item("apple", "apple", new Item());
    public static final Item field_151055_y = item("stick", "stick", new Item());
    public static final Item field_151100_aR = item("dye", "dyePowder", new ItemDye());
    public static final Item field_151102_aT = item("sugar", "sugar", new Item());
    public static final Item field_151121_aF = item("paper", "paper", new Item());
    public static final Item field_151122_aG = item("book", "book", new Item());
    public static final Item field_151134_bR = item("enchanted_book", "enchantedBook", new ItemEnchantedBook());
    public static final Item field_151043_k = item("gold_ingot", "ingotGold", new Item());
    public static final Item field_151045_i = item("diamond", "diamond", new Item());
    public static final Item field_151166_bC = item("emerald", "emerald", new Item());
    public static final Item field_151156_bN = item("nether_star", "netherStar", new Item());
    public static final Item field_151079_bi = item("ender_pearl", "enderPearl", new Item().func_77625_d(16));
    public static final Item field_151061_bv = item("ender_eye", "eyeOfEnder", new Item());
    public static final Item field_151132_bS = item("comparator", "comparator", new Item());
    public static final Item field_151131_as = item("water_bucket", "bucketWater", new Item().func_77625_d(1));
    public static final Item field_151057_cb = item("name_tag", "nameTag", new Item());
    public static final Item field_151116_aA = item("leather", "leather", new Item());
    public static final Item field_151082_bd = item("beef", "beefRaw", new Item());
    public static final Item field_151083_be = item("cooked_beef", "beefCooked", new Item());

    private static Item item(String name, String key, Item item) {
        item.setRegistryName(new ResourceLocation("minecraft", name));
        item.func_77655_b(key);
        ALL.add(item);
        return item;
    }

    /** Every item above, in the order the bootstrap registers them (item blocks are made by the bootstrap). */
    public static List<Item> all() { return Collections.unmodifiableList(ALL); }
}
