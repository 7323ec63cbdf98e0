/*
 * Drives the farm controller through a headless Game by placing blocks, opening the controller
 * screen, pressing its buttons or typing in its limit field, and then ticking the world so the
 * server applies the resulting packet before the tile is read. Two helpers build the shared
 * setups. open() gives a bare controller with its screen up. farm() adds a powered greenhouse
 * growing iron seeds, an AE2 chest holding 1200 iron essence, and that essence as filter 0. Unset
 * limits read 1000, and the stored count is refreshed on a twenty-tick cycle, so most checks
 * follow a tick(1) or a tick(20).
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlarel.client.GuiFarmController;
import com.norlarel.tileentity.TileEntityFarmController;
import com.norlarel.tileentity.TileEntityGreenhouse;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.Test;

public class ControllerTest {
    /**
     * ME is the only position here directly beside CTL. The greenhouse and generator stand further
     * east, yet the controller's overview still lists the greenhouse.
     */
    static final BlockPos CTL = new BlockPos(0, 64, -2), ME = new BlockPos(1, 64, -2);
    static final BlockPos GH = new BlockPos(3, 64, -2), GEN = new BlockPos(4, 64, -2);

    /** Registers the iron seeds and essence as another mod would (once per JVM); returns the essence. */
    static ItemStack item(Game g, String name, int count) {
        // The registry is checked first, so the 'item <id>' command runs only for ids not yet
        // known, and later tests in the same JVM reuse the first registration.
        for (String id : new String[] {"mysticalagriculture:iron_seeds", "mysticalagriculture:iron_essence"}) {
            if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation(id))) Main.run(g, "item " + id);
        }
        // The name is appended as given, so a suffix such as "iron_essence:1" passes straight
        // through to Game.stack.
        return Game.stack("mysticalagriculture:" + name, count);
    }

    static TileEntityFarmController tile(Game g) {
        // The tile is looked up again on each call, so checks see the world's current tile after a
        // tick or a reload rather than a held reference.
        return (TileEntityFarmController) g.world.func_175625_s(CTL);
    }

    /** A fresh world with the controller placed and its screen open. */
    static Game open() throws Exception {
        Game g = new Game();
        g.place("norlarel:farm_controller", CTL, EnumFacing.NORTH);
        // Using the placed block opens its screen, and the later screen(), put() and
        // hostPressButton() calls act on that screen.
        g.use(CTL);
        return g;
    }

    /** Clicks into the limit field (cursor at the end), clears it and types. */
    static void typeLimit(Game g, String text) {
        Main.run(g, "mouse 200 113");
        // Nine backspaces clear up to nine characters before the cursor, which is more than any
        // limit these tests type.
        for (int i = 0; i < 9; i++) g.screen().hostPressKey("backspace");
        g.screen().hostType(text);
    }

    /** A powered greenhouse growing iron seeds, an ME storage holding 1200 iron essence, and the essence as filter 0. */
    static Game farm() throws Exception {
        Game g = new Game();
        g.place("norlarel:greenhouse_basic", GH, EnumFacing.NORTH);
        g.place("norlarel:singularity_generator", GEN, EnumFacing.NORTH);
        // Opening the generator's screen lets put(0, ...) load slot 0 of that screen. The
        // greenhouse is loaded the same way just below.
        g.use(GEN);
        g.put(0, Game.stack("norlarel:creative_test_seed", 64));
        g.use(GH);
        g.put(0, item(g, "iron_seeds", 4));
        g.place("appliedenergistics2:chest", ME, EnumFacing.NORTH);
        // 1200 stands above the default limit of 1000, so the greenhouse is paused once the grid
        // has counted.
        g.fill(ME, item(g, "iron_essence", 1200));
        g.place("norlarel:farm_controller", CTL, EnumFacing.NORTH);
        g.use(CTL);
        // The controller screen is the one open now, so slot 0 is its first filter cell.
        g.put(0, item(g, "iron_essence", 1));
        return g;
    }

    @Test
    public void placedControllerOpensItsGridEditorAndGreenhouseOverview() throws Exception {
        Game g = new Game();
        g.place("norlarel:greenhouse_basic", GH, EnumFacing.NORTH);
        g.place("norlarel:farm_controller", CTL, EnumFacing.NORTH);
        g.use(CTL);
        assertTrue(g.screen() instanceof GuiFarmController);
        List<String> text = g.screenText();
        for (String s : new String[] {"[button] -1K", "[button] -100", "[button] +100", "[button] +1K", "[button] SET",
                "[field] 1000", "Farm Controller", "G-1 basic", "NO POWER", "Drag an essence", "Inventory"}) {
            assertTrue(s, text.contains(s));
        }
        // No visible line may still carry a raw norlarel. translation key.
        assertFalse(text.toString().contains("norlarel."));
        // Pins two layout coordinates of container slot 8 to 212 and 94.
        assertEquals(212, g.container().func_75139_a(8).field_75223_e);
        assertEquals(94, g.container().func_75139_a(8).field_75221_f);
    }

    @Test
    public void filterLimitSetByButtonsAndSetIsKeptAndShown() throws Exception {
        Game g = open();
        g.put(4, item(g, "iron_essence", 1));
        // Button 3 is +1K, so the default 1000 becomes 2000 on the server.
        assertTrue(g.screen().hostPressButton(3));
        g.tick(1); // the server runs the packet on its next tick
        assertEquals(2000, tile(g).getLimit(4));
        typeLimit(g, "2500");
        // Typing 2500 alone changes nothing on the server; the SET press sends it.
        assertTrue(g.screen().hostPressButton(4));
        g.tick(1);
        assertEquals(2500, tile(g).getLimit(4));
        // The saved tag keeps cell 4's limit under the key Limit4.
        assertEquals(2500, tile(g).func_189515_b(new net.minecraft.nbt.NBTTagCompound()).func_74763_f("Limit4"));
        // The cell shows count over limit: nothing has been counted yet, and 2500 is compacted to
        // 2.5K.
        assertTrue(g.screenText().contains("0/2.5K"));
    }

    @Test
    public void everyTwentyTicksTheGridCountsTheAdjacentMeStorage() throws Exception {
        Game g = open();
        g.put(0, item(g, "iron_essence", 1));
        g.place("appliedenergistics2:chest", ME, EnumFacing.NORTH);
        g.fill(ME, item(g, "iron_essence", 700));
        g.fill(ME, item(g, "iron_essence", 500));
        g.fill(ME, item(g, "iron_essence:1", 300)); // other meta: not this filter's
        // Nineteen ticks fall one short of the count cycle, so the cached count must still read 0.
        g.tick(19);
        assertEquals(0, tile(g).getCachedCount(0));
        g.tick(1);
        // 700 + 500 of the matching stack make 1200, and the 300 of the other meta are left out.
        assertEquals(1200, tile(g).getCachedCount(0));
        // Shows the count of 1200 against the default limit of 1000.
        assertTrue(g.screenText().contains("1.2K/1K"));
    }

    @Test
    public void greenhouseAtItsFilterLimitPausesAndTheOverviewSaysSo() throws Exception {
        Game g = farm();
        // Twenty ticks give the grid one count. 1200 is past the 1000 limit, so greenhouse slot 0,
        // which holds the iron seeds, is paused.
        g.tick(20);
        assertTrue(((TileEntityGreenhouse) g.world.func_175625_s(GH)).isSlotPaused(0));
        assertTrue(g.screenText().contains("LIMIT PAUSE"));
    }

    @Test
    public void limitZeroShownOffMeansNoLimit() throws Exception {
        Game g = farm();
        assertTrue(g.screen().hostPressButton(0)); // 1000 - 1K = 0
        // A limit of 0 shows as Off and never pauses, however high the count, so the greenhouse
        // reports ONLINE.
        g.tick(20);
        assertFalse(((TileEntityGreenhouse) g.world.func_175625_s(GH)).isSlotPaused(0));
        List<String> text = g.screenText();
        assertTrue(text.contains("1.2K/Off"));
        assertTrue(text.contains("ONLINE"));
    }

    @Test
    public void enterInTheFocusedLimitFieldSaves() throws Exception {
        Game g = open();
        g.put(0, item(g, "iron_essence", 1));
        typeLimit(g, "750");
        // Enter in the focused field does the SET button's job, and the packet still needs a tick
        // to land.
        g.screen().hostPressKey("enter");
        g.tick(1);
        assertEquals(750, tile(g).getLimit(0));
    }

    @Test
    public void saveAndLoadKeepsFiltersLimitsAndCounts() throws Exception {
        Game g = open();
        g.put(4, item(g, "iron_essence", 1));
        typeLimit(g, "2500");
        // No tick follows this press; the tick(20) further down both applies the packet and runs
        // the count.
        g.screen().hostPressButton(4);
        g.place("appliedenergistics2:chest", ME, EnumFacing.NORTH);
        g.fill(ME, item(g, "iron_essence", 1200));
        g.tick(20);
        g.mc.func_147108_a(null);
        // reload returns a tile rebuilt from saved data. Cell 0 never had a filter, yet it still
        // reads the default 1000.
        TileEntityFarmController loaded = (TileEntityFarmController) g.reload(CTL);
        assertEquals("mysticalagriculture:iron_essence", loaded.getFilterInventory().getStackInSlot(4).func_77973_b().getRegistryName().toString());
        assertEquals(2500, loaded.getLimit(4));
        assertEquals(1000, loaded.getLimit(0));
        assertEquals(1200, loaded.getCachedCount(4));
    }

    @Test
    public void filterCellsAreGhostSlotsAndAnEmptyHandSelectsWithoutClearing() throws Exception {
        Game g = open();
        // put returns what is left in hand, and all five remain because the ghost cell takes none.
        assertEquals(5, g.put(2, item(g, "iron_essence", 5)).func_190916_E()); // nothing consumed
        // The cell keeps one item whatever count was offered.
        assertEquals(1, g.container().func_75139_a(2).func_75211_c().func_190916_E());
        // Empties that inventory stack so the clicks below are made with nothing at hand.
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        g.click(2, 0, true); // shift-click takes nothing out
        assertTrue(g.player.field_71071_by.func_70301_a(0).func_190926_b());
        // A plain click with an empty hand must select the cell, as the Edit label shows, and
        // leave its filter in place.
        g.click(2, 0, false);
        assertEquals(1, tile(g).getFilterInventory().getStackInSlot(2).func_190916_E());
        assertTrue(g.screenText().contains("Edit: iron_essence"));
        // Putting a different item replaces the filter instead of adding to it.
        g.put(2, item(g, "iron_seeds", 3));
        assertEquals("mysticalagriculture:iron_seeds", tile(g).getFilterInventory().getStackInSlot(2).func_77973_b().getRegistryName().toString());
    }
}
