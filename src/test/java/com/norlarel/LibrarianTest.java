/*
 * Tests the Librarian Station through the scripted Game: placing it with its chest, checking the
 * build requirements, building the library, powering it, and following the worker as it harvests
 * cane into paper. They then check the station drawing player XP into enchanted books, saving and
 * reloading, and removing everything when the station breaks. The placed, fill and built helpers
 * set up each stage in order, and Stations supplies the shared fill, build, power, count and
 * screen helpers. Most positions follow from a station facing south at 0,64,-3, whose library
 * spreads north.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.norlarel.entity.EntityLibrarianWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketStartConstruction;
import com.norlarel.tileentity.TileEntityLibrarianStation;
import com.norlarel.util.PrefabLibrarianLayout;

import net.minecraft.client.main.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemEnchantedBook;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

import org.junit.Test;

public class LibrarianTest {
    // Placed looking north, the station faces south and builds its library to the north (z -5..-14).
    private static final BlockPos STATION = new BlockPos(0, 64, -3);
    private static final BlockPos CHEST = new BlockPos(1, 64, -3); // the layout's chest cell
    private static final BlockPos GENERATOR = new BlockPos(-1, 64, -3);
    private static final BlockPos GATE = new BlockPos(0, 64, -5);
    /**
     * The worker's resting spot inside the library, where it spawns and returns between jobs.
     */
    private static final BlockPos DOCK = new BlockPos(-2, 64, -12);

    private static Game placed() throws Exception {
        Game g = new Game();
        g.place("norlarel:librarian_station", STATION, EnumFacing.NORTH);
        g.place("minecraft:chest", CHEST, EnumFacing.SOUTH); // faces north, as the layout's chest
        return g;
    }

    /** The layout's requirements with that many sugar canes. */
    private static void fill(Game g, BlockPos chest, int cane) {
        List<ItemStack> needs = PrefabLibrarianLayout.getRequiredResources();
        // The one requirement whose item is the cane item gets its count replaced. All other
        // requirements are filled exactly as the layout asks.
        for (ItemStack n : needs) if (n.func_77973_b() == Items.field_151120_aE) n.func_190920_e(cane);
        Stations.fill(g, chest, needs);
    }

    /** Placed, filled, built and powered by a generator burning 64 tier-1 seeds (640 RF/t). */
    private static Game built() throws Exception {
        Game g = placed();
        fill(g, CHEST, 16);
        // Stations.power places a generator at GENERATOR fuelled with the given seeds. The ticks
        // that follow give the worker power before any test starts.
        Stations.build(g, STATION, 20, 280);
        Stations.power(g, GENERATOR, EnumFacing.NORTH, "mysticalagriculture:paper_seeds");
        g.mc.func_147108_a(null);
        g.tick(20);
        return g;
    }

    private static TileEntityLibrarianStation station(Game g) { return (TileEntityLibrarianStation) g.world.func_175625_s(STATION); }

    private static List<EntityLibrarianWorker> workers(Game g) { return Stations.all(g, EntityLibrarianWorker.class); }

    private static int count(Game g, Item item) { return Stations.count(g, CHEST, item); }

    private static void setCane(Game g, int x, int z) {
        // Stacks cane at y=65 and 66 on top of the cane at y=64, the height a grown stalk reaches
        // in these tests. Flag 3 makes the block change notify neighbours and clients.
        for (int y = 65; y <= 66; y++) g.world.func_180501_a(new BlockPos(x, y, z), Blocks.field_150436_aH.func_176223_P(), 3);
    }

    @Test
    public void placeAndOpenListsTheRequirementsEnablesBuildAndOutlinesMissingCells() throws Exception {
        Game g = placed();
        assertEquals(131, Stations.holograms(g)); // 132 cells, the chest among them
        // Putting a block into the gate cell by hand removes that cell's outline, so 131 drops to
        // 130.
        g.world.func_180501_a(GATE, Blocks.field_180390_bo.func_176203_a(0), 3);
        assertEquals(130, Stations.holograms(g));
        g.use(STATION);
        assertTrue(Stations.screen(g).contains("✘ Sugar Canes 0 / 16"));
        // Button 0 is Build. It cannot be pressed while any requirement shows ✘.
        assertFalse(g.screen().hostPressButton(0));
        fill(g, CHEST, 16);
        g.tick(20);
        String text = Stations.screen(g);
        assertTrue(text.contains("✔ Bookshelf 4 / 4") && text.contains("✔ Sugar Canes 16 / 16"));
        assertTrue(g.screen().hostPressButton(0));
    }

    @Test
    public void buildTakesTheMaterialsBuildsTheLibraryAndSpawnsTheWorker() throws Exception {
        Game g = built();
        // Building consumes every cane and bookshelf from the chest.
        assertEquals(0, count(g, Items.field_151120_aE) + count(g, Item.func_150898_a(Blocks.field_150342_X)));
        // State 2 is the built state, while 0 is unbuilt, as the short-by-one test checks.
        assertEquals(2, station(g).getState());
        assertEquals(Blocks.field_150342_X, g.world.func_180495_p(new BlockPos(-3, 65, -12)).func_177230_c());
        assertEquals(Blocks.field_150354_m, g.world.func_180495_p(new BlockPos(1, 63, -6)).func_177230_c());
        assertEquals(Blocks.field_150436_aH, g.world.func_180495_p(new BlockPos(3, 64, -13)).func_177230_c());
        assertEquals(Blocks.field_180390_bo, g.world.func_180495_p(GATE).func_177230_c());
        assertEquals(0, Stations.holograms(g));
        List<EntityLibrarianWorker> w = workers(g);
        assertEquals(1, w.size());
        assertEquals(STATION, w.get(0).getStationPos());
        assertEquals(DOCK, w.get(0).func_180425_c());
    }

    @Test
    public void workerHarvestsGrownCaneIntoPaperAndReturnsToTheDock() throws Exception {
        Game g = built();
        setCane(g, 1, -6);
        setCane(g, 3, -9);
        setCane(g, 1, -13);
        g.tick(600);
        EntityLibrarianWorker w = workers(g).get(0);
        assertEquals(2, w.getPaperCount());
        assertTrue(w.getInventory().func_70301_a(1).func_190926_b());
        // Harvesting takes the grown part at y=65 and leaves the base at y=64 to regrow. The
        // worker ends with 2 paper, its slot 1 empty, back within 1.5 of DOCK.
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(new BlockPos(3, 65, -9)).func_177230_c());
        assertEquals(Blocks.field_150436_aH, g.world.func_180495_p(new BlockPos(3, 64, -9)).func_177230_c());
        assertTrue(w.func_174818_b(DOCK) <= 1.5D);
    }

    @Test
    public void withTwentyPaperTheStationDrainsXpEnchantsAndPutsABookInTheChest() throws Exception {
        Game g = built();
        // Twenty paper is the threshold for drawing XP. With none available, the screen waits in
        // AWAITING XP.
        workers(g).get(0).getInventory().func_70299_a(0, new ItemStack(Items.field_151121_aF, 20));
        g.use(STATION);
        g.tick(100);
        assertTrue(Stations.screen(g).contains("Status: AWAITING XP"));
        g.player.func_71023_q(600);
        g.tick(300);
        // The player is left with 50 of the 600 XP given. The paper is used up and enchanting
        // begins. After 2400 more ticks one enchanted book is in the chest and the status is
        // CHARGING.
        assertEquals(50, TileEntityLibrarianStation.getPlayerXP(g.player));
        assertEquals(0, workers(g).get(0).getPaperCount());
        assertTrue(Stations.screen(g).contains("Status: ENCHANTING"));
        assertTrue(Stations.screen(g).contains("Time remaining: "));
        g.tick(2400);
        assertEquals(1, count(g, Items.field_151134_bR));
        assertTrue(Stations.screen(g).contains("Status: CHARGING"));
    }

    @Test
    public void rightClickingTheWorkerOpensItsDiagnosticsWhichSeeItDie() throws Exception {
        Game g = built();
        EntityLibrarianWorker w = workers(g).get(0);
        g.player.func_190775_a(w, net.minecraft.util.EnumHand.MAIN_HAND);
        assertEquals("GuiLibrarianDiagnostics", g.screen().getClass().getSimpleName());
        assertTrue(Stations.screen(g).contains("System: CHARGING"));
        // Removing the chest switches the diagnostics to NO STORAGE. The loop then hits the worker
        // until it dies, with a cap of 100 hits so a tough worker cannot stall the test.
        g.world.func_175655_b(CHEST, true);
        assertTrue(Stations.screen(g).contains("System: NO STORAGE"));
        for (int i = 0; i < 100 && !w.field_70128_L; i++) g.player.func_71059_n(w);
        assertTrue(Stations.screen(g).contains("System: OFFLINE"));
    }

    @Test
    public void breakingTheStationClearsTheLibraryAndWorkerButKeepsTheChest() throws Exception {
        Game g = built();
        // Three books are put in the chest first, to show its contents survive the station being
        // broken.
        g.fill(CHEST, new ItemStack(Items.field_151122_aG, 3));
        g.world.func_175655_b(STATION, true);
        g.tick(1);
        assertTrue(workers(g).isEmpty());
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(GATE).func_177230_c());
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(new BlockPos(-3, 65, -12)).func_177230_c());
        // The two soil cells at y=63 that the build had turned to sand are set to the same block
        // again.
        assertEquals(Blocks.field_150349_c, g.world.func_180495_p(new BlockPos(1, 63, -6)).func_177230_c());
        assertEquals(Blocks.field_150349_c, g.world.func_180495_p(new BlockPos(2, 63, -6)).func_177230_c());
        assertEquals(Blocks.field_150486_ae, g.world.func_180495_p(CHEST).func_177230_c());
        assertEquals(3, count(g, Items.field_151122_aG));
    }

    @Test
    public void saveAndLoadKeepStateStoredXpEnchantTimeAndTheWorker() throws Exception {
        Game g = built();
        EntityLibrarianWorker w = workers(g).get(0);
        w.getInventory().func_70299_a(0, new ItemStack(Items.field_151121_aF, 7));
        // Odd values for stored XP and enchant time make a match after reload unlikely to be a
        // default.
        station(g).setStoredXP(123);
        station(g).setEnchantTime(456);
        TileEntityLibrarianStation te = (TileEntityLibrarianStation) g.reload(STATION);
        assertEquals(2, te.getState());
        assertEquals(123, te.getStoredXP());
        assertEquals(456, te.getEnchantTime());
        assertEquals(w.func_110124_au(), te.getWorkerUUID());
        EntityLibrarianWorker loaded = (EntityLibrarianWorker) g.reload(w);
        assertEquals(STATION, loaded.getStationPos());
        assertEquals(7, loaded.getPaperCount());
        // After 100 ticks there is still exactly one worker with the same UUID, so loading did not
        // spawn a duplicate.
        g.tick(100);
        assertEquals(1, workers(g).size());
        assertEquals(w.func_110124_au(), workers(g).get(0).func_110124_au());
    }

    @Test
    public void aRequirementShortByOneKeepsBuildDisabledAndTheServerTakesNothing() throws Exception {
        Game g = placed();
        fill(g, CHEST, 15);
        g.use(STATION);
        g.tick(20);
        assertTrue(Stations.screen(g).contains("✘ Sugar Canes 15 / 16"));
        assertFalse(g.screen().hostPressButton(0));
        // Sending the build packet directly bypasses the disabled button. The server still checks
        // the requirements: state stays 0 and all 15 cane remain.
        NetworkHandler.INSTANCE.sendToServer(new PacketStartConstruction(STATION));
        g.tick(20);
        assertEquals(0, station(g).getState());
        assertEquals(15, count(g, Items.field_151120_aE));
    }

    @Test
    public void xpIsDrawnOnlyWithTwentyPaperFromSurvivalPlayersWithinFiveBlocks() throws Exception {
        Game g = built();
        EntityLibrarianWorker w = workers(g).get(0);
        // With 19 paper, then with the player's ability flag set, then 6 blocks away, none of the
        // three 50-tick spans takes any XP. Only once the player stands at z=1.5, 4.5 blocks
        // south, is 100 moved from the player into the station.
        w.getInventory().func_70299_a(0, new ItemStack(Items.field_151121_aF, 19));
        g.player.func_71023_q(600);
        g.tick(50);
        w.getInventory().func_70299_a(0, new ItemStack(Items.field_151121_aF, 20));
        g.player.field_71075_bZ.field_75098_d = true;
        g.tick(50);
        g.player.field_71075_bZ.field_75098_d = false;
        g.player.func_70012_b(0.5, 64, 3.5, 0, 0); // 6 blocks south of the station
        g.tick(50);
        assertEquals(600, TileEntityLibrarianStation.getPlayerXP(g.player));
        g.player.func_70012_b(0.5, 64, 1.5, 0, 0);
        g.tick(50);
        assertEquals(500, TileEntityLibrarianStation.getPlayerXP(g.player));
        assertEquals(100, station(g).getStoredXP());
    }

    @Test
    public void aFullChestGetsTheEnchantedBookDroppedAboveTheTable() throws Exception {
        Game g = built();
        // Twenty-seven full stacks leave the chest no free slot. An enchant time of 1 finishes on
        // the next tick, and the book drops as an item at z=-4.5, y=65.2.
        for (int i = 0; i < 27; i++) g.fill(CHEST, Game.stack("minecraft:sand", 64));
        station(g).setEnchantTime(1);
        g.tick(1);
        EntityItem drop = null;
        for (Entity e : g.world.field_72996_f) if (e instanceof EntityItem) drop = (EntityItem) e;
        ItemStack book = drop.func_92059_d();
        assertEquals(Items.field_151134_bR, book.func_77973_b());
        assertTrue(ItemEnchantedBook.func_92110_g(book).func_74745_c() > 0);
        assertEquals(-4.5, drop.field_70161_v, 0.01);
        assertEquals(65.2, drop.field_70163_u, 0.01);
    }

    @Test
    public void withoutEnergyTheWorkerStaysDockedAndTheScreenSaysNoPower() throws Exception {
        Game g = placed();
        fill(g, CHEST, 16);
        g.use(STATION);
        g.tick(20);
        // Building without a generator still spawns the worker. But with no energy it stays at
        // DOCK, leaves the grown cane in place and shows NO POWER.
        g.screen().hostPressButton(0);
        g.tick(400);
        setCane(g, 1, -6);
        g.tick(200);
        assertEquals(Blocks.field_150436_aH, g.world.func_180495_p(new BlockPos(1, 66, -6)).func_177230_c());
        assertTrue(Stations.screen(g).contains("Status: NO POWER"));
        assertEquals(DOCK, workers(g).get(0).func_180425_c());
        station(g).getEnergyStorage().receiveEnergy(1000, false);
        g.tick(20);
        int left = station(g).getEnergyStorage().getEnergyStored(); // the worker draws it, at the idle rate while docked
        assertTrue(left > 0 && left < 1000);
    }

    @Test
    public void aStationFacingWestBuildsEastAndItsCleanupKeepsTheChestThere() throws Exception {
        Game g = new Game();
        // With the station facing east, the layout is turned: the chest cell is at 0,64,-2, and
        // the library spreads toward +x with the dock at 9,64,-5.
        BlockPos chest = new BlockPos(0, 64, -2); // the layout's chest cell in this frame
        BlockPos column = new BlockPos(9, 65, -6);
        g.place("norlarel:librarian_station", STATION, EnumFacing.EAST);
        g.place("minecraft:chest", chest, EnumFacing.SOUTH);
        fill(g, chest, 16);
        g.use(STATION);
        g.tick(20);
        assertTrue(g.screen().hostPressButton(0));
        g.tick(280);
        assertEquals(Blocks.field_150342_X, g.world.func_180495_p(column).func_177230_c());
        assertEquals(new BlockPos(9, 64, -5), workers(g).get(0).func_180425_c());
        // Breaking the station clears the turned library, such as the bookshelf column at 9,65,-6,
        // but keeps the chest at its turned cell.
        g.world.func_175655_b(STATION, true);
        assertEquals(Blocks.field_150486_ae, g.world.func_180495_p(chest).func_177230_c());
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(column).func_177230_c());
    }
}
