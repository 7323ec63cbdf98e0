/*
 * Walks the farmer station through its life in a headless Game: choosing a crop, listing the chest
 * against the layout's requirements, building the structure block by block, and then the worker
 * harvesting, replanting, docking and charging. World positions come from getRotatedPos, so one
 * layout of offsets serves any facing, while at() applies north offsets without turning. The
 * station's state reads 0 before a build, 1 while building and 2 once complete with the worker
 * out, and built() waits for 2. Helpers in Stations do the shared chores: filling chests, powering
 * through a generator, pressing Build, counting items and finding entities.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.norlarel.client.GuiCyberDiagnostics;
import com.norlarel.client.GuiFarmerStation;
import com.norlarel.entity.EntityCyberWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketSelectCrop;
import com.norlarel.network.PacketStartConstruction;
import com.norlarel.tileentity.TileEntityFarmerStation;
import com.norlarel.util.PrefabFarmerLayout;

import java.util.List;

import net.minecraft.block.BlockCrops;
import net.minecraft.client.main.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

import org.junit.Test;

public class FarmerTest {
    private static final BlockPos ST = new BlockPos(0, 64, -2);

    /** North layout offset to world position. */
    private static BlockPos at(int rx, int ry, int rz) { return ST.func_177982_a(rx, ry, rz); }

    private static TileEntityFarmerStation tile(Game g) { return (TileEntityFarmerStation) g.world.func_175625_s(ST); }

    /**
     * The chest sits on layout cell (1, 0, 0) turned to the facing. Looking EAST that is station
     * (0, 64, -2) plus (0, 0, 1), which gives (0, 64, -1), as a test checks.
     */
    private static BlockPos chest(Game g, EnumFacing look) { return tile(g).getRotatedPos(1, 0, 0, look); }

    /** Station looking `look`, a chest on the layout's chest cell, its screen open; crop chosen with button 1. */
    private static Game station(EnumFacing look, int crop) throws Exception {
        Game g = new Game();
        g.world.field_73012_v.setSeed(11); // crops grow at random; a fixed seed keeps the runs alike
        g.place("norlarel:farmer_station", ST, look);
        // The chest is placed before the screen opens, so the first listing already sees it.
        g.place("minecraft:chest", chest(g, look), look);
        g.use(ST);
        // One screenText call lays out the screen's buttons before any is pressed.
        g.screenText();
        // Each press of button 1 moves the crop one step: four presses reach Nether Wart, and a
        // fifth wraps back to 0.
        for (int i = 0; i < crop; i++) assertTrue(g.screen().hostPressButton(1));
        return g;
    }

    /** A Singularity Generator beside the station, loaded through its screen. */
    private static void power(Game g, EnumFacing look) {
        // The generator goes on layout cell (-1, 0, 0), opposite the chest. The station screen is
        // opened again afterwards, since loading the generator goes through the generator's own
        // screen.
        Stations.power(g, tile(g).getRotatedPos(-1, 0, 0, look), look, "norlarel:creative_test_seed");
        g.use(ST);
    }

    private static void fillRequirements(Game g, EnumFacing look, int crop) {
        Stations.fill(g, chest(g, look), PrefabFarmerLayout.getRequiredResources(crop));
    }

    /** Fills the chest, presses Build and ticks until the worker is out. */
    private static Game built(EnumFacing look, int crop, boolean power) throws Exception {
        Game g = station(look, crop);
        if (power) power(g, look);
        fillRequirements(g, look, crop);
        Stations.pressBuild(g, 10);
        // Building runs at about one block every two ticks (50 of 104 placed after 100 ticks), so
        // 230 ticks cover a full layout before state 2 is asserted.
        g.tick(230);
        assertEquals(2, tile(g).getState());
        return g;
    }

    private static List<EntityCyberWorker> workers(Game g) { return Stations.all(g, EntityCyberWorker.class); }

    private static IItemHandler handler(Game g, BlockPos pos) {
        return g.world.func_175625_s(pos).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
    }

    /** The screen as drawn after a first frame has set the buttons and labels for the state. */
    private static List<String> text(Game g) {
        // The first call draws the frame that sets buttons and labels for the current state, and
        // only the second reading is kept.
        g.screenText();
        List<String> lines = g.screenText();
        for (String line : lines) assertFalse(line, line.contains("norlarel."));
        return lines;
    }

    private static String status(Game g) {
        // Returns an empty string when no Status line is drawn, so a missing line fails the
        // assertEquals checks instead of throwing.
        for (String line : text(g)) if (line.startsWith("Status: ")) return line;
        return "";
    }

    @Test
    public void placeAndOpenListsTheChestAgainstTheRequirementsAndOutlinesMissingCells() throws Exception {
        Game g = station(EnumFacing.NORTH, 0);
        // The block's facing is opposite the look direction: placed looking NORTH, FACING reads
        // SOUTH.
        assertEquals(EnumFacing.SOUTH, g.world.func_180495_p(ST).func_177229_b(com.norlarel.block.BlockFarmerStation.FACING));
        assertTrue(g.screen() instanceof GuiFarmerStation);
        // 20 of the 35 fences required leave that line unmet.
        g.fill(chest(g, EnumFacing.NORTH), new ItemStack(Blocks.field_180407_aO, 20));
        g.tick(10);
        List<String> text = text(g);
        assertTrue(text.toString(), text.contains("✘ Oak Fence 20 / 35"));
        assertTrue(text.contains("✘ Seeds 0 / 23"));
        // Build is refused, and the press returns false, while any requirement is unmet.
        assertFalse(g.screen().hostPressButton(0));
        // One outline box is drawn per missing layout cell: 104 for this crop, and 103 after one
        // cell is filled by hand. The trailing space keeps 104 from matching a longer number.
        assertTrue(g.render().contains("hologram boxes: 104 "));
        g.world.func_175656_a(at(-5, 0, -11), Blocks.field_180407_aO.func_176223_P());
        assertTrue(g.render().contains("hologram boxes: 103 "));

        // Filling on top of the 20 fences gives 55, more than the 35 needed.
        fillRequirements(g, EnumFacing.NORTH, 0);
        g.tick(10);
        text = text(g);
        assertTrue(text.contains("✔ Oak Fence 55 / 35"));
        assertTrue(text.contains("✔ Seeds 23 / 23"));
        assertTrue(g.screen().hostPressButton(0));
    }

    @Test
    public void cropButtonChangesTheRequirementsAndTheOutline() throws Exception {
        Game g = station(EnumFacing.NORTH, 4);
        g.tick(10);
        List<String> text = text(g);
        assertTrue(text.toString(), text.contains("[button] Crop: Nether Wart"));
        assertTrue(text.contains("✘ Soul Sand 0 / 24"));
        assertTrue(text.contains("✘ Nether Wart 0 / 24"));
        // This layout outlines 105 cells, against 104 for crop 0.
        assertTrue(g.render().contains("hologram boxes: 105 "));
        // A fifth press wraps the crop choice back to 0.
        assertTrue(g.screen().hostPressButton(1));
        assertEquals(0, tile(g).getSelectedCrop());
    }

    @Test
    public void buildTakesTheResourcesPlacesTheRotatedLayoutAndSpawnsTheWorkerAtTheDock() throws Exception {
        Game g = station(EnumFacing.EAST, 0);
        BlockPos chest = chest(g, EnumFacing.EAST);
        assertEquals(new BlockPos(0, 64, -1), chest);
        fillRequirements(g, EnumFacing.EAST, 0);
        // These extra items must still be in the chest after the build takes its share, while the
        // fences are used up.
        g.fill(chest, new ItemStack(Items.field_151014_N, 5));
        Stations.pressBuild(g, 10);
        // A single tick after Build the station is already in state 1 and has taken the resources.
        g.tick(1);
        assertEquals(1, tile(g).getState());
        assertEquals(5, Stations.count(g, chest, Items.field_151014_N));
        assertEquals(0, Stations.count(g, chest, net.minecraft.item.Item.func_150898_a(Blocks.field_180407_aO)));
        g.tick(100);
        assertTrue(text(g).contains("Building structure..."));
        // Progress is truncated: 50 * 100 / 104 is about 48.07, shown as 48%.
        assertTrue(text(g).contains("Placed 50 / 104 (48%)"));
        g.tick(120);
        assertTrue(text(g).contains("Structure complete"));

        // East: layout (rx, ry, rz) lands at station + (-rz, ry, rx).
        assertEquals(Blocks.field_150458_ak.func_176203_a(7), g.world.func_180495_p(new BlockPos(10, 63, -1)));
        // Reading back through the east rule, (10, 63, -1) is the station plus (10, -1, 1), which
        // is layout cell (1, -1, -10). Likewise (6, 63, 0) is layout (2, -1, -6).
        assertEquals(Blocks.field_150355_j, g.world.func_180495_p(new BlockPos(6, 63, 0)).func_177230_c());
        assertEquals(Blocks.field_150464_aj.func_176223_P(), g.world.func_180495_p(new BlockPos(10, 64, -1)));
        assertEquals(Blocks.field_180398_cJ, g.world.func_180495_p(new BlockPos(9, 63, -4)).func_177230_c());
        // (2, 64, -2) is the station plus (2, 0, 0), which is layout cell (0, 0, -2).
        assertEquals(Blocks.field_180390_bo, g.world.func_180495_p(new BlockPos(2, 64, -2)).func_177230_c());
        // Both torches stand on fence posts; none fell off as an item.
        assertEquals(Blocks.field_150478_aa, g.world.func_180495_p(new BlockPos(11, 65, -5)).func_177230_c());
        assertEquals(Blocks.field_150478_aa, g.world.func_180495_p(new BlockPos(2, 65, -1)).func_177230_c());
        // Any EntityItem here would be a block that dropped while the layout was placed.
        for (Entity e : g.world.field_72996_f) assertFalse(e instanceof EntityItem);

        List<EntityCyberWorker> w = workers(g);
        assertEquals(1, w.size());
        // 9.5, -3.5 is the centre of block (9, -4), which by the east rule is layout cell (-2, 0,
        // -9). The stray-worker test finds the same dock looking north at -1.5, -10.5.
        assertEquals(9.5, w.get(0).field_70165_t, 0.01);
        assertEquals(-3.5, w.get(0).field_70161_v, 0.01);
        assertEquals(w.get(0).func_110124_au(), tile(g).getWorkerUUID());
        assertTrue(w.get(0).func_145818_k_());
    }

    @Test
    public void workerHarvestsAGrownCropReplantsItAndTheStationEmptiesItIntoTheChest() throws Exception {
        Game g = built(EnumFacing.NORTH, 0, true);
        BlockPos chest = chest(g, EnumFacing.NORTH);
        g.fill(chest, new ItemStack(Items.field_151014_N, 2));
        BlockPos crop = at(3, 0, -3);
        // A fully grown crop (age 7) is set by hand on field cell (3, 0, -3).
        g.world.func_175656_a(crop, Blocks.field_150464_aj.func_176223_P().func_177226_a(BlockCrops.field_176488_a, 7));
        // Dirt under another field cell lets the test see the station re-till it.
        g.world.func_175656_a(at(1, -1, -4), Blocks.field_150346_d.func_176223_P());
        g.tick(400);
        assertEquals(Blocks.field_150464_aj, g.world.func_180495_p(crop).func_177230_c());
        // An age below 7 shows that the crop was harvested and replanted rather than left
        // standing.
        assertTrue(g.world.func_180495_p(crop).func_177229_b(BlockCrops.field_176488_a) < 7);
        // Exactly one harvested item reaches the chest, and the worker's own inventory ends empty.
        assertEquals(1, Stations.count(g, chest, Items.field_151015_O));
        assertTrue(workers(g).get(0).getInventory().func_191420_l());
        // The station re-tills dirt in the field.
        assertEquals(Blocks.field_150458_ak.func_176203_a(7), g.world.func_180495_p(at(1, -1, -4)));
        assertEquals("Status: CHARGING", status(g));
        assertTrue(workers(g).get(0).isCharging());
    }

    @Test
    public void aPoweredStationSpeedsUpTheCrops() throws Exception {
        Game g = built(EnumFacing.NORTH, 0, true);
        g.tick(500);
        // Five boosts of 2-5 ages each; random ticks alone bring a few ages in this time.
        int ages = 7 * Stations.count(g, chest(g, EnumFacing.NORTH), Items.field_151015_O);
        for (int x = 1; x <= 3; x++) {
            for (int z = -10; z <= -3; z++) {
                if (g.world.func_180495_p(at(x, 0, z)).func_177230_c() == Blocks.field_150464_aj) ages += g.world.func_180495_p(at(x, 0, z)).func_177229_b(BlockCrops.field_176488_a);
            }
        }
        assertTrue("ages " + ages, ages >= 10);
    }

    @Test
    public void netherWartFarmCountsWartAsSeedsAndReplantsOnSoulSand() throws Exception {
        Game g = built(EnumFacing.NORTH, 4, true);
        BlockPos chest = chest(g, EnumFacing.NORTH);
        // Three wart in the chest count as seeds, so the status settles to CHARGING rather than NO
        // SEEDS.
        g.fill(chest, new ItemStack(Items.field_151075_bm, 3));
        g.tick(100);
        assertEquals("Status: CHARGING", status(g));
        BlockPos wart = at(2, 0, -6);
        // The layout laid soul sand under cell (2, 0, -6).
        assertEquals(Blocks.field_150425_aM, g.world.func_180495_p(wart.func_177977_b()).func_177230_c());
        // Wart is fully grown at age 3, as wheat is at age 7.
        g.world.func_175656_a(wart, Blocks.field_150388_bm.func_176203_a(3));
        g.tick(400);
        assertEquals(Blocks.field_150388_bm, g.world.func_180495_p(wart).func_177230_c());
        assertTrue(g.world.func_180495_p(wart).func_177229_b(net.minecraft.block.BlockNetherWart.field_176486_a) < 3);
        // The three stocked plus at least one from the harvest give the four or more checked.
        assertTrue(Stations.count(g, chest, Items.field_151075_bm) >= 4);
        // Wart carried by the worker counts too when the chest has none.
        handler(g, chest).extractItem(slotOf(handler(g, chest), Items.field_151075_bm), 64, false);
        workers(g).get(0).getInventory().func_70299_a(0, new ItemStack(Items.field_151075_bm, 2));
        g.tick(100);
        assertEquals("Status: CHARGING", status(g));
    }

    @Test
    public void aDockedWorkerPaysTheIdleRateWhateverTheFacing() throws Exception {
        Game g = built(EnumFacing.EAST, 0, true);
        // An empty tile with no seed at hand is no work: the worker still docks.
        g.world.func_175698_g(tile(g).getRotatedPos(1, 0, -3, EnumFacing.EAST));
        g.tick(200);
        assertTrue(workers(g).get(0).isCharging());
        // With the generator at (-1, 0, 0) removed, the drop over the next 100 ticks is the
        // station's own draw: 500 over 100 ticks is 5 per tick.
        g.world.func_175655_b(tile(g).getRotatedPos(-1, 0, 0, EnumFacing.EAST), false);
        int before = tile(g).getEnergyStorage().getEnergyStored();
        g.tick(100);
        assertEquals(500, before - tile(g).getEnergyStorage().getEnergyStored());
    }

    @Test
    public void statusShowsPowerChestSeedsFullInventoryAndARespawnedWorker() throws Exception {
        Game g = built(EnumFacing.NORTH, 0, false);
        g.tick(100);
        assertEquals("Status: NO POWER", status(g));
        // Hovering at 155, 60 shows the energy tooltip.
        List<String> hover = g.hover(155, 60);
        assertEquals("[Energy: 0 RF, Powered down: no energy]", hover.toString());
        assertFalse(workers(g).get(0).isCharging());

        power(g, EnumFacing.NORTH);
        BlockPos chest = chest(g, EnumFacing.NORTH);
        g.tick(100);
        assertEquals("Status: NO SEEDS", status(g));

        EntityCyberWorker worker = workers(g).get(0);
        // Eight slots of 10 each fill the worker. The status is expected to read INVENTORY FULL,
        // while all 80 items end up in the chest and the worker is left empty.
        for (int i = 0; i < 8; i++) worker.getInventory().func_70299_a(i, new ItemStack(Items.field_151014_N, 10));
        g.tick(100);
        assertEquals("Status: INVENTORY FULL", status(g));
        assertEquals(80, Stations.count(g, chest, Items.field_151014_N));
        assertTrue(worker.getInventory().func_191420_l());

        g.world.func_175655_b(chest, false);
        g.tick(100);
        assertEquals("Status: NO CHEST", status(g));
        // With no chest and no free slot, a harvest's drops fall on the tile.
        for (int i = 0; i < 8; i++) worker.getInventory().func_70299_a(i, new ItemStack(Blocks.field_150346_d, 64));
        g.world.func_175656_a(at(3, 0, -3), Blocks.field_150464_aj.func_176223_P().func_177226_a(BlockCrops.field_176488_a, 7));
        g.tick(200);
        assertTrue(Stations.all(g, EntityItem.class).stream().anyMatch(e -> e.func_92059_d().func_77973_b() == Items.field_151015_O));

        // Removes the worker. Within 100 ticks the station shows RESPAWNING, spawns exactly one
        // new worker and records its UUID.
        worker.func_70106_y();
        g.tick(100);
        assertEquals("Status: RESPAWNING", status(g));
        assertEquals(1, workers(g).size());
        assertNotEquals(worker, workers(g).get(0));
        assertEquals(workers(g).get(0).func_110124_au(), tile(g).getWorkerUUID());
    }

    private static int slotOf(IItemHandler h, net.minecraft.item.Item item) {
        // Returns the first slot holding the item, or -1 when no slot holds it.
        for (int i = 0; i < h.getSlots(); i++) if (h.getStackInSlot(i).func_77973_b() == item) return i;
        return -1;
    }

    @Test
    public void aStrayWorkerIsReturnedToTheDock() throws Exception {
        Game g = built(EnumFacing.NORTH, 0, true);
        EntityCyberWorker worker = workers(g).get(0);
        // Moves the worker to 30.5, 30.5, far off the farm. Within 100 ticks it is back at the
        // dock centre -1.5, -10.5, which is layout cell (-2, 0, -9) looking north.
        worker.func_70012_b(30.5, 64, 30.5, 0, 0);
        g.tick(100);
        assertEquals(-1.5, worker.field_70165_t, 0.3);
        assertEquals(-10.5, worker.field_70161_v, 0.3);
    }

    @Test
    public void rightClickingTheWorkerOpensItsDiagnostics() throws Exception {
        Game g = built(EnumFacing.NORTH, 0, true);
        g.tick(100);
        EntityCyberWorker worker = workers(g).get(0);
        worker.getInventory().func_70299_a(2, new ItemStack(Items.field_151015_O, 3));
        g.player.func_190775_a(worker, EnumHand.MAIN_HAND);
        assertTrue(g.screen() instanceof GuiCyberDiagnostics);
        // The diagnostics container holds 44 slots, the same count as the forester's.
        assertEquals(44, g.container().field_75151_b.size());
        // Container slot 2 shows worker inventory slot 2 as it was set above.
        assertEquals("3xminecraft:wheat", g.container().func_75139_a(2).func_75211_c().toString());
        assertTrue(text(g).contains("System: CHARGING"));
        g.world.func_175655_b(chest(g, EnumFacing.NORTH), false);
        // Breaking the chest turns the line to NO STORAGE on the open screen.
        assertTrue(text(g).contains("System: NO STORAGE"));
    }

    @Test
    public void breakingTheStationClearsTheStructureAndTheWorkerLeaves() throws Exception {
        Game g = built(EnumFacing.NORTH, 0, true);
        g.world.func_175655_b(ST, true);
        g.tick(1);
        assertTrue(workers(g).isEmpty());
        // Breaking the station removes the worker within one tick and clears the placed blocks
        // across the layout.
        assertTrue(g.world.func_175623_d(at(1, 0, -10)));
        assertTrue(g.world.func_175623_d(at(-5, 0, -11)));
        assertTrue(g.world.func_175623_d(at(-3, 1, -11)));
        assertTrue(g.world.func_175623_d(at(1, 0, 0)));
        // The ground under field cells goes back to grass, while ground further down stays dirt.
        assertEquals(Blocks.field_150349_c, g.world.func_180495_p(at(1, -1, -10)).func_177230_c());
        assertEquals(Blocks.field_150346_d, g.world.func_180495_p(at(-2, -2, -9)).func_177230_c());
    }

    @Test
    public void saveAndLoadKeepTheStationAndTheWorker() throws Exception {
        Game g = station(EnumFacing.NORTH, 3);
        fillRequirements(g, EnumFacing.NORTH, 3);
        g.tick(10);
        g.screenText();
        g.screen().hostPressButton(0);
        // 41 ticks into the build give a progress of 20, and the reload must keep it.
        g.tick(41);
        TileEntityFarmerStation loaded = (TileEntityFarmerStation) g.reload(ST);
        assertEquals(1, loaded.getState());
        assertEquals(3, loaded.getSelectedCrop());
        assertEquals(20, loaded.getBuildProgress());
        // 200 more ticks finish the build before power arrives.
        g.tick(200);
        power(g, EnumFacing.NORTH);
        g.tick(100);
        int energy = tile(g).getEnergyStorage().getEnergyStored();
        EntityCyberWorker worker = workers(g).get(0);
        worker.getInventory().func_70299_a(5, new ItemStack(Items.field_185164_cV, 4));
        // A second reload, now in state 2, must keep the stored energy and the worker's UUID.
        loaded = (TileEntityFarmerStation) g.reload(ST);
        assertEquals(2, loaded.getState());
        assertEquals(energy, loaded.getEnergyStorage().getEnergyStored());
        assertEquals(worker.func_110124_au(), loaded.getWorkerUUID());

        // The worker is reloaded on its own and keeps its station position and inventory. After
        // 100 ticks the station still counts only this worker and spawns no second one.
        EntityCyberWorker back = (EntityCyberWorker) g.reload(worker);
        assertEquals(ST, back.getStationPos());
        assertEquals("4xminecraft:beetroot", back.getInventory().func_70301_a(5).toString());
        g.tick(100);
        assertEquals(1, workers(g).size());
        assertEquals(back, workers(g).get(0));
    }

    @Test
    public void cropAndBuildPacketsAreRefusedOutsideTheirRules() throws Exception {
        Game g = station(EnumFacing.NORTH, 0);
        // Packets go to the server directly, bypassing the screen. A crop change is still accepted
        // before any build.
        NetworkHandler.INSTANCE.sendToServer(new PacketSelectCrop(ST, 2));
        g.fill(chest(g, EnumFacing.NORTH), new ItemStack(Blocks.field_180407_aO, 35));
        // 35 fences alone do not meet crop 2's list, so Build is refused and the chest keeps all
        // 35.
        NetworkHandler.INSTANCE.sendToServer(new PacketStartConstruction(ST));
        g.tick(1);
        assertEquals(2, tile(g).getSelectedCrop());
        assertEquals(0, tile(g).getState());
        assertEquals(35, Stations.count(g, chest(g, EnumFacing.NORTH), net.minecraft.item.Item.func_150898_a(Blocks.field_180407_aO)));

        fillRequirements(g, EnumFacing.NORTH, 2);
        NetworkHandler.INSTANCE.sendToServer(new PacketStartConstruction(ST));
        g.tick(1);
        assertEquals(1, tile(g).getState());
        // Once building, in state 1, a crop change is refused and crop 2 stays.
        NetworkHandler.INSTANCE.sendToServer(new PacketSelectCrop(ST, 4));
        g.tick(1);
        assertEquals(2, tile(g).getSelectedCrop());
    }
}
