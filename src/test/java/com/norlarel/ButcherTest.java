/*
 * Tests the butcher station end to end in a simulated world: placing it outlines missing cells and
 * lists materials, a filled chest and the build button raise a fenced pen, and a worker then tends
 * the cows in it. Fixed positions tie every test to one layout: the station at (10, 64, 10) facing
 * south, its chest to the east, a generator to the west, a fence cell at WALL and the worker's
 * dock at DOCK. built chains placement, chest filling, power and the build in that order, and most
 * tests start from it. The build spawns two tagged cows, so tests that add four adults reach six.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.norlarel.entity.EntityButcherWorker;
import com.norlarel.util.PrefabButcherLayout;

import net.minecraft.client.main.Game;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;

import org.junit.Test;

public class ButcherTest {
    // Placed looking north, the station faces south and builds its pen to the north (z -1..8).
    private static final BlockPos STATION = new BlockPos(10, 64, 10);
    private static final BlockPos CHEST = new BlockPos(11, 64, 10); // the layout's chest cell
    private static final BlockPos GENERATOR = new BlockPos(9, 64, 10);
    /**
     * WALL, at z -1, lies on the pen's north edge.
     */
    private static final BlockPos WALL = new BlockPos(5, 64, -1);
    /**
     * Tests check the block under DOCK for the pen's dock block and measure the worker's return
     * against DOCK.
     */
    private static final BlockPos DOCK = new BlockPos(8, 64, 1);

    private static Game placed() throws Exception {
        Game g = new Game();
        g.player.func_70012_b(10.5, 64, 12.5, 0, 0); // behind the station, within reach
        g.place("norlarel:butcher_station", STATION, EnumFacing.NORTH);
        return g;
    }

    /**
     * The chest receives exactly the layout's required resources, no more.
     */
    private static void fillRequirements(Game g) { Stations.fill(g, CHEST, PrefabButcherLayout.getRequiredResources()); }

    /** Placed, its chest filled, powered by a generator burning 64 test seeds, built. */
    private static Game built() throws Exception {
        Game g = placed();
        g.place("minecraft:chest", CHEST, EnumFacing.SOUTH);
        fillRequirements(g);
        Stations.power(g, GENERATOR, EnumFacing.NORTH, "norlarel:creative_test_seed");
        Stations.build(g, STATION, 20, 200);
        return g;
    }

    private static int inChest(Game g, Item item) { return Stations.count(g, CHEST, item); }

    /**
     * A calf is made when calf is true; the adult and calf counts in later tests rely on it.
     */
    private static EntityCow cow(Game g, double x, double z, boolean calf) {
        EntityCow c = (EntityCow) g.spawn("cow", x, 64, z);
        if (calf) c.func_70873_a(-24000);
        return c;
    }

    @Test
    public void placeAndOpenShowsChestCountsEnablesBuildAndOutlinesMissingCells() throws Exception {
        Game g = placed();
        // Each of the 81 missing cells is outlined; placing the chest fills one cell, leaving 80.
        assertEquals(81, Stations.holograms(g));
        g.place("minecraft:chest", CHEST, EnumFacing.SOUTH); // faces north, as the layout's chest
        assertEquals(80, Stations.holograms(g));
        g.use(STATION);
        // With the chest still empty, fences read 0 of 35 and the build button is refused.
        assertTrue(Stations.screen(g).contains("✘ Oak Fence 0 / 35"));
        assertFalse(g.screen().hostPressButton(0));
        fillRequirements(g);
        // Twenty ticks let the screen refresh its counts from the filled chest.
        g.tick(20);
        String text = Stations.screen(g);
        assertTrue(text.contains("✔ Oak Fence 35 / 35") && text.contains("✔ Torch 2 / 2"));
        assertTrue(g.screen().hostPressButton(0));
    }

    @Test
    public void buildConsumesTheMaterialsBuildsThePenAndSpawnsWorkerAndTwoProtectedCows() throws Exception {
        Game g = built();
        // Both block materials are gone from the chest after the build.
        assertEquals(0, inChest(g, Item.func_150898_a(Blocks.field_180407_aO)) + inChest(g, Item.func_150898_a(Blocks.field_150339_S)));
        assertEquals(Blocks.field_180407_aO, g.world.func_180495_p(WALL).func_177230_c());
        assertEquals(Blocks.field_180398_cJ, g.world.func_180495_p(DOCK.func_177977_b()).func_177230_c());
        assertEquals(Blocks.field_150486_ae, g.world.func_180495_p(CHEST).func_177230_c());
        // State 2 is what the station holds once built; the reload test checks the same value.
        assertEquals(2, ((com.norlarel.tileentity.TileEntityButcherStation) g.world.func_175625_s(STATION)).getState());
        assertEquals(1, Stations.all(g, EntityButcherWorker.class).size());
        List<EntityCow> cows = Stations.all(g, EntityCow.class);
        assertEquals(2, cows.size());
        // Each spawned cow carries the tag that blocks player attacks in the attack test.
        for (EntityCow c : cows) assertTrue(c.func_184216_O().contains("da_protected_cow"));
    }

    @Test
    public void workerSlaughtersOneOfSixAdultsIntoTheChestAndBreedsTwoWithWheat() throws Exception {
        Game g = built();
        // Four adults at z 5.5, inside the pen, plus the two built cows make six adults.
        for (int i = 0; i < 4; i++) cow(g, 7.5 + i, 5.5, false);
        g.fill(CHEST, new ItemStack(Items.field_151015_O, 2));
        g.tick(500);
        int adults = 0, calves = 0;
        for (EntityCow c : Stations.all(g, EntityCow.class)) {
            if (c.func_70631_g_()) calves++;
            else adults++;
        }
        // After 500 ticks one of six adults was slaughtered (6 to 5) and two were bred with the
        // two wheat, giving one calf.
        assertEquals(5, adults);
        assertEquals(1, calves);
        assertTrue(inChest(g, Items.field_151082_bd) >= 1);
        assertEquals(0, inChest(g, Items.field_151015_O));
        assertEquals(1, Stations.all(g, EntityButcherWorker.class).size());
    }

    @Test
    public void noSlaughterUnderSixAdultsAndNoBreedingOverSixCalves() throws Exception {
        Game g = built();
        // Three added adults plus the two built cows give five adults, under six, and seven
        // calves, over six.
        for (int i = 0; i < 3; i++) cow(g, 7.5 + i, 5.5, false);
        for (int i = 0; i < 7; i++) cow(g, 6.5 + i, 2.5, true);
        g.fill(CHEST, new ItemStack(Items.field_151015_O, 2));
        g.tick(300);
        // The total of 12 is 5 adults plus 7 calves, and both wheat stay: neither slaughter nor
        // breeding took place.
        assertEquals(12, Stations.all(g, EntityCow.class).size());
        assertEquals(2, inChest(g, Items.field_151015_O));
    }

    @Test
    public void workerPicksUpBeefAndLeatherLyingInThePenButNothingElse() throws Exception {
        Game g = built();
        // The stick entity is kept to check afterwards that it was never picked up.
        EntityItem stick = new EntityItem(g.world, 12.5, 64, 6.5, new ItemStack(Items.field_151055_y));
        g.world.func_72838_d(stick);
        // All three drops lie inside the pen, between x 6.5 and 13.5 and z 0.5 and 6.5.
        g.world.func_72838_d(new EntityItem(g.world, 6.5, 64, 6.5, new ItemStack(Items.field_151083_be, 3)));
        g.world.func_72838_d(new EntityItem(g.world, 13.5, 64, 0.5, new ItemStack(Items.field_151116_aA)));
        g.tick(300);
        assertEquals(3, inChest(g, Items.field_151083_be));
        assertEquals(1, inChest(g, Items.field_151116_aA));
        assertFalse(stick.field_70128_L);
    }

    @Test
    public void stationShowsStatusReturnsAStrayWorkerAndRespawnsAMissingOne() throws Exception {
        Game g = built();
        g.tick(100);
        g.use(STATION);
        // Powered and built, the station reports CHARGING after 100 ticks.
        assertTrue(Stations.screen(g).contains("Status: CHARGING"));
        EntityButcherWorker worker = Stations.all(g, EntityButcherWorker.class).get(0);
        // The worker is moved far from the pen; within 100 ticks it must be back near DOCK.
        worker.func_70012_b(400.5, 64, 400.5, 0, 0);
        g.tick(100);
        assertTrue(worker.func_174818_b(DOCK) < 2.0);
        // After the worker is removed, a worker with a different func_110124_au value shows a new
        // one was spawned.
        worker.func_70106_y();
        g.tick(100);
        List<EntityButcherWorker> workers = Stations.all(g, EntityButcherWorker.class);
        assertEquals(1, workers.size());
        assertNotEquals(worker.func_110124_au(), workers.get(0).func_110124_au());
    }

    @Test
    public void unpoweredStationShowsNoPowerAndItsWorkerRests() throws Exception {
        // The same steps as built but with no generator, and the build is started by the screen's
        // button.
        Game g = placed();
        g.place("minecraft:chest", CHEST, EnumFacing.SOUTH);
        fillRequirements(g);
        g.tick(20);
        g.use(STATION);
        assertTrue(g.screen().hostPressButton(0));
        // Four adults plus the two built cows make six, and all six remain after 300 ticks, so no
        // slaughter happens without power.
        for (int i = 0; i < 4; i++) cow(g, 7.5 + i, 5.5, false);
        g.tick(300);
        assertTrue(Stations.screen(g).contains("Status: NO POWER"));
        assertEquals(6, Stations.all(g, EntityCow.class).size());
        com.norlarel.tileentity.TileEntityButcherStation te = (com.norlarel.tileentity.TileEntityButcherStation) g.world.func_175625_s(STATION);
        // Energy goes straight into the station's storage; 20 ticks later some, but not all, of
        // the 1000 FE is left.
        te.getEnergyStorage().receiveEnergy(1000, false);
        g.tick(20);
        int left = te.getEnergyStorage().getEnergyStored(); // the worker draws it, at the idle rate while docked
        assertTrue(left > 0 && left < 1000);
    }

    @Test
    public void attacksOnTaggedCowsAreCancelledUnlessTheButcherWorkerStrikes() throws Exception {
        // A bare world with no station, so the tag alone decides the outcome.
        Game g = new Game();
        EntityCow tagged = cow(g, 3.5, 3.5, false), plain = cow(g, 5.5, 3.5, false);
        tagged.func_184211_a("da_protected_cow");
        g.player.func_71059_n(tagged);
        g.player.func_71059_n(plain);
        // One player hit each: the tagged cow keeps 20 health and the plain cow drops to 19.
        assertEquals(20.0F, tagged.func_110143_aJ(), 0.0F);
        assertEquals(19.0F, plain.func_110143_aJ(), 0.0F);
        EntityButcherWorker worker = new EntityButcherWorker(g.world);
        // Damage whose source is a butcher worker, even one never spawned, goes through: 20 less 5
        // leaves 15.
        tagged.func_70097_a(net.minecraft.util.DamageSource.func_76358_a(worker), 5.0F);
        assertEquals(15.0F, tagged.func_110143_aJ(), 0.0F);
    }

    @Test
    public void rightClickOnWorkerOpensDiagnosticsWhichShowOfflineOnceTheWorkerIsGone() throws Exception {
        Game g = built();
        EntityButcherWorker worker = Stations.all(g, EntityButcherWorker.class).get(0);
        g.player.func_190775_a(worker, EnumHand.MAIN_HAND);
        assertEquals("GuiButcherDiagnostics", g.screen().getClass().getSimpleName());
        assertTrue(Stations.screen(g).contains("DIAGNOSTIC TERMINAL"));
        // The station is destroyed while the screen stays open, and the same screen then reads
        // OFFLINE.
        g.world.func_175655_b(STATION, true);
        assertTrue(Stations.screen(g).contains("System: OFFLINE"));
    }

    @Test
    public void breakingTheStationClearsPenWorkerAndTaggedCowsButKeepsTheChest() throws Exception {
        Game g = built();
        // One wheat is stored so the chest's contents can be checked after the break.
        g.fill(CHEST, new ItemStack(Items.field_151015_O, 1));
        // One tick after the break lets the removal run.
        g.world.func_175655_b(STATION, true);
        g.tick(1);
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(WALL).func_177230_c());
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(DOCK.func_177977_b()).func_177230_c());
        // Zero workers and zero cows: the two tagged cows leave along with the pen and the worker.
        assertEquals(0, Stations.all(g, EntityButcherWorker.class).size() + Stations.all(g, EntityCow.class).size());
        assertEquals(Blocks.field_150486_ae, g.world.func_180495_p(CHEST).func_177230_c());
        assertEquals(1, inChest(g, Items.field_151015_O));
    }

    @Test
    public void saveAndLoadKeepStateAndTheWorkerWithItsInventory() throws Exception {
        Game g = built();
        EntityButcherWorker worker = Stations.all(g, EntityButcherWorker.class).get(0);
        // Four items sit in the worker's slot 0 before both are reloaded.
        worker.getInventory().func_70299_a(0, new ItemStack(Items.field_151116_aA, 4));
        g.reload(STATION);
        EntityButcherWorker loaded = (EntityButcherWorker) g.reload(worker);
        assertEquals(STATION, loaded.getStationPos());
        assertEquals(4, loaded.getInventory().func_70301_a(0).func_190916_E());
        g.tick(100);
        // After 100 ticks the station is still in state 2 and the same worker is kept rather than
        // replaced; its four items have moved into the chest.
        assertEquals(2, ((com.norlarel.tileentity.TileEntityButcherStation) g.world.func_175625_s(STATION)).getState());
        List<EntityButcherWorker> workers = Stations.all(g, EntityButcherWorker.class);
        assertEquals(1, workers.size());
        assertEquals(worker.func_110124_au(), workers.get(0).func_110124_au());
        assertEquals(4, inChest(g, Items.field_151116_aA));
    }
}
