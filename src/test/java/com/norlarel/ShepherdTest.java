/*
 * Tests the shepherd station over its whole life. It places the station and builds its pen from
 * chest materials using generator power, then checks the spawned worker and sheep. The worker dyes
 * the 16 sheep and shears them into the chest, dropping wool when it cannot store it, and the
 * tests also cover worker respawn, sheep protection, diagnostics, teardown and save/load. Most
 * tests start from built(), which calls placed(), fills the chest, powers and builds in that
 * order. The fixed positions refer to the pen that a station at STATION, placed facing east, lays
 * out.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;
import java.util.List;

import com.norlarel.entity.EntityShepherdWorker;
import com.norlarel.tileentity.TileEntityShepherdStation;
import com.norlarel.util.PrefabShepherdLayout;

import net.minecraft.client.main.Game;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;

import org.junit.Test;

public class ShepherdTest {
    // Placed looking east, the station faces west and builds its pen to the east (x 12..25).
    private static final BlockPos STATION = new BlockPos(10, 64, 10);
    private static final BlockPos CHEST = new BlockPos(10, 64, 11); // the layout's chest cell
    /**
     * The cell just north of the station, where Stations.power places the Singularity Generator.
     */
    private static final BlockPos GENERATOR = new BlockPos(10, 64, 9);
    /**
     * A fence cell of the pen, checked to be fence after building and air after the station is
     * broken.
     */
    private static final BlockPos WALL = new BlockPos(25, 64, 3);
    /**
     * The worker's return point; the block below it is checked after building.
     */
    private static final BlockPos DOCK = new BlockPos(21, 64, 8);

    private static Game placed() throws Exception {
        Game g = new Game();
        // Puts the player behind the station, close enough for g.use on it to reach.
        g.player.func_70012_b(8.5, 64, 10.5, 0, 0); // behind the station, within reach
        g.place("norlarel:shepherd_station", STATION, EnumFacing.EAST);
        return g;
    }

    private static void fillRequirements(Game g) { Stations.fill(g, CHEST, PrefabShepherdLayout.getRequiredResources()); }

    /** Placed, its chest filled, powered by a generator burning 64 test seeds, built. */
    private static Game built() throws Exception {
        Game g = placed();
        g.place("minecraft:chest", CHEST, EnumFacing.SOUTH);
        // The chest must already be placed at CHEST before fill can put anything into it.
        fillRequirements(g);
        Stations.power(g, GENERATOR, EnumFacing.NORTH, "norlarel:creative_test_seed");
        // Waits 20 ticks so the screen shows the chest contents before Build is pressed, then
        // allows 440 ticks for the pen to go up.
        Stations.build(g, STATION, 20, 440);
        return g;
    }

    /** One dye of each colour but white, except the colours left out. */
    private static void fillDyes(Game g, EnumDyeColor... leftOut) {
        for (EnumDyeColor c : EnumDyeColor.values()) {
            // The sheep spawn white, so 15 dyes give one of each other colour for the 16 sheep.
            if (c != EnumDyeColor.WHITE && !java.util.Arrays.asList(leftOut).contains(c)) g.fill(CHEST, new ItemStack(Items.field_151100_aR, 1, c.func_176767_b()));
        }
    }

    private static int inChest(Game g, net.minecraft.item.Item item, int meta) {
        return Stations.count(g, CHEST, item, meta);
    }

    @Test
    public void placeAndOpenShowsChestCountsEnablesBuildAndOutlinesMissingCells() throws Exception {
        Game g = placed();
        // An unbuilt station outlines 208 cells. Placing the correct chest at CHEST removes one
        // box, giving 207.
        assertEquals(208, Stations.holograms(g));
        g.place("minecraft:chest", CHEST, EnumFacing.SOUTH); // faces north, as the layout's chest
        assertEquals(207, Stations.holograms(g));
        g.use(STATION);
        assertEquals("GuiShepherdStation", g.screen().getClass().getSimpleName());
        assertTrue(Stations.screen(g).contains("✘ Oak Fence 0 / 51"));
        // Build is refused while the chest shows 0 of the 51 fences.
        assertFalse(g.screen().hostPressButton(0));
        fillRequirements(g);
        // The screen shows the new counts, and enables Build, only after these ticks.
        g.tick(20);
        assertTrue(Stations.screen(g).contains("✔ Oak Fence 51 / 51"));
        assertTrue(g.screen().hostPressButton(0));
    }

    @Test
    public void buildConsumesTheMaterialsBuildsThePenAndSpawnsWorkerAndSixteenWhiteProtectedSheep() throws Exception {
        Game g = built();
        // Meta -1 counts every meta, so no fences of any kind are left in the chest.
        assertEquals(0, inChest(g, net.minecraft.item.Item.func_150898_a(Blocks.field_180407_aO), -1));
        assertEquals(Blocks.field_180407_aO, g.world.func_180495_p(WALL).func_177230_c());
        assertEquals(Blocks.field_180398_cJ, g.world.func_180495_p(DOCK.func_177977_b()).func_177230_c());
        // State 2 is the value a station holds once built; the reload test checks for it again.
        assertEquals(2, ((TileEntityShepherdStation) g.world.func_175625_s(STATION)).getState());
        assertEquals(1, Stations.all(g, EntityShepherdWorker.class).size());
        List<EntitySheep> sheep = Stations.all(g, EntitySheep.class);
        assertEquals(16, sheep.size());
        for (EntitySheep s : sheep) {
            assertEquals(EnumDyeColor.WHITE, s.func_175509_cj());
            assertTrue(s.func_184216_O().contains("da_protected_sheep"));
        }
    }

    @Test
    public void workerDyesTheFlockWithFifteenDyesThenShearsEverySheepIntoTheChest() throws Exception {
        Game g = built();
        fillDyes(g);
        // 100 ticks are enough to use every dye. The flock then covers all 16 colours: 15 dyed
        // sheep plus one still white.
        g.tick(100);
        assertEquals(0, inChest(g, Items.field_151100_aR, -1));
        EnumSet<EnumDyeColor> colours = EnumSet.noneOf(EnumDyeColor.class);
        for (EntitySheep s : Stations.all(g, EntitySheep.class)) colours.add(s.func_175509_cj());
        assertEquals(EnumSet.allOf(EnumDyeColor.class), colours);
        // After a further 600 ticks every sheep has been sheared.
        g.tick(600);
        for (EntitySheep s : Stations.all(g, EntitySheep.class)) assertTrue(s.func_70892_o());
        for (EnumDyeColor c : EnumDyeColor.values()) {
            int wool = inChest(g, net.minecraft.item.Item.func_150898_a(Blocks.field_150325_L), c.func_176765_a());
            // Each colour must give 1 to 3 wool, since exactly one sheep has that colour.
            assertTrue(c + ": " + wool, wool >= 1 && wool <= 3);
        }
    }

    @Test
    public void withNoChestTheWoolOfColoursNoSlotTakesFallsToTheGround() throws Exception {
        Game g = built();
        fillDyes(g);
        g.tick(16); // one work step dyes the flock
        // Removing the chest leaves the worker nowhere to put the wool.
        g.world.func_175698_g(CHEST);
        g.tick(600);
        EnumSet<EnumDyeColor> colours = EnumSet.noneOf(EnumDyeColor.class);
        EntityShepherdWorker worker = Stations.all(g, EntityShepherdWorker.class).get(0);
        // Reads the first 8 slots of the worker's inventory. Together with the items on the
        // ground, all 16 colours must appear, so wool the worker cannot hold ends up dropped
        // rather than lost.
        for (int i = 0; i < 8; i++) colours.add(EnumDyeColor.func_176764_b(worker.getInventory().func_70301_a(i).func_77960_j()));
        for (EntityItem wool : Stations.all(g, EntityItem.class)) colours.add(EnumDyeColor.func_176764_b(wool.func_92059_d().func_77960_j()));
        assertEquals(EnumSet.allOf(EnumDyeColor.class), colours);
        assertTrue(worker.isCharging()); // wool it cannot take is left there
    }

    @Test
    public void withOneColourMissingNothingIsDyedOrShornAndTheStationAsksForSupplies() throws Exception {
        Game g = built();
        fillDyes(g, EnumDyeColor.PURPLE);
        g.tick(200);
        // Without purple, all 14 other dyes stay in the chest. The worker dyes nothing unless the
        // full set is there, and shears nothing either.
        assertEquals(14, inChest(g, Items.field_151100_aR, -1));
        for (EntitySheep s : Stations.all(g, EntitySheep.class)) {
            assertEquals(EnumDyeColor.WHITE, s.func_175509_cj());
            assertFalse(s.func_70892_o());
        }
        g.use(STATION);
        assertTrue(Stations.screen(g).contains("Status: NO SUPPLIES"));
    }

    @Test
    public void workerPicksUpWoolLyingInThePenAndTheStationReturnsItWhenStray() throws Exception {
        Game g = built();
        fillDyes(g);
        g.tick(700);
        // A stick and 5 wool of meta 9 are dropped inside the pen; only the wool should be
        // collected.
        EntityItem stick = new EntityItem(g.world, 15.5, 64, 12.5, new ItemStack(Items.field_151055_y));
        g.world.func_72838_d(stick);
        g.world.func_72838_d(new EntityItem(g.world, 14.5, 64, 5.5, new ItemStack(Blocks.field_150325_L, 5, 9)));
        EntityShepherdWorker worker = Stations.all(g, EntityShepherdWorker.class).get(0);
        // Sending the worker 400 blocks away checks that it returns to DOCK within 400 ticks.
        worker.func_70012_b(400.5, 64, 400.5, 0, 0);
        g.tick(400);
        assertTrue(worker.func_174818_b(DOCK) < 2.0);
        // At least 6 means the 5 dropped wool plus the sheared wool of that colour, which is
        // already 1 to 3.
        assertTrue(inChest(g, net.minecraft.item.Item.func_150898_a(Blocks.field_150325_L), 9) >= 6);
        // The stick is still alive because the worker picks up only wool.
        assertFalse(stick.field_70128_L);
    }

    @Test
    public void aWorkerThatDiesComesBackWithOneFlockAndDrawsTheStationsEnergy() throws Exception {
        Game g = built();
        // With the generator gone, the only energy the station can lose is its own stored energy.
        g.world.func_175698_g(GENERATOR);
        TileEntityShepherdStation te = (TileEntityShepherdStation) g.world.func_175625_s(STATION);
        int energy = te.getEnergyStorage().getEnergyStored();
        Stations.all(g, EntityShepherdWorker.class).get(0).func_70106_y();
        g.tick(200);
        assertEquals(1, Stations.all(g, EntityShepherdWorker.class).size());
        // 16 sheep, not 32: the respawned worker does not bring a second flock.
        assertEquals(16, Stations.all(g, EntitySheep.class).size());
        assertTrue(te.getEnergyStorage().getEnergyStored() < energy);
    }

    @Test
    public void everyAttackOnATaggedSheepIsCancelled() throws Exception {
        Game g = new Game();
        // One sheep carries the protection tag and the other does not, so the two can be compared.
        EntitySheep tagged = (EntitySheep) g.spawn("sheep", 3.5, 64, 3.5), plain = (EntitySheep) g.spawn("sheep", 5.5, 64, 3.5);
        tagged.func_184211_a("da_protected_sheep");
        g.player.func_71059_n(tagged);
        g.player.func_71059_n(plain);
        // Damage from a shepherd worker and generic damage must both be cancelled for the tagged
        // sheep.
        tagged.func_70097_a(DamageSource.func_76358_a(new EntityShepherdWorker(g.world)), 5.0F);
        tagged.func_70097_a(DamageSource.GENERIC, 5.0F);
        assertEquals(tagged.func_110138_aP(), tagged.func_110143_aJ(), 0.0F);
        // The untagged sheep loses exactly 1.0 health, from the player's attack alone.
        assertEquals(plain.func_110138_aP() - 1.0F, plain.func_110143_aJ(), 0.0F);
    }

    @Test
    public void rightClickOnWorkerOpensDiagnosticsWhichShowOfflineOnceTheWorkerIsGone() throws Exception {
        Game g = built();
        g.player.func_190775_a(Stations.all(g, EntityShepherdWorker.class).get(0), EnumHand.MAIN_HAND);
        assertEquals("GuiShepherdDiagnostics", g.screen().getClass().getSimpleName());
        assertTrue(Stations.screen(g).contains("DIAGNOSTIC TERMINAL"));
        // Breaking the station while the diagnostics screen is open must change its text to
        // OFFLINE.
        g.world.func_175655_b(STATION, true);
        assertTrue(Stations.screen(g).contains("System: OFFLINE"));
    }

    @Test
    public void breakingTheStationClearsPenWorkerAndTaggedSheepButKeepsTheChest() throws Exception {
        Game g = built();
        // One dye of meta 4 in the chest, checked to survive the teardown.
        g.fill(CHEST, new ItemStack(Items.field_151100_aR, 1, 4));
        g.world.func_175655_b(STATION, true);
        // The pen, worker and sheep are cleared by the next tick.
        g.tick(1);
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(WALL).func_177230_c());
        assertEquals(0, Stations.all(g, EntityShepherdWorker.class).size() + Stations.all(g, EntitySheep.class).size());
        assertEquals(Blocks.field_150486_ae, g.world.func_180495_p(CHEST).func_177230_c());
        assertEquals(1, inChest(g, Items.field_151100_aR, 4));
    }

    @Test
    public void saveAndLoadKeepStateTheDyeQuestFlagAndTheWorker() throws Exception {
        Game g = built();
        fillDyes(g);
        g.tick(100);
        EntityShepherdWorker worker = Stations.all(g, EntityShepherdWorker.class).get(0);
        // Reloads the station first, then the worker, which must still point at STATION after
        // loading.
        g.reload(STATION);
        EntityShepherdWorker loaded = (EntityShepherdWorker) g.reload(worker);
        // The dye quest flag was cleared by dyeing before the save and must stay cleared after
        // loading.
        assertFalse(loaded.needsDyesQuest());
        assertEquals(STATION, loaded.getStationPos());
        // After 100 more ticks, the reload must not have added a second worker or flock.
        g.tick(100);
        assertEquals(2, ((TileEntityShepherdStation) g.world.func_175625_s(STATION)).getState());
        assertEquals(1, Stations.all(g, EntityShepherdWorker.class).size());
        assertEquals(16, Stations.all(g, EntitySheep.class).size());
    }
}
