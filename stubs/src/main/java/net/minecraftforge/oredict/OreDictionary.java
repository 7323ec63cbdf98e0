// Stand-in for Forge 1.12.2's OreDictionary: ore names given to item stacks (any meta with WILDCARD_VALUE), with Forge's vanilla names.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class OreDictionary {
    public static final int WILDCARD_VALUE = Short.MAX_VALUE;

    private static final List<String> idToName = new ArrayList<>();
    private static final Map<String, Integer> nameToId = new HashMap<>();
    private static final List<NonNullList<ItemStack>> idToStack = new ArrayList<>();
    /** item -> (meta, or WILDCARD_VALUE) -> ore ids */
    private static final Map<Item, Map<Integer, Set<Integer>>> stackToIds = new IdentityHashMap<>();
    private static boolean vanillaDone;

    /** The names Forge gives to vanilla things (the ones this host has); a second call does nothing. */
    public static void initVanillaEntries() {
        if (vanillaDone) return;
        vanillaDone = true;
        registerOre("logWood", new ItemStack(Blocks.field_150364_r, 1, WILDCARD_VALUE));
        registerOre("plankWood", new ItemStack(Blocks.field_150344_f, 1, WILDCARD_VALUE));
        registerOre("fenceWood", Blocks.field_180407_aO);
        registerOre("fenceGateWood", Blocks.field_180390_bo);
        registerOre("stickWood", Items.field_151055_y);
        registerOre("treeSapling", new ItemStack(Blocks.field_150345_g, 1, WILDCARD_VALUE));
        registerOre("treeLeaves", new ItemStack(Blocks.field_150362_t, 1, WILDCARD_VALUE));
        registerOre("gemDiamond", Items.field_151045_i);
        registerOre("gemEmerald", Items.field_151166_bC);
        registerOre("gemLapis", new ItemStack(Items.field_151100_aR, 1, EnumDyeColor.BLUE.func_176767_b()));
        registerOre("ingotGold", Items.field_151043_k);
        registerOre("blockGold", Blocks.field_150340_R);
        registerOre("blockIron", Blocks.field_150339_S);
        registerOre("blockLapis", Blocks.field_150368_y);
        registerOre("blockDiamond", Blocks.field_150484_ah);
        registerOre("blockRedstone", Blocks.field_150451_bX);
        registerOre("blockEmerald", Blocks.field_150475_bE);
        registerOre("cropWheat", Items.field_151015_O);
        registerOre("cropPotato", Items.field_151174_bG);
        registerOre("cropCarrot", Items.field_151172_bF);
        registerOre("cropNetherWart", Items.field_151075_bm);
        registerOre("sugarcane", Items.field_151120_aE);
        registerOre("paper", Items.field_151121_aF);
        registerOre("enderpearl", Items.field_151079_bi);
        registerOre("netherStar", Items.field_151156_bN);
        registerOre("leather", Items.field_151116_aA);
        registerOre("dirt", new ItemStack(Blocks.field_150346_d, 1, WILDCARD_VALUE));
        registerOre("grass", Blocks.field_150349_c);
        registerOre("sand", new ItemStack(Blocks.field_150354_m, 1, WILDCARD_VALUE));
        registerOre("obsidian", Blocks.field_150343_Z);
        registerOre("torch", Blocks.field_150478_aa);
        registerOre("workbench", Blocks.field_150462_ai);
        registerOre("chest", Blocks.field_150486_ae);
        registerOre("chestWood", Blocks.field_150486_ae);
        registerOre("paneGlass", Blocks.field_150410_aZ);
        registerOre("paneGlassColorless", Blocks.field_150410_aZ);
        registerOre("wool", new ItemStack(Blocks.field_150325_L, 1, WILDCARD_VALUE));
        String[] dyes = {"Black", "Red", "Green", "Brown", "Blue", "Purple", "Cyan", "LightGray", "Gray", "Pink", "Lime", "Yellow",
                "LightBlue", "Magenta", "Orange", "White"};
        for (int meta = 0; meta < 16; meta++) {
            ItemStack dye = new ItemStack(Items.field_151100_aR, 1, meta);
            registerOre("dye" + dyes[meta], dye);
            registerOre("dye", dye);
        }
    }

    public static int getOreID(String name) {
        Integer id = nameToId.get(name);
        if (id == null) {
            id = idToName.size();
            idToName.add(name);
            nameToId.put(name, id);
            idToStack.add(NonNullList.func_191196_a());
        }
        return id;
    }

    public static String getOreName(int id) { return id >= 0 && id < idToName.size() ? idToName.get(id) : "Unknown"; }

    public static String[] getOreNames() { return idToName.toArray(new String[0]); }

    public static boolean doesOreNameExist(String name) { return nameToId.containsKey(name); }

    /** The ore ids of a stack: those given to its item at its meta and at any meta, in increasing order. */
    public static int[] getOreIDs(ItemStack stack) {
        if (stack.func_190926_b()) throw new IllegalArgumentException("Stack can not be invalid!");
        Set<Integer> set = new TreeSet<>();
        Map<Integer, Set<Integer>> byMeta = stackToIds.get(stack.func_77973_b());
        if (byMeta != null) {
            Set<Integer> any = byMeta.get(WILDCARD_VALUE);
            if (any != null) set.addAll(any);
            Set<Integer> exact = byMeta.get(stack.func_77952_i());
            if (exact != null) set.addAll(exact);
        }
        int[] ids = new int[set.size()];
        int i = 0;
        for (int id : set) ids[i++] = id;
        return ids;
    }

    /** The stacks registered under a name (empty when none). */
    public static NonNullList<ItemStack> getOres(String name) {
        return idToStack.get(getOreID(name));
    }

    public static List<ItemStack> getOres(String name, boolean alwaysCreateEntry) {
        if (!alwaysCreateEntry && !nameToId.containsKey(name)) return Collections.emptyList();
        return getOres(name);
    }

    public static void registerOre(String name, Item item) { registerOre(name, new ItemStack(item)); }

    public static void registerOre(String name, Block block) { registerOre(name, new ItemStack(block)); }

    public static void registerOre(String name, ItemStack ore) {
        if (name == null || name.isEmpty() || ore.func_190926_b()) return;
        if (ore.func_77973_b().getRegistryName() == null) return;
        int id = getOreID(name);
        stackToIds.computeIfAbsent(ore.func_77973_b(), k -> new HashMap<>())
                .computeIfAbsent(ore.func_77952_i(), k -> new TreeSet<>()).add(id);
        ItemStack copy = ore.func_77946_l();
        copy.func_190920_e(1);
        idToStack.get(id).add(copy);
    }

    /** Whether input matches target, a target with WILDCARD_VALUE matching any meta unless strict. */
    public static boolean itemMatches(ItemStack target, ItemStack input, boolean strict) {
        if (input.func_190926_b() && !target.func_190926_b() || !input.func_190926_b() && target.func_190926_b()) return false;
        return target.func_77973_b() == input.func_77973_b()
                && (target.func_77960_j() == WILDCARD_VALUE && !strict || target.func_77960_j() == input.func_77960_j());
    }
}
