package com.norlarel;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;
import net.minecraft.entity.Entity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** What the station tests share: live entities, chest counts, the hologram count, filling, powering and building. */
final class Stations {
    private Stations() {}

    /** The live entities of that type in the world, in the world's order. */
    static <T extends Entity> List<T> all(Game g, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity e : g.world.field_72996_f) if (type.isInstance(e) && !e.field_70128_L) found.add(type.cast(e));
        return found;
    }

    /** The first live entity of that type, or null. */
    static <T extends Entity> T first(Game g, Class<T> type) {
        List<T> found = all(g, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** How many of the item the inventory holds, of any meta. */
    static int count(IInventory inv, Item item) { return count(inv, item, -1); }

    /** How many of the item with that meta (any when negative) the inventory holds. */
    static int count(IInventory inv, Item item, int meta) {
        int n = 0;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack s = inv.func_70301_a(i);
            if (s.func_77973_b() == item && (meta < 0 || s.func_77960_j() == meta)) n += s.func_190916_E();
        }
        return n;
    }

    /** How many of the item with that meta (any when negative) the chest at pos holds. */
    static int count(Game g, BlockPos chest, Item item, int meta) {
        IItemHandler h = g.world.func_175625_s(chest).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        int n = 0;
        for (int i = 0; i < h.getSlots(); i++) {
            ItemStack s = h.getStackInSlot(i);
            if (s.func_77973_b() == item && (meta < 0 || s.func_77960_j() == meta)) n += s.func_190916_E();
        }
        return n;
    }

    /** How many of the item the chest at pos holds. */
    static int count(Game g, BlockPos chest, Item item) { return count(g, chest, item, -1); }

    /** The number of hologram boxes one render outlines. */
    static int holograms(Game g) {
        Matcher m = Pattern.compile("hologram boxes: (\\d+)").matcher(g.render());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The open screen's text, one line each. */
    static String screen(Game g) { return String.join("\n", g.screenText()); }

    /** Puts a copy of each stack into the chest at pos, in order (a layout's getRequiredResources). */
    static void fill(Game g, BlockPos chest, List<ItemStack> stacks) {
        for (ItemStack s : stacks) g.fill(chest, s.func_77946_l());
    }

    /**
     * A Singularity Generator placed at pos looking `look`, its screen opened and 64 of `seeds` put in; the screen stays
     * open. Seeds of another mod are first registered with their essence, as the example's `item` verb does.
     */
    static void power(Game g, BlockPos pos, EnumFacing look, String seeds) {
        if (!seeds.startsWith("norlarel:")) {
            for (String id : new String[] {seeds, seeds.replace("_seeds", "_essence")}) {
                if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation(id))) Main.run(g, "item " + id);
            }
        }
        g.place("norlarel:singularity_generator", pos, look);
        g.use(pos);
        g.put(0, Game.stack(seeds, 64));
    }

    /** With a station's screen open: ticks `wait`, draws a frame (it sets Build's state) and presses Build, which must work. */
    static void pressBuild(Game g, int wait) {
        g.tick(wait);
        g.screenText();
        assertTrue(g.screen().hostPressButton(0));
    }

    /** Opens the station's screen, presses Build after `wait` ticks, closes the screen and ticks `ticks` for the build. */
    static void build(Game g, BlockPos station, int wait, int ticks) {
        g.use(station);
        pressBuild(g, wait);
        g.mc.func_147108_a(null);
        g.tick(ticks);
    }
}
