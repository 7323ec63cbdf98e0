/*
 * Checks the mod's client-side results inside a freshly started Game for each test: the
 * librarian's blueprint trades, the blueprint pool added to six chest loot tables, the creative
 * tab's contents, item model mappings, and what a render pass draws for workers, machines and
 * unbuilt stations. Two helpers share the work. modItems gives the sorted set of the mod's
 * registered items, which the tab and model tests compare against. render reads the renderer and
 * hologram counts out of the text that Game.render returns.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Game;
import net.minecraft.client.resources.I18n;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.Test;

public class ProxyTest {

    /**
     * A TreeSet keeps the names sorted and without duplicates, so whole sets can be compared with
     * assertEquals whatever order the registry iterates in.
     */
    private static TreeSet<String> modItems() {
        TreeSet<String> names = new TreeSet<>();
        for (Item i : ForgeRegistries.ITEMS) if (i.getRegistryName().func_110624_b().equals("norlarel")) names.add(i.getRegistryName().toString());
        return names;
    }

    @Test
    public void theLibrariansFirstCareerSellsTheSixteenBlueprintsForEmeralds() throws Exception {
        Game g = new Game();
        StringBuilder sb = new StringBuilder();
        // Each line of the text is the map key, then the recipe's func_77394_a stack, then its
        // func_77397_d stack. The expected string therefore fixes both the key order and the
        // recipe order within each key.
        for (Map.Entry<Integer, List<MerchantRecipe>> e : g.trades().entrySet()) {
            for (MerchantRecipe r : e.getValue()) sb.append(e.getKey()).append(' ').append(r.func_77394_a()).append(' ').append(r.func_77397_d()).append('\n');
        }
        String b = " 1xnorlarel:blueprint_";
        // Keys 1 to 4 hold 4, 2, 8 and 2 trades, 16 in all, for example "1 16xminecraft:emerald
        // 1xnorlarel:blueprint_greenhouse_basic".
        assertEquals("1 16xminecraft:emerald" + b + "greenhouse_basic\n1 8xminecraft:emerald" + b + "speed_upgrade\n"
                + "1 8xminecraft:emerald" + b + "capacity_upgrade\n1 8xminecraft:emerald" + b + "energy_upgrade\n"
                + "2 24xminecraft:emerald" + b + "greenhouse_advanced\n2 16xminecraft:emerald" + b + "wireless_receiver\n"
                + "3 36xminecraft:emerald" + b + "greenhouse_elite\n3 32xminecraft:emerald" + b + "farm_controller\n"
                + "3 36xminecraft:emerald" + b + "farmer_station\n3 36xminecraft:emerald" + b + "forester_station\n"
                + "3 36xminecraft:emerald" + b + "gardener_station\n3 36xminecraft:emerald" + b + "butcher_station\n"
                + "3 36xminecraft:emerald" + b + "shepherd_station\n3 36xminecraft:emerald" + b + "librarian_station\n"
                + "4 54xminecraft:emerald" + b + "greenhouse_ultimate\n4 54xminecraft:emerald" + b + "singularity_generator\n", sb.toString());
    }

    @Test
    public void sixVanillaChestTablesRollTheBlueprintsInHalfTheirChestsAndOthersGetNoPool() throws Exception {
        Game g = new Game();
        String[] tables = { "simple_dungeon", "abandoned_mineshaft", "desert_pyramid", "jungle_temple", "stronghold_corridor", "end_city_treasure" };
        // kinds[t] is how many distinct blueprints table t may yield, in the same order as tables.
        int[] kinds = { 4, 4, 10, 10, 10, 2 };
        for (int t = 0; t < tables.length; t++) {
            String name = "minecraft:chests/" + tables[t];
            List<String> pools = new ArrayList<>();
            for (LootPool p : Game.lootTable(name).getPools()) pools.add(p.getName());
            assertEquals(name, "[da_blueprints]", pools.toString());
            // A Random seeded with t makes the 4000 rolls repeatable for each table.
            Map<String, Integer> got = g.loot(name, 4000, new Random(t));
            assertEquals(name, kinds[t], got.size());
            int total = 0;
            for (Map.Entry<String, Integer> e : got.entrySet()) {
                assertTrue(e.getKey(), e.getKey().startsWith("norlarel:blueprint_"));
                // Half of the 4000 chests should hold a blueprint, split evenly among the kinds.
                // For simple_dungeon that is 2000 / 4 = 500 each, with a 25% tolerance of 125, so
                // 375 to 625 passes.
                assertEquals(name + " " + e.getKey(), 2000.0 / kinds[t], e.getValue(), 2000.0 / kinds[t] * 0.25);
                total += e.getValue();
            }
            // Summing the counts over every kind must come within 150 of 2000.
            assertEquals(name, 2000, total, 150);
        }
        // Tables outside the six get no added pool, and the igloo chest yields nothing at all.
        assertTrue(Game.lootTable("minecraft:chests/village_blacksmith").getPools().isEmpty());
        assertTrue(g.loot("minecraft:chests/igloo_chest", 100, new Random(0)).isEmpty());
    }

    @Test
    public void theCreativeTabShowsTheBasicGreenhouseAndHoldsAllButTheTestSeed() throws Exception {
        new Game();
        CreativeTabs tab = Game.tab("norlarel");
        assertEquals("Digital Agriculture", I18n.func_135052_a(tab.func_78013_b()));
        assertEquals("norlarel:greenhouse_basic", tab.func_78016_d().func_77973_b().getRegistryName().toString());
        TreeSet<String> shown = new TreeSet<>();
        for (ItemStack s : Game.tabItems(tab)) shown.add(s.func_77973_b().getRegistryName().toString());
        TreeSet<String> expected = modItems();
        expected.remove("norlarel:creative_test_seed");
        // 34 is the 35 mod items less the test seed; the set comparison below then checks the
        // names.
        assertEquals(34, shown.size());
        assertEquals(expected, shown);
    }

    @Test
    public void everyBlockItemAndItemMapsToItsInventoryModelAtMetaZero() throws Exception {
        new Game();
        TreeSet<String> mapped = new TreeSet<>();
        // Mappings of other namespaces are skipped. Each mod mapping must use meta 0 and the
        // registry name's "#inventory" variant.
        for (ModelLoader.Mapping m : Game.models()) {
            String name = m.item.getRegistryName().toString();
            if (!name.startsWith("norlarel:")) continue;
            assertEquals(0, m.meta);
            assertEquals(name + "#inventory", m.location.toString());
            mapped.add(name);
        }
        assertEquals(35, mapped.size());
        assertEquals(modItems(), mapped);
    }

    private static int[] render(Game g) {
        Matcher m = Pattern.compile("renderers run: (\\d+), hologram boxes: (\\d+)").matcher(g.render());
        // Fails the test if the render text lacks the summary line, rather than letting m.group
        // throw.
        assertTrue(m.find());
        return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
    }

    @Test
    public void everyWorkerIsDrawnThroughItsOwnRendererWithItsTexture() throws Exception {
        Game g = new Game();
        String[] trades = { "cyber", "forester", "gardener", "butcher", "shepherd", "librarian" };
        // Workers stand 2 blocks apart along x starting at 10.5, so each one is inside the render
        // and none overlap.
        for (int i = 0; i < trades.length; i++) g.spawn("norlarel:" + trades[i] + "_worker", 10.5 + 2 * i, 64, 10.5);
        String drawn = g.render();
        for (String trade : trades) {
            String texture = "textures/entity/" + trade + "_worker.png";
            // A match looks like " EntityCyberWorker norlarel:textures/entity/cyber_worker.png".
            // The assertNotNull below also requires that texture to exist on the test classpath.
            assertTrue(drawn, drawn.contains(" Entity" + Character.toUpperCase(trade.charAt(0)) + trade.substring(1) + "Worker norlarel:" + texture));
            assertNotNull(texture, ProxyTest.class.getResource("/assets/norlarel/" + texture));
        }
    }

    @Test
    public void machineRenderersAndTheHologramOfEveryUnbuiltStationRun() throws Exception {
        Game g = new Game();
        g.place("norlarel:greenhouse_basic", new BlockPos(100, 64, 0), EnumFacing.NORTH);
        g.place("norlarel:singularity_generator", new BlockPos(102, 64, 0), EnumFacing.NORTH);
        g.place("norlarel:digital_assembler", new BlockPos(104, 64, 0), EnumFacing.NORTH);
        // The three machines run three renderers and outline no hologram boxes.
        int[] before = render(g);
        assertEquals(3, before[0]);
        assertEquals(0, before[1]);
        String[] stations = { "farmer", "forester", "gardener", "butcher", "shepherd", "librarian" };
        for (int i = 0; i < stations.length; i++) {
            // Stations are placed 40 blocks apart toward negative z. The hologram count must rise
            // after each placement, showing that each unbuilt station adds its own outline.
            g.place("norlarel:" + stations[i] + "_station", new BlockPos(0, 64, -40 * (i + 1)), EnumFacing.NORTH);
            int[] now = render(g);
            assertTrue(stations[i], now[1] > before[1]);
            before = now;
        }
    }
}
