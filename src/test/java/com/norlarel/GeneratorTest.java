/*
 * Exercises the Singularity Generator: placing and opening it, what its slots accept, the energy
 * it makes, pushes to a neighbour or sends wirelessly, save/reload, and how a seed's tier is
 * found. Most tests start from open(), which places the generator at GEN and opens its screen. The
 * helpers then put stacks into container slots, click them and read counts back. seeds() registers
 * foreign seed items on first use and checks the registry first, because registrations persist for
 * the whole JVM.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlarel.block.BlockSingularityGenerator;
import com.norlarel.client.GuiSingularityGenerator;
import com.norlarel.container.ContainerSingularityGenerator;
import com.norlarel.tileentity.TileEntitySingularityGenerator;

import java.util.Arrays;

import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.Test;

public class GeneratorTest {
    static final BlockPos GEN = new BlockPos(1, 64, -2);

    /** Registers "mysticalagriculture:<name>_seeds" and its essence as another mod would (once per JVM). */
    static ItemStack seeds(Game g, String name, int count) {
        // Registers both the seed and its essence; only the seeds are returned.
        for (String id : new String[] {"mysticalagriculture:" + name + "_seeds", "mysticalagriculture:" + name + "_essence"}) {
            if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation(id))) Main.run(g, "item " + id);
        }
        return Game.stack("mysticalagriculture:" + name + "_seeds", count);
    }

    /** A fresh world with the generator placed and its screen open. */
    static Game open() throws Exception {
        Game g = new Game();
        g.place("norlarel:singularity_generator", GEN, EnumFacing.NORTH);
        g.use(GEN);
        return g;
    }

    static TileEntitySingularityGenerator gen(Game g) {
        return (TileEntitySingularityGenerator) g.world.func_175625_s(GEN);
    }

    static int count(Game g, int slot) {
        // Reads the count shown in a container slot index, not in the tile's own inventory.
        return g.container().func_75139_a(slot).func_75211_c().func_190916_E();
    }

    static ItemStack take(Game g, int slot, int button) {
        // Empties the cursor first, so the returned stack is exactly what the click picked up.
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        g.click(slot, button, false);
        return g.player.field_71071_by.func_70445_o();
    }

    static int energy(Game g, BlockPos pos) {
        // Reads a block's energy through the Forge energy capability; pos must hold a tile entity
        // that offers it.
        return g.world.func_175625_s(pos).getCapability(CapabilityEnergy.ENERGY, null).getEnergyStored();
    }

    @Test
    public void placedGeneratorFacesThePlayerAndOpensItsScreen() throws Exception {
        Game g = open();
        // Placed looking north, the block faces south, toward the player.
        assertEquals(EnumFacing.SOUTH, g.world.func_180495_p(GEN).func_177229_b(BlockSingularityGenerator.FACING));
        assertTrue(g.screen() instanceof GuiSingularityGenerator);
        assertTrue(g.container() instanceof ContainerSingularityGenerator);
        assertEquals(Arrays.asList("Singularity Generator"), g.screenText());
    }

    @Test
    public void seedsLoadByTierAndUpgradesUpToTheirCaps() throws Exception {
        Game g = open();
        // put returns what did not fit: 5 capacity upgrades leave 2, so the cap is 3; speed caps
        // at 8 and luck at 1.
        assertEquals(2, g.put(6, Game.stack("norlarel:capacity_upgrade", 5)).func_190916_E());
        assertEquals(2, g.put(5, Game.stack("norlarel:speed_upgrade", 10)).func_190916_E());
        assertEquals(1, g.put(7, Game.stack("norlarel:luck_upgrade", 2)).func_190916_E());
        assertEquals(8, g.put(0, seeds(g, "coal", 8)).func_190916_E()); // tier 2 does not fit the tier-1 slot
        // With three capacity upgrades the slot limit is 64 << 3 = 512, so eight stacks of 64 fit.
        for (int i = 0; i < 8; i++) assertTrue(g.put(0, seeds(g, "stone", 64)).func_190926_b());
        assertEquals(512, count(g, 0));
        assertEquals(9, g.put(1, seeds(g, "iron", 9)).func_190916_E()); // tier 3 does not fit the tier-2 slot
        assertTrue(g.put(1, seeds(g, "coal", 9)).func_190926_b());
        // slot 1 is now active: the seeds below it stay in
        assertTrue(take(g, 0, 0).func_190926_b());
        g.click(0, 0, true);
        assertEquals(512, count(g, 0));
        assertEquals(9, take(g, 1, 0).func_190916_E());
    }

    @Test
    public void generatorMakesBaseTimesCountTimesSpeedAndShowsIt() throws Exception {
        Game g = open();
        g.put(0, Game.stack("norlarel:creative_test_seed", 40));
        g.put(5, Game.stack("norlarel:speed_upgrade", 2));
        g.tick(2);
        assertEquals(180, gen(g).getEnergyStored());
        // Hovering at (10, 20) shows the energy tooltip, where 90 RF/t over 2 ticks matches the
        // 180 stored; (156, 30) shows the speed upgrade slot.
        assertEquals(Arrays.asList("Energy: 180 / 2000000000 RF", "Generating: 90 RF/t"), g.hover(10, 20));
        assertEquals(Arrays.asList("Speed Upgrades", "Installed: 2 / 8"), g.hover(156, 30).subList(1, 3));
    }

    @Test
    public void energyIsPushedIntoANeighbour() throws Exception {
        Game g = open();
        BlockPos greenhouse = GEN.func_177976_e();
        g.place("norlarel:greenhouse_basic", greenhouse, EnumFacing.NORTH);
        g.put(0, Game.stack("norlarel:creative_test_seed", 64));
        // 64 seeds make 64 RF per tick, so 3 ticks give 192, all pushed into the greenhouse with
        // none kept.
        g.tick(3);
        assertEquals(192, energy(g, greenhouse));
        assertEquals(0, gen(g).getEnergyStored());
    }

    @Test
    public void greenhouseWithReceiverPullsFromGeneratorWithTransmitter() throws Exception {
        Game g = open();
        g.put(0, Game.stack("norlarel:creative_test_seed", 64));
        BlockPos far = new BlockPos(40, 64, 40);
        g.place("norlarel:greenhouse_basic", far, EnumFacing.NORTH);
        g.use(far);
        // The luck upgrade in slot 19 makes the greenhouse a receiver, and in generator slot 7 it
        // makes the generator the transmitter.
        g.put(19, Game.stack("norlarel:luck_upgrade", 1)); // the greenhouse's wireless slot
        g.tick(2);
        assertEquals(0, energy(g, far)); // no transmitter yet
        g.use(GEN);
        g.put(7, Game.stack("norlarel:luck_upgrade", 1));
        g.tick(2);
        // Two ticks of 64 seeds make 128 + 128 RF in all, split between the two, with at least one
        // tick's worth received far away.
        assertEquals(128 + 128, energy(g, far) + gen(g).getEnergyStored());
        assertTrue(energy(g, far) >= 128);
        // Unloading takes the generator out of the static activeGenerators set that wireless
        // receivers draw from.
        gen(g).onChunkUnload(); // its chunk unloads: no greenhouse draws from it any more
        assertFalse(TileEntitySingularityGenerator.activeGenerators.contains(gen(g)));
    }

    @Test
    public void saveAndLoadKeepsEnergyAndSlotsAndTheRendererRuns() throws Exception {
        Game g = open();
        g.put(0, Game.stack("norlarel:creative_test_seed", 40));
        g.put(6, Game.stack("norlarel:capacity_upgrade", 1));
        g.tick(3);
        TileEntitySingularityGenerator loaded = (TileEntitySingularityGenerator) g.reload(GEN);
        assertTrue(loaded != null && loaded == gen(g));
        // 40 seeds give 40 RF per tick, so three ticks store 120; the extra capacity upgrade also
        // survives the reload.
        assertEquals(120, loaded.getEnergyStored());
        assertEquals("40xnorlarel:creative_test_seed", loaded.getInventory().getStackInSlot(0).toString());
        assertEquals(1, loaded.getCapacityUpgradesCount());
        // The render output opens with the count of renderers run: one, for the generator.
        assertTrue(g.render().startsWith("renderers run: 1"));
    }

    @Test
    public void seedTierByReflectionElseByKeywords() {
        // Names without a tier method are ranked by keywords; diamond_gold_seeds still rates 5,
        // above gold's 4.
        String[][] cases = {{"tier6_x_seeds", "6"}, {"nether_star_seeds", "6"}, {"emerald_seeds", "5"}, {"gold_seeds", "4"},
                {"iron_seeds", "3"}, {"coal_seeds", "2"}, {"stone_seeds", "1"}, {"diamond_gold_seeds", "5"}};
        for (String[] c : cases) {
            Item item = new Item().setRegistryName("test", c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), TileEntitySingularityGenerator.getSeedTier(new ItemStack(item)));
        }
        // A getTier method on the item's class takes precedence: the name's "iron" would give 3,
        // yet 5 is returned.
        Item reflected = new TieredSeed().setRegistryName("test", "iron_tiered_seeds");
        assertEquals(5, TileEntitySingularityGenerator.getSeedTier(new ItemStack(reflected)));
    }

    /** A seed item from another mod that names its own tier. */
    public static class TieredSeed extends Item {
        public int getTier() { return 5; }
    }

    @Test
    public void slotLimitDoublesWithCapacityAndTheNextSlotOpensAt512() throws Exception {
        Game g = open();
        g.put(6, Game.stack("norlarel:capacity_upgrade", 2));
        // Four stacks fill the 256 limit, so the fifth is returned whole.
        for (int i = 0; i < 4; i++) g.put(0, seeds(g, "stone", 64));
        assertEquals(64, g.put(0, seeds(g, "stone", 64)).func_190916_E()); // 64 << 2 = 256
        // A third upgrade raises the limit to 512; at 511 slot 1 stays locked, and the 512th seed
        // opens it.
        g.put(6, Game.stack("norlarel:capacity_upgrade", 1));
        for (int i = 0; i < 3; i++) g.put(0, seeds(g, "stone", 64));
        g.put(0, seeds(g, "stone", 63));
        assertEquals(511, count(g, 0));
        assertEquals(5, g.put(1, seeds(g, "coal", 5)).func_190916_E()); // still locked
        g.put(0, seeds(g, "stone", 1));
        assertTrue(g.put(1, seeds(g, "coal", 5)).func_190926_b());
    }

    @Test
    public void clicksTakeOneStackAtMostAndShiftClickMovesAll() throws Exception {
        Game g = open();
        // Three upgrades allow four stacks here. Each plain click, whether button 0 or 1, takes at
        // most 64.
        g.put(6, Game.stack("norlarel:capacity_upgrade", 3));
        for (int i = 0; i < 4; i++) g.put(0, seeds(g, "stone", 64));
        assertEquals(64, take(g, 0, 0).func_190916_E());
        assertEquals(64, take(g, 0, 1).func_190916_E());
        assertEquals(128, count(g, 0));
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        // Shift-click moves the remaining 128 as two stacks of 64 into container slots 43 and 42,
        // highest index first.
        g.click(0, 0, true);
        assertEquals(0, count(g, 0));
        assertEquals(64, count(g, 43));
        assertEquals(64, count(g, 42));
        g.click(43, 0, true); // back from the hotbar into the tier-1 slot
        assertEquals(64, count(g, 0));
    }
}
