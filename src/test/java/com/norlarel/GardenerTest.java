/*
 * Drives a Gardener Station in a scripted game world through its screen, a network packet, ticks
 * and save/reload, and checks its layout build and its worker. Each test starts a fresh Game with
 * the station at STATION and a chest at CHEST. The helpers build on one another: station() places
 * both blocks and fills the chest with the layout's requirements, built() runs the build, power()
 * adds a generator, and worker() finds the spawned worker. Tests then advance time with tick and
 * read results from the world, the chest, the worker's inventory or the screen text. BUSH gives a
 * crop whose harvest comes only from activation.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norlarel.client.GuiGardenerDiagnostics;
import com.norlarel.client.GuiGardenerStation;
import com.norlarel.entity.EntityGardenerWorker;
import com.norlarel.init.ModItems;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketSelectCrop;
import com.norlarel.tileentity.TileEntityGardenerStation;
import com.norlarel.util.PrefabGardenerLayout;

import java.util.Arrays;
import java.util.List;

import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.Test;

/** Gardener Station (GUI 11) and its worker (GUI 12); the station at 0 64 -2, its chest east of it. */
public class GardenerTest {
    /**
     * Layout offsets in the comments below are counted from this block, so the 3x3 patch's
     * relative z -7..-5 becomes absolute z -9..-7.
     */
    static final BlockPos STATION = new BlockPos(0, 64, -2);
    /**
     * The station reaches its storage through this neighbour, which the tests read back via
     * getAdjacentChest; removing it changes the reported status.
     */
    static final BlockPos CHEST = new BlockPos(1, 64, -2);

    /** Another mod's berry bush: ripe at age 3, a right-click picks two wheat and sets it back to age 0. */
    static class BerryBush extends BlockBush {
        /**
         * Four growth stages, 0 to 3; the meta mapping below stores the age directly as the meta.
         */
        static final PropertyInteger AGE = PropertyInteger.func_177719_a("age", 0, 3);

        /**
         * New bushes start at age 0, so a bush placed with its default state is young and has
         * nothing to pick.
         */
        BerryBush() { func_180632_j(func_176223_P().func_177226_a(AGE, 0)); }

        @Override
        protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, AGE); }

        @Override
        public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(AGE, meta & 3); }

        @Override
        public int func_176201_c(IBlockState state) { return state.func_177229_b(AGE); }

        @Override
        public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float x, float y, float z) {
            // Before age 3 it returns false and drops nothing, so activating a young bush yields
            // no loot.
            if (state.func_177229_b(AGE) < 3) return false;
            // The drop comes before the reset; flag 3 on the state change notifies neighbours and
            // sends the update to clients.
            func_180635_a(world, pos, new ItemStack(Items.field_151015_O, 2));
            world.func_180501_a(pos, state.func_177226_a(AGE, 0), 3);
            return true;
        }
    }

    /**
     * One instance shared by every test; its states are set straight into the world.
     */
    static final BerryBush BUSH = new BerryBush();

    /**
     * Both blocks take the given facing, which decides which way the layout runs. The cast relies
     * on the station's tile entity existing right after placement.
     */
    static TileEntityGardenerStation station(Game g, EnumFacing looking) {
        g.place("norlarel:gardener_station", STATION, looking);
        g.place("minecraft:chest", CHEST, looking);
        requirements(g);
        return (TileEntityGardenerStation) g.world.func_175625_s(STATION);
    }

    /**
     * Fills the chest with the resource list for layout index 0, the same list the screen checks
     * off line by line (17 Blocks of Iron, 1 Sea Lantern).
     */
    static void requirements(Game g) { Stations.fill(g, CHEST, PrefabGardenerLayout.getRequiredResources(0)); }

    /**
     * Returns te unchanged so calls can nest as built(g, station(...)).
     */
    static TileEntityGardenerStation built(Game g, TileEntityGardenerStation te) {
        Stations.build(g, STATION, 20, 300);
        return te;
    }

    /**
     * Returns the first worker entity found; the break test expects null once none is left.
     */
    static EntityGardenerWorker worker(Game g) { return Stations.first(g, EntityGardenerWorker.class); }

    /** A singularity generator west of the station, loaded with another mod's seeds. */
    static void power(Game g) {
        // The generator sits in the west neighbour and is loaded with a foreign seed id, so it
        // produces energy that reaches the worker.
        Stations.power(g, STATION.func_177976_e(), EnumFacing.NORTH, "mysticalagriculture:inferium_seeds");
        g.mc.func_147108_a(null);
    }

    @Test
    public void placeAndOpenListsTheChestAndEnablesBuildWhenAllAreMet() throws Exception {
        Game g = new Game();
        g.place("norlarel:gardener_station", STATION, EnumFacing.NORTH);
        g.place("minecraft:chest", CHEST, EnumFacing.NORTH);
        g.use(STATION);
        assertTrue(g.screen() instanceof GuiGardenerStation);
        assertTrue(g.screenText().contains("✘ Block of Iron 0 / 17"));
        // With an empty chest every requirement shows ✘ and the build button is refused.
        assertFalse(g.screen().hostPressButton(0));
        assertTrue(g.render().contains("hologram boxes: 81 "));
        // Putting grass at (2, 63, -8) drops the hologram count from 81 to 80, so a layout
        // position that already holds its block gets no box.
        g.world.func_180501_a(new BlockPos(2, 63, -8), Blocks.field_150349_c.func_176223_P(), 3);
        assertTrue(g.render().contains("hologram boxes: 80 "));

        requirements(g);
        // After the fill, 20 ticks let the screen refresh its counts before the button is
        // accepted.
        g.tick(20);
        assertTrue(g.screenText().containsAll(Arrays.asList("✔ Block of Iron 17 / 17", "✔ Sea Lantern 1 / 1")));
        assertTrue(g.screen().hostPressButton(0));
    }

    @Test
    public void layoutModeCyclesOnTheButtonAndOnlyBeforeTheBuild() throws Exception {
        Game g = new Game();
        TileEntityGardenerStation te = station(g, EnumFacing.NORTH);
        g.use(STATION);
        // Each press advances the crop mode by one; the third press shows "Single spots" again, a
        // cycle of three.
        for (String mode : new String[] {"2x2 patch", "3x3 patch", "Single spots"}) {
            g.screen().hostPressButton(1);
            // One tick lets the button's change reach the screen before its text is read.
            g.tick(1);
            assertTrue(g.screenText().contains("[button] Crop: " + mode));
        }
        built(g, te);
        // Once built, a request to select crop 1 has no effect and the selection stays 0.
        NetworkHandler.INSTANCE.sendToServer(new PacketSelectCrop(STATION, 1));
        g.tick(1);
        assertEquals(0, te.getSelectedCrop());
    }

    @Test
    public void buildConsumesTheRequirementsPlacesTheLayoutAndSpawnsTheWorker() throws Exception {
        Game g = new Game();
        // Facing south, so the test can check that the layout turns with the station's facing.
        TileEntityGardenerStation te = station(g, EnumFacing.SOUTH);
        g.use(STATION);
        g.tick(20);
        g.screenText();
        g.screen().hostPressButton(0);
        g.tick(20);
        assertTrue(g.screenText().contains("Building structure..."));
        g.tick(280);
        assertEquals(2, te.getState());
        // The build has taken every Block of Iron from the chest.
        assertEquals(0, Stations.count(g, CHEST, Item.func_150898_a(Blocks.field_150339_S)));
        // Looking south the layout runs south: the dock's sea lantern at (-2, -1, -9) lies at x 2, z 7.
        assertEquals(Blocks.field_180398_cJ, g.world.func_180495_p(new BlockPos(2, 63, 7)).func_177230_c());
        EntityGardenerWorker w = worker(g);
        assertEquals(te.getWorkerUUID(), w.func_110124_au());
        // The worker spawns on the dock, one block above the sea lantern at (2, 63, 7).
        assertEquals(new BlockPos(2, 64, 7), w.func_180425_c());
        // With no energy stored the station reports NO POWER.
        assertTrue(g.screenText().contains("Status: NO POWER"));
        te.getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(1000, false);
        g.tick(20);
        int left = te.getEnergyStorage().getEnergyStored(); // the worker draws it, at the idle rate while docked
        assertTrue(left > 0 && left < 1000);
    }

    @Test
    public void workerPlantsEachSeedAsItsOwnBlockAndVariant() throws Exception {
        Game g = new Game();
        // A fixed seed for the world's random generator keeps the run repeatable.
        g.world.field_73012_v.setSeed(12);
        TileEntityGardenerStation te = station(g, EnumFacing.NORTH);
        // Crop mode 2 is the 3x3 patch, following the order the mode-cycle test shows.
        te.setSelectedCrop(2);
        built(g, te);
        // Nine seeds of five kinds fill the nine patch spots exactly (2 + 1 + 2 + 2 + 2 = 9), so
        // the chest should end empty.
        for (ItemStack s : new ItemStack[] {new ItemStack(Items.field_151014_N, 2), new ItemStack(Blocks.field_150345_g, 1, 2),
                new ItemStack(Blocks.field_150328_O, 2, 4), new ItemStack(Items.field_151100_aR, 2, 3), new ItemStack(Items.field_151081_bc, 2)}) {
            g.fill(CHEST, s);
        }
        power(g);
        g.tick(600);
        // The 3x3 patch (x 1..3, z -7..-5 from the station) in scan order, x first.
        String[] planted = {"wheat[age=0]", "wheat[age=0]", "sapling[type=birch,stage=0]", "red_flower[type=red_tulip]", "red_flower[type=red_tulip]",
                "cocoa[facing=south,age=0]", "cocoa[facing=south,age=0]", "melon_stem[age=0,facing=up]", "melon_stem[age=0,facing=up]"};
        int i = 0;
        for (int x = 1; x <= 3; x++) {
            for (int z = -9; z <= -7; z++) {
                // Growth stages are reset to 0 because plants may grow during the 600 ticks; block
                // kind, variant and facing must still match.
                assertEquals("minecraft:" + planted[i++], g.world.func_180495_p(new BlockPos(x, 64, z)).toString().replaceAll("(age|stage)=\\d", "$1=0"));
            }
        }
        IItemHandler chest = te.getAdjacentChest().getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        // Every chest slot is empty, so each seed was planted.
        for (int s = 0; s < chest.getSlots(); s++) assertTrue(chest.getStackInSlot(s).func_190926_b());
    }

    @Test
    public void workerPicksWhatAnswersActivationAndLeavesRipeVanillaWheat() throws Exception {
        Game g = new Game();
        TileEntityGardenerStation te = built(g, station(g, EnumFacing.NORTH));
        // The default single-spot layout uses z -11, -8 and -5 at x 2; bush takes the middle spot
        // and wheat the first.
        BlockPos bush = new BlockPos(2, 64, -8), wheat = new BlockPos(2, 64, -11);
        // Loot is gathered only once no spot is free, so the other two spots hold young bushes.
        for (int z : new int[] {-11, -5}) g.world.func_180501_a(new BlockPos(2, 64, z), BUSH.func_176223_P(), 3);
        // Only the middle bush is ripe (age 3); the other two were placed young.
        g.world.func_180501_a(bush, BUSH.func_176203_a(3), 3);
        power(g);
        g.tick(600);
        // Picking reset the bush to age 0, and the worker carried the two wheat it dropped to the
        // chest.
        assertEquals(0, (int) g.world.func_180495_p(bush).func_177229_b(BerryBush.AGE));
        assertEquals(2, Stations.count(g, te.getAdjacentChest().func_174877_v(), Items.field_151015_O));

        // Puts fully grown wheat at age 7 in the first spot. After 300 ticks it still stands at
        // age 7 and the chest still holds only the bush's two wheat.
        g.world.func_180501_a(wheat, Blocks.field_150464_aj.func_176203_a(7), 3);
        g.tick(300);
        assertEquals(7, (int) g.world.func_180495_p(wheat).func_177229_b(BlockCrops.field_176488_a));
        assertEquals(2, Stations.count(g, te.getAdjacentChest().func_174877_v(), Items.field_151015_O));
    }

    @Test
    public void anItemThatDespawnsBeforeTheWorkerGetsThereIsNotCollected() throws Exception {
        Game g = new Game();
        TileEntityGardenerStation te = built(g, station(g, EnumFacing.NORTH));
        // All three spots are filled so a free spot does not keep the worker from the item.
        for (int z : new int[] {-11, -8, -5}) g.world.func_180501_a(new BlockPos(2, 64, z), BUSH.func_176223_P(), 3);
        te.getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(1000, false);
        // Five seeds dropped at (-1.5, 64, 2.5), outside the layout.
        EntityItem seeds = new EntityItem(g.world, -1.5, 64, 2.5, new ItemStack(Items.field_151014_N, 5));
        g.world.func_72838_d(seeds);
        g.tick(16); // a work step has made it the target, 13 blocks from the worker
        // Removed before the worker arrives, so neither the worker nor the chest may end up with
        // any seeds.
        seeds.func_70106_y();
        g.tick(200);
        assertEquals(0, Stations.count(worker(g).getInventory(), Items.field_151014_N) + Stations.count(g, CHEST, Items.field_151014_N));
    }

    @Test
    public void diagnosticsShowTheWorkersSlotsAndItsState() throws Exception {
        Game g = new Game();
        TileEntityGardenerStation te = built(g, station(g, EnumFacing.NORTH));
        EntityGardenerWorker w = worker(g);
        // Five seeds in worker slot 2, to check that the diagnostics container mirrors that slot.
        w.getInventory().func_70299_a(2, new ItemStack(Items.field_151014_N, 5));
        g.player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModItems.CONFIGURATOR));
        // Activating the worker with the configurator in hand opens no screen; with an empty hand
        // the diagnostics screen opens.
        g.player.func_190775_a(w, EnumHand.MAIN_HAND);
        assertNull(g.screen());
        g.player.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        g.player.func_190775_a(w, EnumHand.MAIN_HAND);
        assertTrue(g.screen() instanceof GuiGardenerDiagnostics);
        assertEquals(44, g.container().field_75151_b.size());
        // Container slot 2 maps to worker slot 2 and shows the 5 seeds.
        assertEquals(5, g.container().func_75139_a(2).func_75211_c().func_190916_E());
        assertTrue(g.screenText().contains("System: ACTIVE"));
        // With every spot filled and 1000 RF stored, 20 ticks bring the worker to CHARGING.
        for (int z : new int[] {-11, -8, -5}) g.world.func_180501_a(new BlockPos(2, 64, z), BUSH.func_176223_P(), 3);
        te.getCapability(CapabilityEnergy.ENERGY, null).receiveEnergy(1000, false);
        g.tick(20);
        assertTrue(g.screenText().contains("System: CHARGING"));
        // The open screen follows the station without being reopened: removing the chest shows NO
        // STORAGE, and breaking the station kills the worker and shows OFFLINE.
        g.world.func_175698_g(CHEST);
        assertTrue(g.screenText().contains("System: NO STORAGE"));
        g.world.func_175655_b(STATION, false);
        assertTrue(w.field_70128_L);
        assertTrue(g.screenText().contains("System: OFFLINE"));
    }

    @Test
    public void saveAndLoadKeepStateAndWorkerAndBreakingClearsTheStructure() throws Exception {
        Game g = new Game();
        built(g, station(g, EnumFacing.NORTH));
        EntityGardenerWorker w = worker(g);
        // Two seeds in worker slot 0, to check that the worker's inventory survives a reload.
        w.getInventory().func_70299_a(0, new ItemStack(Items.field_151014_N, 2));
        // Reload yields a new tile entity and a new entity; the build state 2, the worker UUID,
        // the station link and the inventory must all carry over.
        TileEntityGardenerStation te = (TileEntityGardenerStation) g.reload(STATION);
        assertEquals(2, te.getState());
        assertEquals(w.func_110124_au(), te.getWorkerUUID());
        EntityGardenerWorker loaded = (EntityGardenerWorker) g.reload(w);
        assertEquals(STATION, loaded.getStationPos());
        assertEquals(2, Stations.count(loaded.getInventory(), Items.field_151014_N));

        // After breaking with drops, one tick removes the worker; the block at (4, 64, -13) is air
        // and the ground at (-2, 63, -11) is grass.
        g.world.func_175655_b(STATION, true);
        g.tick(1);
        assertNull(worker(g));
        assertEquals(Blocks.field_150350_a, g.world.func_180495_p(new BlockPos(4, 64, -13)).func_177230_c());
        assertEquals(Blocks.field_150349_c, g.world.func_180495_p(new BlockPos(-2, 63, -11)).func_177230_c());
    }

    @Test
    public void seedItemsAreSeedsBrownCocoaBushesAndOreNamedSeedsCropsAndSaplings() throws Exception {
        Game g = new Game();
        TileEntityGardenerStation te = station(g, EnumFacing.NORTH);
        // Two items are registered at runtime: rice counts as a seed only through the seedRice ore
        // name, while pebble has no ore name.
        Main.run(g, "item gardenertest:rice_grain");
        Main.run(g, "item gardenertest:pebble");
        Item rice = Game.item("gardenertest:rice_grain");
        OreDictionary.registerOre("seedRice", new ItemStack(rice));
        // The dye with meta 3 is accepted and the one with meta 4 refused, so dye is judged by its
        // meta; the empty stack is refused too.
        List<ItemStack> yes = Arrays.asList(new ItemStack(Items.field_151014_N), new ItemStack(Items.field_151080_bb), new ItemStack(Items.field_151100_aR, 1, 3),
                new ItemStack(Blocks.field_150327_N), new ItemStack(Items.field_151015_O), new ItemStack(rice));
        for (ItemStack s : yes) assertTrue(s.toString(), te.isGardenerSeedItem(s));
        List<ItemStack> no = Arrays.asList(new ItemStack(Items.field_151100_aR, 1, 4), new ItemStack(Items.field_151034_e),
                new ItemStack(Blocks.field_150346_d), new ItemStack(Game.item("gardenertest:pebble")), ItemStack.field_190927_a);
        for (ItemStack s : no) assertFalse(s.toString(), te.isGardenerSeedItem(s));
    }

    @Test
    public void stationReturnsAStrayWorkerEmptiesItIntoTheChestAndReportsMissingSeedsAndChest() throws Exception {
        Game g = new Game();
        TileEntityGardenerStation te = built(g, station(g, EnumFacing.NORTH));
        power(g);
        EntityGardenerWorker w = worker(g);
        // Two non-seed items go into worker slot 3, then the worker is moved far away to (200.5,
        // 64, 200.5).
        w.getInventory().func_70299_a(3, new ItemStack(Items.field_151034_e, 2));
        w.func_70012_b(200.5, 64, 200.5, 0, 0);
        g.tick(100);
        // A squared distance under 100 means that within 100 ticks it is back within 10 blocks of
        // (0, 64, -8).
        assertTrue(w.func_70092_e(0, 64, -8) < 100);
        assertEquals(0, Stations.count(w.getInventory(), Items.field_151034_e));
        assertEquals(2, Stations.count(g, te.getAdjacentChest().func_174877_v(), Items.field_151034_e));
        // Status 2 is NO SUPPLIES in the last test's word table: the worker has been emptied and
        // holds no seeds.
        assertEquals(2, te.getStatus());
        g.tick(100);
        assertTrue(w.isCharging()); // with no seed at hand the empty spots are no work: it docks

        g.world.func_175698_g(CHEST);
        g.tick(100);
        // Status 1 is NO CHEST.
        assertEquals(1, te.getStatus());
    }

    @Test
    public void statusScreenNamesEveryStatusInWords() throws Exception {
        Game g = new Game();
        TileEntityGardenerStation te = built(g, station(g, EnumFacing.NORTH));
        g.use(STATION);
        String[] words = {"RUNNING", "NO CHEST", "NO SUPPLIES", "RESPAWNING", "NO POWER", "CHARGING", "INVENTORY FULL"};
        for (int status = 0; status < words.length; status++) {
            // Each status is forced by writing it into the tile's tag and reading the tag back.
            // The open screen must show the word and no raw key starting with "norlarel.".
            NBTTagCompound tag = te.func_189517_E_();
            tag.func_74768_a("Status", status);
            te.func_145839_a(tag);
            List<String> text = g.screenText();
            assertTrue(text.contains("Status: " + words[status]));
            for (String line : text) assertFalse(line, line.contains("norlarel."));
        }
    }
}
