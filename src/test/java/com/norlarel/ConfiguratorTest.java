/*
 * Covers the item-limit configurator: the limits file that LimitManager reads, and a screen,
 * opened by using the configurator item, that lists the server's limits five rows a page, sets a
 * limit for an item put into its ghost slot and removes limits row by row. Each test writes
 * config/norlarel_limits.txt through writeLimits, which reloads LimitManager so the file and the
 * limits in memory agree. keepFile and restoreFile wrap every test so the file ends as it began.
 * Screen checks read g.screenText(), whose last line is the page counter.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlarel.client.GuiConfigurator;
import com.norlarel.util.LimitManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConfiguratorTest {
    static final File FILE = new File("config/norlarel_limits.txt");
    /**
     * null records that no file existed before the test.
     */
    private byte[] saved;

    /** Other tests may read the limits file: it is put back as it was after each test. */
    @Before
    public void keepFile() throws Exception {
        new Game();
        saved = FILE.exists() ? Files.readAllBytes(FILE.toPath()) : null;
    }

    @After
    public void restoreFile() throws Exception {
        // Reloading after the restore makes later tests see the restored limits, not the ones this
        // test wrote.
        if (saved == null) FILE.delete();
        else Files.write(FILE.toPath(), saved);
        LimitManager.reloadLimits();
    }

    static void writeLimits(String... lines) throws Exception {
        Files.write(FILE.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        LimitManager.reloadLimits();
    }

    static String file() throws Exception {
        return new String(Files.readAllBytes(FILE.toPath()), StandardCharsets.UTF_8);
    }

    static ItemStack stack(Game g, String spec) {
        // Each item is registered only when it is missing, so stack can be called again and again
        // in one world; Game.stack can then resolve both ids.
        for (String id : new String[] {"mysticalagriculture:iron_seeds", "mysticalagriculture:iron_essence"}) {
            if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation(id))) Main.run(g, "item " + id);
        }
        return Game.stack(spec, 1);
    }

    /** Right-clicks with the configurator; the server's limits arrive on the next tick. */
    static Game open() throws Exception {
        Game g = new Game();
        g.player.func_184611_a(EnumHand.MAIN_HAND, Game.stack("norlarel:configurator", 1));
        Main.run(g, "useitem");
        g.tick(1);
        return g;
    }

    static String page(Game g) {
        List<String> text = g.screenText();
        // The last screen line is the page counter, such as "1/2".
        return text.get(text.size() - 1);
    }

    /** The names listed on the current page (rows of registered items). */
    static List<String> rows(Game g) {
        List<String> names = new ArrayList<>();
        // Entries whose ids are not registered, such as a:b, match none of these prefixes, so only
        // the three real items are counted.
        for (String s : g.screenText()) if (s.startsWith("Lapis") || s.startsWith("iron_") || s.equals("Bone Meal")) names.add(s);
        return names;
    }

    @Test
    public void missingLimitsFileIsWrittenWithItsDefaults() throws Exception {
        // With the file deleted, a reload writes it afresh with its defaults.
        FILE.delete();
        LimitManager.reloadLimits();
        // The iron_essence default of 10000 is written as a live line and iron_seeds at 100 as a
        // commented line, yet iron_seeds still reads 100; dye:4, with no line of its own here,
        // reads 10000.
        assertTrue(file().contains("\nmysticalagriculture:iron_essence = 10000\n"));
        assertTrue(file().contains("\n# mysticalagriculture:iron_seeds = 100\n"));
        Game g = new Game();
        assertEquals(100, LimitManager.getLimit(stack(g, "mysticalagriculture:iron_seeds")));
        assertEquals(10000, LimitManager.getLimit(stack(g, "minecraft:dye:4")));
    }

    @Test
    public void limitsLinesReadWithCommentsMetaKeysAndMalformedLinesSkipped() throws Exception {
        Game g = new Game();
        // The commented line is ignored; dye:4 reads 40; the key without meta gives dye:1 a 7; -1
        // is kept as is; the three essence lines (two equals signs, a word, no value) are skipped,
        // so essence keeps 10000; three entries remain.
        writeLimits("# minecraft:dye:1 = 3", "minecraft:dye:4 = 40", "minecraft:dye = 7", "mysticalagriculture:iron_seeds = -1",
                "mysticalagriculture:iron_essence = 1 = 2", "mysticalagriculture:iron_essence = lots", "mysticalagriculture:iron_essence =");
        assertEquals(40, LimitManager.getLimit(stack(g, "minecraft:dye:4")));
        assertEquals(7, LimitManager.getLimit(stack(g, "minecraft:dye:1")));
        assertEquals(-1, LimitManager.getLimit(stack(g, "mysticalagriculture:iron_seeds")));
        assertEquals(10000, LimitManager.getLimit(stack(g, "mysticalagriculture:iron_essence")));
        assertEquals(3, LimitManager.getLimitsMap().size());
    }

    @Test
    public void configuratorOpensWithTheServersLimitsFiveRowsAPage() throws Exception {
        // Seven entries at five a page make two pages, but only three entries name registered
        // items.
        writeLimits("minecraft:dye:4 = 40", "minecraft:dye:15 = 15", "mysticalagriculture:iron_essence = 500",
                "a:b = 1", "a:c = 2", "a:d = 3", "a:e = 4");
        Game g = open();
        // Registers the mysticalagriculture items so the essence row has an item to name.
        stack(g, "mysticalagriculture:iron_essence");
        assertTrue(g.screen() instanceof GuiConfigurator);
        assertEquals("1/2", page(g));
        List<String> seen = new ArrayList<>(rows(g));
        // Button 5 turns to the next page.
        assertTrue(g.screen().hostPressButton(5));
        assertEquals("2/2", page(g));
        seen.addAll(rows(g));
        seen.sort(null);
        // Long names end in "..", and each registered entry appears on exactly one of the two
        // pages.
        assertEquals(Arrays.asList("Bone Meal", "Lapis La..", "iron_ess.."), seen);
        List<String> text = g.screenText();
        assertTrue(text.contains("Insert an item"));
        // No raw translation key with the norlarel. prefix shows anywhere on the screen.
        assertFalse(text.toString().contains("norlarel."));
    }

    @Test
    public void pagingStopsAtTheEndsAndFollowsRemovals() throws Exception {
        writeLimits();
        Game g = open();
        assertEquals("1/1", page(g));
        writeLimits("a:a = 1", "a:b = 2", "a:c = 3", "a:d = 4", "a:e = 5", "a:f = 6");
        // The screen is closed and reopened, because the limits arrive only on opening.
        g.mc.func_147108_a(null);
        g = open();
        // Button 4 on the first page leaves 1/2, and two presses of 5 stop at 2/2; six entries
        // leave one row on page 2, so only its remove button 10 works, after which one tick shows
        // 5 entries on page 1/1.
        g.screen().hostPressButton(4);
        assertEquals("1/2", page(g));
        g.screen().hostPressButton(5);
        g.screen().hostPressButton(5);
        assertEquals("2/2", page(g));
        assertFalse(g.screen().hostPressButton(11)); // only one row on the last page
        assertTrue(g.screen().hostPressButton(10));
        g.tick(1);
        assertEquals("1/1", page(g));
        assertEquals(5, LimitManager.getLimitsMap().size());
    }

    @Test
    public void savedLimitIsWrittenToTheFileAndListed() throws Exception {
        writeLimits("mysticalagriculture:iron_essence = 500");
        Game g = open();
        assertEquals(3, g.put(0, Game.stack("minecraft:dye:4", 3)).func_190916_E()); // ghost copy, nothing consumed
        // With the hand emptied, a tick lets the screen show the held filter's limit.
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        g.tick(1);
        // Def marks the default 10000 for dye:4, which has no line in the file.
        assertTrue(g.screenText().contains("Limit: 10000 (Def)"));
        // A click at 70,78 focuses the limit field; five backspaces erase the five digits of 10000
        // before 42 is typed.
        Main.run(g, "mouse 70 78");
        for (int i = 0; i < 5; i++) g.screen().hostPressKey("backspace");
        g.screen().hostType("42");
        // Button 0 saves; one tick later the file holds the new line and keeps the essence line.
        assertTrue(g.screen().hostPressButton(0));
        g.tick(1);
        assertTrue(file().contains("\nminecraft:dye:4 = 42\n"));
        assertTrue(file().contains("\nmysticalagriculture:iron_essence = 500\n"));
        List<String> text = g.screenText();
        assertTrue(text.contains("Lapis La..") && text.contains("42") && text.contains("Limit: 42"));
        g.put(0, stack(g, "mysticalagriculture:iron_seeds")); // no subtypes, no damage: no ":meta"
        g.tick(1);
        // Saving without an edit writes the default of 100.
        g.screen().hostPressButton(0);
        g.tick(1);
        assertTrue(file().contains("\nmysticalagriculture:iron_seeds = 100\n"));
    }

    @Test
    public void removedLimitLeavesTheFileAndTheList() throws Exception {
        writeLimits("minecraft:dye:4 = 40", "mysticalagriculture:iron_essence = 500");
        Game g = open();
        // The row index comes from the iteration order of clientLimits, which matches the screen's
        // order; button 10 plus the row removes that row.
        int row = new ArrayList<>(LimitManager.clientLimits.keySet()).indexOf("minecraft:dye:4");
        assertTrue(g.screen().hostPressButton(10 + row));
        g.tick(1);
        // One tick later the dye line is gone from the file, the other line remains, and only the
        // essence row is listed.
        assertFalse(file().contains("dye"));
        assertTrue(file().contains("\nmysticalagriculture:iron_essence = 500\n"));
        assertEquals(Arrays.asList("iron_ess.."), rows(g));
    }

    @Test
    public void virtualSlotTakesAGhostCopyAndAnEmptyHandClearsIt() throws Exception {
        Game g = open();
        g.put(0, Game.stack("minecraft:dye:4", 3));
        // Three dyes were offered, but the slot holds one.
        assertEquals(1, g.container().func_75139_a(0).func_75211_c().func_190916_E());
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        // A click with an empty hand clears the slot and gives nothing to the hand.
        g.click(0, 0, false);
        assertTrue(g.container().func_75139_a(0).func_75211_c().func_190926_b());
        assertTrue(g.player.field_71071_by.func_70445_o().func_190926_b());
    }

    @Test
    public void limitOfZeroOrLessReadsOffAndInf() throws Exception {
        // A limit of 0 shows Off for the held item and Inf in the list.
        writeLimits("minecraft:dye:4 = 0");
        Game g = open();
        g.put(0, Game.stack("minecraft:dye:4", 1));
        List<String> text = g.screenText();
        assertTrue(text.contains("Limit: Off"));
        assertTrue(text.contains("Inf"));
    }

    @Test
    public void blueprintTooltipsShowTargetAndWhereToFindIt() throws Exception {
        Game g = open();
        // Each case is the blueprint id suffix, the expected target line and the expected found-in
        // line.
        String[][] cases = {
                {"farm_controller", "Target: Farm Controller", "Found in: Temples and strongholds"},
                {"speed_upgrade", "Target: Speed Upgrade", "Found in: Mineshafts and dungeons"},
                {"wireless_receiver", "Target: Wireless Receiver", "Found in: Temples and strongholds"},
                {"greenhouse_ultimate", "Target: Ultimate Digital Greenhouse", "Found in: End cities"},
                {"librarian_station", "Target: Librarian Station", "Found in: Temples, strongholds and librarians"}};
        for (String[] c : cases) {
            g.player.field_71071_by.func_70299_a(0, Game.stack("norlarel:blueprint_" + c[0], 1));
            List<String> tip = g.hover(8, 192);
            assertEquals(c[0], Arrays.asList(c[1], c[2], "Consumed when assembly starts"), tip.subList(2, 5));
        }
    }
}
