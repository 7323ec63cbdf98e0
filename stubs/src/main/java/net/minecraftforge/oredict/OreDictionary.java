// Stand-in for Forge 1.12.2's OreDictionary: ore names given to item stacks (any meta with WILDCARD_VALUE), with Forge's vanilla names.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class OreDictionary {
    public static final int WILDCARD_VALUE = Short.MAX_VALUE;

    private static final List<String> idToName = new ArrayList<>();
    private static final Map<String, Integer> nameToId = new HashMap<>();
    /** item -> (meta, or WILDCARD_VALUE) -> ore ids */
    private static final Map<Item, Map<Integer, Set<Integer>>> stackToIds = new IdentityHashMap<>();
    private static boolean vanillaDone;

    /** The names Forge gives to vanilla things (those the mod checks); a second call does nothing. */
    public static void initVanillaEntries() {
        if (vanillaDone) return;
        vanillaDone = true;
        registerOre("logWood", new ItemStack(Blocks.field_150364_r, 1, WILDCARD_VALUE));
        registerOre("treeSapling", new ItemStack(Blocks.field_150345_g, 1, WILDCARD_VALUE));
        registerOre("cropWheat", new ItemStack(Items.field_151015_O));
        registerOre("cropPotato", new ItemStack(Items.field_151174_bG));
        registerOre("cropCarrot", new ItemStack(Items.field_151172_bF));
        registerOre("cropNetherWart", new ItemStack(Items.field_151075_bm));
    }

    public static int getOreID(String name) {
        Integer id = nameToId.get(name);
        if (id == null) {
            id = idToName.size();
            idToName.add(name);
            nameToId.put(name, id);
        }
        return id;
    }

    public static String getOreName(int id) { return id >= 0 && id < idToName.size() ? idToName.get(id) : "Unknown"; }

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

    public static void registerOre(String name, ItemStack ore) {
        if (name == null || name.isEmpty() || ore.func_190926_b()) return;
        if (ore.func_77973_b().getRegistryName() == null) return;
        int id = getOreID(name);
        stackToIds.computeIfAbsent(ore.func_77973_b(), k -> new HashMap<>())
                .computeIfAbsent(ore.func_77952_i(), k -> new TreeSet<>()).add(id);
    }

}
