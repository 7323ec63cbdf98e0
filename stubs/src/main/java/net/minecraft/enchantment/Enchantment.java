// Stand-in for Minecraft 1.12.2's Enchantment: a few registered enchantments with their level range, rarity and enchantability window.
package net.minecraft.enchantment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * Registers only seven vanilla enchantments under their game ids, each with a level window from
 * one shared formula; unlike the game, an enchantment here has no item type or equipment slots, so
 * nothing limits which items it fits.
 */
public class Enchantment extends IForgeRegistryEntry.Impl<Enchantment> {
    private static final List<Enchantment> ALL = new ArrayList<>();
    private static final Map<Integer, Enchantment> BY_ID = new HashMap<>();
    private static final Map<Enchantment, Integer> IDS = new HashMap<>();

    private final Rarity rarity;
    private final int maxLevel;
    private final int minBase, minPerLevel, window;
    private final boolean treasure;
    protected String field_77350_z;

    /**
     * Enchantability window for level L: from minBase + (L - 1) * minPerLevel, {@code window} wide.
     */
    protected Enchantment(Rarity rarity, String name, int maxLevel, int minBase, int minPerLevel, int window, boolean treasure) {
        this.rarity = rarity;
        this.field_77350_z = name;
        this.maxLevel = maxLevel;
        this.minBase = minBase;
        this.minPerLevel = minPerLevel;
        this.window = window;
        this.treasure = treasure;
    }

    /** Registers the enchantments this host knows (ids as in the game); a second call does nothing. */
    public static void func_185257_f() {
        if (!ALL.isEmpty()) return;
        register(0, "protection", new Enchantment(Rarity.COMMON, "protect.all", 4, 1, 11, 11, false));
        register(16, "sharpness", new Enchantment(Rarity.COMMON, "damage.all", 5, 1, 11, 20, false));
        register(32, "efficiency", new Enchantment(Rarity.COMMON, "digging", 5, 1, 10, 50, false));
        register(33, "silk_touch", new Enchantment(Rarity.VERY_RARE, "untouching", 1, 15, 0, 50, false));
        register(34, "unbreaking", new Enchantment(Rarity.UNCOMMON, "durability", 3, 5, 8, 50, false));
        register(35, "fortune", new Enchantment(Rarity.RARE, "lootBonusDigger", 3, 15, 9, 50, false));
        register(70, "mending", new Enchantment(Rarity.RARE, "mending", 1, 25, 25, 50, true));
    }

    private static void register(int id, String name, Enchantment e) {
        e.setRegistryName(new ResourceLocation("minecraft", name));
        ALL.add(e);
        BY_ID.put(id, e);
        IDS.put(e, id);
    }

    /** Every registered enchantment, in registration order. */
    public static List<Enchantment> getAll() { return Collections.unmodifiableList(ALL); }

    public static int func_185258_b(Enchantment e) {
        Integer id = IDS.get(e);
        return id == null ? -1 : id;
    }

    public Rarity func_77324_c() { return rarity; }

    public int func_77319_d() { return 1; }

    public int func_77325_b() { return maxLevel; }

    /**
     * One linear formula serves every enchantment here, where each game enchantment class computes
     * its own range.
     */
    public int func_77321_a(int level) { return minBase + (level - 1) * minPerLevel; }

    public int func_77317_b(int level) { return func_77321_a(level) + window; }

    public boolean func_185261_e() { return treasure; }

    /** Silk touch and fortune exclude each other; an enchantment never goes with itself. */
    public boolean func_191560_c(Enchantment other) {
        if (this == other) return false;
        String a = String.valueOf(getRegistryName()), b = String.valueOf(other.getRegistryName());
        return !(a.equals("minecraft:silk_touch") && b.equals("minecraft:fortune") || a.equals("minecraft:fortune") && b.equals("minecraft:silk_touch"));
    }

    @Override
    public String toString() { return String.valueOf(getRegistryName()); }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        public int func_185270_a() { return weight; }
    }
}
