/*
 * Walks the forester station through placing, building and working in a headless Game. The station
 * is fixed at 0 64 -2 with its chest always directly east, and the requirements for mode 0 go into
 * that chest. Build is pressed through Stations.build, after which the worker fells trees,
 * collects what lies around, replants saplings and docks. Power comes either from a generator west
 * of the station or from energy pushed straight into the station's energy capability. The last
 * test fixes the status numbers: 0 to 6 map to the words listed there, in that order.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlarel.client.GuiForesterDiagnostics;
import com.norlarel.client.GuiForesterStation;
import com.norlarel.entity.EntityForesterWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketSelectCrop;
import com.norlarel.tileentity.TileEntityForesterStation;
import com.norlarel.util.PrefabForesterLayout;

import net.minecraft.block.BlockPlanks;
import net.minecraft.block.BlockSapling;
import net.minecraft.client.main.Game;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.energy.CapabilityEnergy;

import org.junit.Test;

/** Forester Station (GUI 9) and its worker (GUI 10); the station at 0 64 -2, its chest east of it. */
public class ForesterTest {
    static final BlockPos STATION = new BlockPos(0, 64, -2);
    static final BlockPos CHEST = new BlockPos(1, 64, -2);

    /** The station placed looking that way, the chest beside it filled with the requirements. */
    static TileEntityForesterStation station(Game g, EnumFacing looking) {
        g.place("norlarel:forester_station", STATION, looking);
        // The chest goes to CHEST whatever the facing, so for EAST it still stands at (1, 64, -2).
        g.place("minecraft:chest", CHEST, looking);
        requirements(g);
        return (TileEntityForesterStation) g.world.func_175625_s(STATION);
    }

    /**
     * Always fills with the list for mode 0, whatever mode is chosen later.
     */
    static void requirements(Game g) { Stations.fill(g, CHEST, PrefabForesterLayout.getRequiredResources(0)); }

    /** Opens the screen, presses Build and ticks until the worker is out. */
    static TileEntityForesterStation built(Game g, TileEntityForesterStation te) {
        Stations.build(g, STATION, 20, 300);
        return te;
    }

    /**
     * Yields null once no worker exists, as the break test checks.
     */
    static EntityForesterWorker worker(Game g) { return Stations.first(g, EntityForesterWorker.class); }

    /** A singularity generator west of the station, loaded with another mod's seeds. */
    static void power(Game g) {
        // The generator is loaded with seeds registered by another mod.
        Stations.power(g, STATION.func_177976_e(), EnumFacing.NORTH, "mysticalagriculture:inferium_seeds");
        g.mc.func_147108_a(null);
    }

    @Test
    public void placeAndOpenListsTheChestAndEnablesBuildWhenAllAreMet() throws Exception {
        Game g = new Game();
        g.place("norlarel:forester_station", STATION, EnumFacing.NORTH);
        g.place("minecraft:chest", CHEST, EnumFacing.NORTH);
        g.use(STATION);
        assertTrue(g.screen() instanceof GuiForesterStation);
        // An empty chest lists 0 of 35 fences, and Build stays refused.
        assertTrue(g.screenText().contains("✘ Oak Fence 0 / 35"));
        assertFalse(g.screen().hostPressButton(0));
        // The layout outlines 81 cells, and setting a block by hand at (-3, 62, -12) leaves 80.
        assertTrue(g.render().contains("hologram boxes: 81 "));
        g.world.func_180501_a(new BlockPos(-3, 62, -12), Blocks.field_150339_S.func_176223_P(), 3);
        assertTrue(g.render().contains("hologram boxes: 80 "));

        requirements(g);
        // Twenty ticks let the listing refresh from the chest before it is read.
        g.tick(20);
        assertTrue(g.screenText().containsAll(java.util.Arrays.asList("✔ Oak Fence 35 / 35", "✔ Torch 2 / 2")));
        assertTrue(g.screen().hostPressButton(0));
    }

    @Test
    public void layoutModeCyclesOnTheButtonAndOnlyBeforeTheBuild() throws Exception {
        Game g = new Game();
        TileEntityForesterStation te = station(g, EnumFacing.NORTH);
        g.use(STATION);
        for (String mode : new String[] {"2x2 patch", "3x3 patch", "Single spots"}) {
            // Three presses walk the mode through 2x2 patch, 3x3 patch and Single spots.
            g.screen().hostPressButton(1);
            g.tick(1);
            assertTrue(g.screenText().contains("[button] Crop: " + mode));
        }
        built(g, te);
        // After the build a mode change is refused. The choice stays 0, which shows that Single
        // spots is mode 0, reached by wrapping.
        NetworkHandler.INSTANCE.sendToServer(new PacketSelectCrop(STATION, 2));
        g.tick(1);
        assertEquals(0, te.getSelectedCrop());
    }

    @Test
    public void buildConsumesTheRequirementsPlacesTheLayoutAndSpawnsTheWorker() throws Exception {
        Game g = new Game();
        TileEntityForesterStation te = station(g, EnumFacing.NORTH);
        // Three saplings beyond the requirements must still be in the chest after the build.
        g.fill(CHEST, new ItemStack(Blocks.field_150345_g, 3));
        g.use(STATION);
        g.tick(20);
        g.screenText();
        g.screen().hostPressButton(0);
        g.tick(20);
        assertTrue(g.screenText().contains("Building structure..."));
        g.tick(280);
        assertEquals(2, te.getState());
        assertEquals(3, Stations.count(g, te.getAdjacentChest().func_174877_v(), Item.func_150898_a(Blocks.field_150345_g)));
        assertEquals(0, Stations.count(g, te.getAdjacentChest().func_174877_v(), Item.func_150898_a(Blocks.field_180407_aO)));
        // Checks blocks at (-2, 63, -11), under the dock cell, and at (0, 64, -4), two blocks
        // north of the station.
        assertEquals(Blocks.field_180398_cJ, g.world.func_180495_p(new BlockPos(-2, 63, -11)).func_177230_c());
        assertEquals(Blocks.field_180390_bo, g.world.func_180495_p(new BlockPos(0, 64, -4)).func_177230_c());
        EntityForesterWorker w = worker(g);
        assertEquals(te.getWorkerUUID(), w.func_110124_au());
        // The worker spawns on the dock cell.
        assertEquals(new BlockPos(-2, 64, -11), w.func_180425_c());
        // No generator yet: the station reports no power and the screen says so.
        assertTrue(g.screenText().contains("Status: NO POWER"));
    }

    @Test
    public void workerFellsTheTreeCollectsWhatLiesAroundAndReplantsTheSpots() throws Exception {
        Game g = new Game();
        g.world.field_73012_v.setSeed(12);
        TileEntityForesterStation te = built(g, station(g, EnumFacing.NORTH));
        // These saplings carry damage value 2, and the spots later read BIRCH.
        g.fill(CHEST, new ItemStack(Blocks.field_150345_g, 4, 2));
        // A three-high trunk at (2, 64..66, -8), with two more blocks touching its top that must
        // also be gone once it is felled.
        for (int y = 64; y <= 66; y++) g.world.func_180501_a(new BlockPos(2, y, -8), Blocks.field_150364_r.func_176223_P(), 3);
        g.world.func_180501_a(new BlockPos(3, 67, -7), Blocks.field_150364_r.func_176223_P(), 3);
        g.world.func_180501_a(new BlockPos(1, 66, -8), Blocks.field_150362_t.func_176223_P(), 3);
        g.world.func_180501_a(new BlockPos(0, 64, -6), Blocks.field_150364_r.func_176223_P(), 3);
        // A log placed and broken with drops leaves an item on the ground for the worker to
        // collect.
        g.world.func_175655_b(new BlockPos(0, 64, -6), true);
        power(g);
        g.tick(700);

        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(new BlockPos(3, 67, -7)).func_177230_c());
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(new BlockPos(1, 66, -8)).func_177230_c());
        for (int z : new int[] {-11, -8, -5}) {
            // Spots x 2, z -11, -8 and -5, three blocks apart, are each replanted.
            assertEquals(BlockPlanks.EnumType.BIRCH, g.world.func_180495_p(new BlockPos(2, 64, z)).func_177229_b(BlockSapling.field_176480_a));
        }
        // Five logs: three from the trunk, one from (3, 67, -7) and the one dropped at (0, 64,
        // -6).
        assertEquals(5, Stations.count(g, te.getAdjacentChest().func_174877_v(), Item.func_150898_a(Blocks.field_150364_r)));
        assertTrue(worker(g).isCharging());
        g.use(STATION);
        assertTrue(g.screenText().contains("Status: NO SUPPLIES"));
    }

    @Test
    public void inThe3x3ModeTheWorkerFellsATreeOnACornerCellOfThePatch() throws Exception {
        Game g = new Game();
        TileEntityForesterStation te = station(g, EnumFacing.NORTH);
        g.fill(CHEST, new ItemStack(Blocks.field_150345_g, 9));
        g.use(STATION);
        // Two presses from the default reach 3x3 patch.
        for (int press = 0; press < 2; press++) {
            g.screen().hostPressButton(1);
            g.tick(1);
        }
        built(g, te);
        // A two-log trunk on cell (1, -9), a corner of the 3x3 patch. Both logs reaching the chest
        // show that it was felled.
        for (int y = 64; y <= 65; y++) g.world.func_180501_a(new BlockPos(1, y, -9), Blocks.field_150364_r.func_176223_P(), 3);
        power(g);
        g.tick(700);
        assertEquals(2, Stations.count(g, te.getAdjacentChest().func_174877_v(), Item.func_150898_a(Blocks.field_150364_r)));
    }

    @Test
    public void rightClickingTheWorkerOpensItsDiagnosticsUnlessHoldingANameTag() throws Exception {
        Game g = new Game();
        built(g, station(g, EnumFacing.NORTH));
        EntityForesterWorker w = worker(g);
        // With a name tag in hand, the same interaction must open no screen.
        g.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151057_cb));
        g.player.func_190775_a(w, EnumHand.MAIN_HAND);
        assertNull(g.screen());
        g.player.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        g.player.func_190775_a(w, EnumHand.MAIN_HAND);
        assertTrue(g.screen() instanceof GuiForesterDiagnostics);
        assertEquals(44, g.container().field_75151_b.size());
        assertTrue(g.screenText().contains("System: ACTIVE"));
        // Removing the chest turns ACTIVE into NO STORAGE on the open screen.
        g.world.func_175698_g(CHEST);
        assertTrue(g.screenText().contains("System: NO STORAGE"));
    }

    @Test
    public void saveAndLoadKeepStateAndWorkerAndBreakingClearsTheStructure() throws Exception {
        Game g = new Game();
        built(g, station(g, EnumFacing.NORTH));
        EntityForesterWorker w = worker(g);
        w.getInventory().func_70299_a(0, new ItemStack(Blocks.field_150364_r, 2));
        TileEntityForesterStation te = (TileEntityForesterStation) g.reload(STATION);
        assertEquals(2, te.getState());
        assertEquals(w.func_110124_au(), te.getWorkerUUID());
        EntityForesterWorker loaded = (EntityForesterWorker) g.reload(w);
        assertEquals(STATION, loaded.getStationPos());
        // Stations.count also accepts an inventory, here the reloaded worker's.
        assertEquals(2, Stations.count(loaded.getInventory(), Item.func_150898_a(Blocks.field_150364_r)));

        g.world.func_175655_b(STATION, true);
        g.tick(1);
        assertNull(worker(g));
        // After the break, a layout block at (-5, 64, -13) is gone, and the ground under the dock
        // goes back to grass.
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(new BlockPos(-5, 64, -13)).func_177230_c());
        assertEquals(Blocks.field_150349_c, g.world.func_180495_p(new BlockPos(-2, 63, -11)).func_177230_c());
    }

    @Test
    public void aDockedWorkerPaysTheIdleRateWhicheverWayTheStationFaces() throws Exception {
        Game g = new Game();
        TileEntityForesterStation te = built(g, station(g, EnumFacing.EAST));
        // Looking east the layout runs east. With its three spots taken the worker stays at the dock.
        for (int z : new int[] {-9, -6, -3}) g.world.func_180501_a(te.getRotatedPos(2, 0, z, EnumFacing.EAST), Blocks.field_150346_d.func_176223_P(), 3);
        // Energy is pushed into the station directly instead of coming from a generator.
        te.getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(10000, false);
        g.tick(100);
        assertTrue(worker(g).isCharging());
        int before = te.getEnergyStorage().getEnergyStored();
        g.tick(10);
        // 50 over 10 ticks is 5 per tick, the same idle rate as the farmer's 500 over 100.
        assertEquals(50, before - te.getEnergyStorage().getEnergyStored());
    }

    @Test
    public void aFullWorkerWithoutSaplingsDropsTheLogsItFellsLeavesThemThereAndDocks() throws Exception {
        Game g = new Game();
        TileEntityForesterStation te = built(g, station(g, EnumFacing.NORTH));
        te.getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(10000, false);
        g.world.func_175698_g(CHEST);
        EntityForesterWorker w = worker(g);
        for (int i = 0; i < 8; i++) w.getInventory().func_70299_a(i, new ItemStack(Blocks.field_150346_d, 64));
        for (int y = 64; y <= 65; y++) g.world.func_180501_a(new BlockPos(2, y, -8), Blocks.field_150364_r.func_176223_P(), 3);
        g.tick(300);
        // With no chest and no free slot, both felled logs lie where they dropped as two item
        // entities.
        assertEquals(2, Stations.all(g, EntityItem.class).size());
        assertTrue(w.isCharging());
    }

    @Test
    public void stationReturnsAStrayWorkerEmptiesItIntoTheChestAndReportsAMissingChest() throws Exception {
        Game g = new Game();
        TileEntityForesterStation te = built(g, station(g, EnumFacing.NORTH));
        te.getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(10000, false);
        EntityForesterWorker w = worker(g);
        w.getInventory().func_70299_a(3, new ItemStack(Items.field_151034_e, 2));
        // Moves the worker to 200.5, 200.5, far outside the layout, with two items still in its
        // inventory.
        w.func_70012_b(200.5, 64, 200.5, 0, 0);
        g.tick(100);
        // The worker must be back near (0, 64, -8), inside the bound of 100 checked here.
        assertTrue(w.func_70092_e(0, 64, -8) < 100);
        assertEquals(0, Stations.count(w.getInventory(), Items.field_151034_e));
        assertEquals(2, Stations.count(g, te.getAdjacentChest().func_174877_v(), Items.field_151034_e));

        g.world.func_175698_g(CHEST);
        g.tick(100);
        // Status 1 is NO CHEST, per the word order in the last test.
        assertEquals(1, te.getStatus());
    }

    @Test
    public void statusScreenNamesEveryStatusInWords() throws Exception {
        Game g = new Game();
        TileEntityForesterStation te = built(g, station(g, EnumFacing.NORTH));
        g.use(STATION);
        String[] words = {"RUNNING", "NO CHEST", "NO SUPPLIES", "RESPAWNING", "NO POWER", "CHARGING", "INVENTORY FULL"};
        for (int status = 0; status < words.length; status++) {
            // The tile's own tag is taken, its Status is set and the tag is loaded back, so only
            // the status changes. The open screen must then name that status with words[status].
            NBTTagCompound tag = te.func_189517_E_();
            tag.func_74768_a("Status", status);
            te.func_145839_a(tag);
            java.util.List<String> text = g.screenText();
            assertTrue(text.contains("Status: " + words[status]));
            for (String line : text) assertFalse(line, line.contains("norlarel."));
        }
    }
}
