/*
 * Drives each tier of the Digital Greenhouse through the scripted Game as a player would: placing
 * blocks, using them, putting and shift-clicking items, pressing buttons, ticking time and reading
 * screen text, tooltips and inventories. The helpers build a fresh Game with the needed seed and
 * essence items registered. The powered helper sets up the common case of a basic-style greenhouse
 * fed by an adjacent fuelled generator with its screen open. Tests read the tile entity's own
 * inventory with indices that differ from the screen's: upgrades at 54-57, products from 58,
 * surplus seeds at 112, 166 slots in all. The limits tests rewrite the limits file and always
 * restore it.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlarel.block.GreenhouseTier;
import com.norlarel.client.GuiGreenhouse;
import com.norlarel.container.ContainerGreenhouse;
import com.norlarel.tileentity.TileEntityGreenhouse;
import com.norlarel.util.LimitManager;
import com.norlarel.util.SeedResolver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.client.main.Main;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

import org.junit.Test;

/** The Digital Greenhouse driven as a player would: basic layout seeds 0-17, upgrades 18-21, player 22-57 (hotbar 49-57). */
public class GreenhouseTest {
    private static final BlockPos GH = new BlockPos(0, 64, -2);
    private static final BlockPos CHEST = new BlockPos(0, 64, -3);
    private static final String MA = "mysticalagriculture:";

    /**
     * Each test starts a new Game, but the item registry outlives it, so register skips ids that
     * are already present.
     */
    private static Game game() throws Exception {
        Game g = new Game();
        register(g, MA + "iron_seeds", MA + "iron_essence", MA + "tier1_inferium_seeds", MA + "tier3_inferium_seeds", MA + "crafting");
        return g;
    }

    /** Registers plain items as another installed mod would (once per run, as the registry keeps them). */
    private static void register(Game g, String... ids) {
        for (String id : ids) if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation(id))) Main.run(g, "item " + id);
    }

    private static void run(Game g, String... lines) {
        for (String line : lines) Main.run(g, line);
    }

    /** A greenhouse at GH next to a generator burning 64 tier-1 seeds; its screen is open. */
    private static TileEntityGreenhouse powered(Game g, String block) {
        // The generator sits at x=1, beside the greenhouse at x=0, and gets 64 tier-1 seeds as
        // fuel in its slot 0. Its screen is closed before the greenhouse is placed and opened, so
        // the commands that follow act on the greenhouse screen.
        run(g, "place norlarel:singularity_generator 1 64 -2", "use 1 64 -2", "put 0 " + MA + "tier1_inferium_seeds 64", "close",
                "place norlarel:" + block + " 0 64 -2", "use 0 64 -2");
        return (TileEntityGreenhouse) g.world.func_175625_s(GH);
    }

    private static ItemStack stack(String id, int n) { return Game.stack(id, n); }

    /**
     * Compares the count-and-id string form, such as "8xns:id", which is how most assertions check
     * contents.
     */
    private static String slot(TileEntityGreenhouse te, int i) { return te.getInventory().getStackInSlot(i).toString(); }

    private static String cursor(Game g) { return g.player.field_71071_by.func_70445_o().toString(); }

    @Test
    public void eachTierPlacesAndOpensItsMainScreen() throws Exception {
        Game g = game();
        String[] titles = {"Basic", "Advanced", "Elite", "Ultimate"};
        for (GreenhouseTier tier : GreenhouseTier.values()) {
            // Greenhouses are spaced two blocks apart along x, so the four tiers never touch each
            // other.
            BlockPos pos = new BlockPos(2 * tier.ordinal(), 64, -2);
            g.place("norlarel:greenhouse_" + tier.func_176610_l(), pos, EnumFacing.NORTH);
            assertTrue(g.use(pos));
            assertTrue(g.screen() instanceof GuiGreenhouse);
            int seeds = 0, upgrades = 0;
            for (Slot s : g.container().field_75151_b) {
                if (s instanceof ContainerGreenhouse.SlotSeed) seeds++;
                if (s instanceof ContainerGreenhouse.SlotUpgrade) upgrades++;
            }
            assertEquals(tier.getSeedSlots(), seeds);
            // Seed slots come in whole rows of nine for every tier.
            assertEquals(0, seeds % 9);
            assertEquals(4, upgrades);
            // For basic this is 18 seed slots + 4 upgrade slots + 36 player slots = 58 slots,
            // matching the layout in the class comment.
            assertEquals(seeds + 4 + 36, g.container().field_75151_b.size());
            assertEquals(Arrays.asList("[button] AE", "[button] LS", "[button] PROD", "[button] SEED", titles[tier.ordinal()] + " Digital Greenhouse"),
                    g.screenText());
            // The energy tooltip sits at screen point 180,120. Its maximum comes from the tier,
            // and usage is 0 with no seeds.
            assertEquals(Arrays.asList("Energy: 0 / " + tier.getEnergyMax() + " RF", "Usage: 0 RF/t"), g.hover(180, 120));
        }
    }

    @Test
    public void seedsAndUpgradesGoOnlyWhereTheyBelong() throws Exception {
        Game g = game();
        // Slot 0 takes the seeds, but slot 1 refuses essence, so the five essence stay on the
        // cursor.
        run(g, "place norlarel:greenhouse_basic 0 64 -2", "use 0 64 -2", "put 0 " + MA + "iron_seeds 8", "put 1 " + MA + "iron_essence 5");
        TileEntityGreenhouse te = (TileEntityGreenhouse) g.world.func_175625_s(GH);
        assertEquals("8x" + MA + "iron_seeds", slot(te, 0));
        assertEquals("5x" + MA + "iron_essence", cursor(g));
        // Screen slot 18 is the first upgrade slot, and it refuses the energy upgrade, which stays
        // on the cursor.
        run(g, "put 18 norlarel:energy_upgrade 1");
        assertEquals("1xnorlarel:energy_upgrade", cursor(g));
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        // Hotbar screen slots 49 and 50 hold the given speed upgrades and tier-3 seeds.
        // Shift-click routes each to the section that accepts it: the upgrade to tile slot 54 and
        // the seeds to the first free seed slot, 1. Only two of the eight speed upgrades move.
        run(g, "give norlarel:speed_upgrade 8", "give " + MA + "tier3_inferium_seeds 4", "click 49 shift", "click 50 shift");
        assertEquals("2xnorlarel:speed_upgrade", slot(te, 54));
        assertEquals("4x" + MA + "tier3_inferium_seeds", slot(te, 1));
        // a neighbour's pipe goes through the item capability
        IItemHandler pipe = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, EnumFacing.UP);
        // Through the capability: seeds go into seed slot 2, but essence is refused in seed slot
        // 3. Slot 18 is past the basic tier's 18 seed slots, so it refuses seeds. Upgrade slot 55
        // refuses a speed upgrade, slot 57 takes an energy upgrade, and product slot 58 refuses
        // insertion. Extracting eight from seed slot 0 yields nothing, so pipes can only feed in.
        assertTrue(pipe.insertItem(2, stack(MA + "iron_seeds", 3), false).func_190926_b());
        assertEquals(5, pipe.insertItem(3, stack(MA + "iron_essence", 5), false).func_190916_E());
        assertEquals(3, pipe.insertItem(18, stack(MA + "iron_seeds", 3), false).func_190916_E());
        assertEquals(1, pipe.insertItem(55, stack("norlarel:speed_upgrade", 1), false).func_190916_E());
        assertTrue(pipe.insertItem(57, stack("norlarel:energy_upgrade", 1), false).func_190926_b());
        assertEquals(1, pipe.insertItem(58, stack(MA + "iron_essence", 1), false).func_190916_E());
        assertTrue(pipe.extractItem(0, 8, false).func_190926_b());
        assertEquals("3x" + MA + "iron_seeds", slot(te, 2));
        assertEquals("1xnorlarel:energy_upgrade", slot(te, 57));
    }

    @Test
    public void poweredSeedsGrowIntoEssence() throws Exception {
        Game g = game();
        TileEntityGreenhouse te = powered(g, "greenhouse_basic");
        // Button 1 turns on Lock Seeds, so the seed counts stay at 8 and 2. One tick lets the
        // toggle land before items go in. 605 ticks cover one cycle: 8 iron seeds give 8 essence
        // at 1 each, and 2 tier-3 seeds give 6 crafting at 3 each.
        run(g, "button 1", "tick", "put 0 " + MA + "iron_seeds 8", "put 1 " + MA + "tier3_inferium_seeds 2", "tick 605");
        assertEquals("8x" + MA + "iron_essence", slot(te, 58));
        assertEquals("6x" + MA + "crafting", slot(te, 59));
        assertEquals("8x" + MA + "iron_seeds", slot(te, 0));
        assertEquals("2x" + MA + "tier3_inferium_seeds", slot(te, 1));
        // 7 per seed, +10% for the second active slot: 56 + 15.4
        assertEquals(Arrays.asList("Energy: " + te.getEnergyStored() + " / 50000 RF", "Usage: 71 RF/t"), g.hover(180, 120));
        // The tooltip of seed slot 1 shows its own share, 7 RF/t × 2 seeds × 1.1 = 15.4, shown as
        // 15.
        assertEquals(Arrays.asList("tier3_inferium_seeds", "Energy use: 15 RF/t"), g.hover(28, 20));
    }

    @Test
    public void unlockedSeedsMultiplyAndSpeedUpgradesShortenTheCycle() throws Exception {
        Game g = game();
        // A second generator at x=-1 is added, so the greenhouse is fed from both sides before
        // powered places the one at x=1.
        run(g, "place norlarel:singularity_generator -1 64 -2", "use -1 64 -2", "put 0 " + MA + "tier1_inferium_seeds 64", "close");
        TileEntityGreenhouse te = powered(g, "greenhouse_basic");
        run(g, "give norlarel:speed_upgrade 2", "give norlarel:capacity_upgrade 8", "click 49 shift", "click 50 shift",
                "put 0 " + MA + "iron_seeds 64", "tick 1080");
        // With two speed upgrades installed, the cycle drops to 267 ticks. Lock Seeds stays off
        // here, so slot 0 grows beyond 64 (room comes from the capacity upgrades), and at least
        // four stacks of essence collect.
        assertEquals(267, te.getCycleTicks());
        int seeds = te.getInventory().getStackInSlot(0).func_190916_E();
        assertTrue("extra seeds: " + seeds, seeds > 64);
        assertTrue(te.getInventory().getStackInSlot(58).func_190916_E() >= 4 * 64);
    }

    @Test
    public void aWirelessReceiverDrawsFromAFarGeneratorWithATransmitter() throws Exception {
        Game g = game();
        // The generator at 20,64,20 is far from both greenhouses. A luck upgrade in generator slot
        // 7 and one in upgrade screen slot 19 of the first greenhouse pair them. After 10 ticks it
        // holds 6400 RF, which is 640 RF/t × 10, while the second greenhouse, with no upgrade,
        // gets nothing.
        run(g, "place norlarel:singularity_generator 20 64 20", "use 20 64 20", "put 0 " + MA + "tier1_inferium_seeds 64",
                "put 7 norlarel:luck_upgrade 1", "close", "place norlarel:greenhouse_basic 0 64 -2", "place norlarel:greenhouse_basic 2 64 -2",
                "use 0 64 -2", "put 19 norlarel:luck_upgrade 1", "tick 10");
        assertEquals(6400, ((TileEntityGreenhouse) g.world.func_175625_s(GH)).getEnergyStored());
        assertEquals(0, ((TileEntityGreenhouse) g.world.func_175625_s(new BlockPos(2, 64, -2))).getEnergyStored());
    }

    @Test
    public void productsAndSeedsScreensOnlyGiveOut() throws Exception {
        Game g = game();
        TileEntityGreenhouse te = powered(g, "greenhouse_basic");
        // After one cycle, button 2 opens the products screen. Putting essence there is refused,
        // so it stays on the cursor. Clicking product 0 takes all 8 essence, and shift-clicking
        // product 1 sends the 6 crafting to player inventory slot 8. Both product slots end up
        // empty.
        run(g, "button 1", "tick", "put 0 " + MA + "iron_seeds 8", "put 1 " + MA + "tier3_inferium_seeds 2", "tick 605", "button 2", "tick");
        assertEquals(Arrays.asList("[button] BACK", "Greenhouse Products"), g.screenText());
        run(g, "put 2 " + MA + "iron_essence 1");
        assertEquals("1x" + MA + "iron_essence", cursor(g));
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        run(g, "click 0", "click 1 shift");
        assertEquals("8x" + MA + "iron_essence", cursor(g));
        assertTrue(te.getInventory().getStackInSlot(58).func_190926_b());
        assertTrue(te.getInventory().getStackInSlot(59).func_190926_b());
        assertEquals("6x" + MA + "crafting", g.player.field_71071_by.func_70301_a(8).toString());
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        // Button 0 is BACK on the sub-screens, which returns to the main greenhouse screen.
        run(g, "button 0", "tick");
        assertTrue(g.screen() instanceof GuiGreenhouse);
        run(g, "button 3", "tick");
        assertEquals(Arrays.asList("[button] BACK", "Surplus Seeds"), g.screenText());
        run(g, "put 0 " + MA + "iron_seeds 1");
        assertEquals("1x" + MA + "iron_seeds", cursor(g));
        // The surplus-seeds screen also refuses input, so tile slot 112 stays empty.
        assertTrue(te.getInventory().getStackInSlot(112).func_190926_b());
    }

    @Test
    public void togglesFlipAutoExportAndLockSeeds() throws Exception {
        Game g = game();
        TileEntityGreenhouse te = powered(g, "greenhouse_basic");
        // The chest goes at z=-3, directly north of the greenhouse, as the export target.
        run(g, "place minecraft:chest 0 64 -3", "put 0 " + MA + "iron_seeds 8");
        assertEquals(Arrays.asList("Auto Export to neighbours: Off"), g.hover(180, 60));
        // Buttons 0 and 1 flip Auto Export and Lock Seeds. Their tooltips sit at 180,60 and
        // 200,60.
        run(g, "button 0", "button 1", "tick");
        assertTrue(te.isAutoExport());
        assertTrue(te.isLockSeeds());
        assertEquals(Arrays.asList("Auto Export to neighbours: On"), g.hover(180, 60));
        assertEquals(Arrays.asList("Lock Seeds (no extra seeds): On"), g.hover(200, 60));
        assertEquals(Arrays.asList("[button] AE", "[button] LS"), g.screenText().subList(0, 2));
        // After one cycle, the 8 essence are pushed into the chest, and product slot 58 is left
        // empty.
        run(g, "tick 605");
        IItemHandler chest = g.world.func_175625_s(CHEST).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        assertEquals("8x" + MA + "iron_essence", chest.getStackInSlot(0).toString());
        assertTrue(te.getInventory().getStackInSlot(58).func_190926_b());
        run(g, "button 0", "tick");
        assertFalse(te.isAutoExport());
        g.screenText(); // the labels follow in the foreground, after the buttons of that frame
        assertEquals(Arrays.asList("[button] ae", "[button] LS"), g.screenText().subList(0, 2));
    }

    /** Adds lines to the limits file and reloads it, runs the body, then restores the file. */
    private static void withLimits(String lines, Runnable body) throws Exception {
        File file = new File("config/norlarel_limits.txt");
        byte[] before = Files.readAllBytes(file.toPath());
        try {
            Files.write(file.toPath(), (new String(before, StandardCharsets.UTF_8) + "\n" + lines + "\n").getBytes(StandardCharsets.UTF_8));
            LimitManager.reloadLimits();
            body.run();
        } finally {
            Files.write(file.toPath(), before);
            LimitManager.reloadLimits();
        }
    }

    @Test
    public void aSeedSlotPausesWhenItsEssenceReachesTheLimit() throws Exception {
        Game g = game();
        withLimits(MA + "iron_essence = 16", () -> {
            TileEntityGreenhouse te = powered(g, "greenhouse_basic");
            // Auto Export sends essence to the chest, where it counts toward the limit of 16. Two
            // cycles of 8 iron seeds reach 16, so slot 0 pauses (bit 0, mask 1). The tier-3 slot 1
            // keeps running, and its tooltip has no pause line. A further 620 ticks add nothing to
            // the chest or to slot 58.
            run(g, "place minecraft:chest 0 64 -3", "button 0", "button 1", "tick",
                    "put 0 " + MA + "iron_seeds 8", "put 1 " + MA + "tier3_inferium_seeds 1", "tick 1240");
            IItemHandler chest = g.world.func_175625_s(CHEST).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            assertEquals("16x" + MA + "iron_essence", chest.getStackInSlot(0).toString());
            assertEquals(1L, te.getPausedMask());
            assertEquals("Paused: output full or limit reached", g.hover(10, 20).get(2));
            assertEquals(2, g.hover(28, 20).size());
            run(g, "tick 620");
            assertEquals("16x" + MA + "iron_essence", chest.getStackInSlot(0).toString());
            assertTrue(te.getInventory().getStackInSlot(58).func_190926_b());
        });
    }

    @Test
    public void theLimitCountsAChestOrAnMEStorageNextToTheGreenhouse() throws Exception {
        Game g = game();
        withLimits(MA + "iron_essence = 16", () -> {
            // Each greenhouse has its own storage neighbour: a vanilla chest north of the one at
            // GH, and the appliedenergistics2 chest north of the one at 5,64,-3. Neither pauses
            // while its storage is empty.
            run(g, "place norlarel:greenhouse_basic 0 64 -2", "place minecraft:chest 0 64 -3", "place appliedenergistics2:chest 5 64 -2",
                    "place norlarel:greenhouse_basic 5 64 -3", "use 0 64 -2", "put 0 " + MA + "iron_seeds 8", "close",
                    "use 5 64 -3", "put 0 " + MA + "iron_seeds 8", "tick");
            TileEntityGreenhouse byChest = (TileEntityGreenhouse) g.world.func_175625_s(GH);
            TileEntityGreenhouse byMe = (TileEntityGreenhouse) g.world.func_175625_s(new BlockPos(5, 64, -3));
            assertEquals(0L, byChest.getPausedMask());
            assertEquals(0L, byMe.getPausedMask());
            // Filling each storage to the limit of 16 essence pauses bit 0 of both greenhouses
            // within the next 21 ticks.
            g.fill(CHEST, stack(MA + "iron_essence", 16));
            g.fill(new BlockPos(5, 64, -2), stack(MA + "iron_essence", 16));
            run(g, "tick 21");
            assertEquals(1L, byChest.getPausedMask());
            assertEquals(1L, byMe.getPausedMask());
        });
    }

    @Test
    public void saveAndLoadKeepsEverything() throws Exception {
        Game g = game();
        TileEntityGreenhouse te = powered(g, "greenhouse_elite");
        // An elite greenhouse has 36 seed slots, so its hotbar starts at screen slot 36 + 4 + 27 =
        // 67. Shift-clicking 67 installs the capacity upgrade, and 68 and 69 then stack 128 seeds
        // in slot 0, past the usual 64.
        run(g, "give norlarel:capacity_upgrade 1", "give " + MA + "iron_seeds 64", "give " + MA + "iron_seeds 64",
                "click 67 shift", "click 68 shift", "click 69 shift", "button 0", "button 1", "tick 50");
        assertEquals("128x" + MA + "iron_seeds", slot(te, 0));
        TileEntityGreenhouse loaded = (TileEntityGreenhouse) g.reload(GH);
        assertEquals(GreenhouseTier.ELITE, loaded.getTier());
        assertTrue(loaded.getEnergyStored() > 0 && loaded.getEnergyStored() == te.getEnergyStored());
        // Requiring values above zero keeps the comparison from passing on a freshly reset tile.
        assertTrue(loaded.getTimer() > 0 && loaded.getTimer() == te.getTimer());
        assertTrue(loaded.isAutoExport() && loaded.isLockSeeds());
        // All 166 tile slots are compared as strings, which covers items, counts and empty slots.
        for (int i = 0; i < 166; i++) assertEquals(slot(te, i), slot(loaded, i));
    }

    @Test
    public void theRendererShowsTheSeedOfAPoweredGreenhouse() throws Exception {
        Game g = game();
        powered(g, "greenhouse_basic");
        // The second greenhouse at 5,64,5 has no generator beside it. Only the powered one's seed
        // appears in the render output with the FIXED tag.
        run(g, "put 0 " + MA + "iron_seeds 8", "place norlarel:greenhouse_basic 5 64 5", "close", "use 5 64 5",
                "put 0 " + MA + "tier3_inferium_seeds 2", "close", "tick 2");
        String drawn = g.render();
        assertTrue(drawn, drawn.contains("8x" + MA + "iron_seeds FIXED"));
        assertFalse(drawn, drawn.contains("2x" + MA + "tier3_inferium_seeds FIXED"));
    }

    @Test
    public void jeiListsOneRecipePerResolvedSeed() throws Exception {
        Game g = game();
        String jei = Main.run(g, "jei");
        assertTrue(jei, jei.startsWith("category norlarel.greenhouse \"Digital Greenhouse\""));
        // The tier-3 recipe shows three crafting out, matching SeedResolver, and essence never
        // appears as an input.
        assertTrue(jei, jei.contains("recipe [slot 0 in 20,15: [1x" + MA + "iron_seeds], slot 1 out 80,15: [1x" + MA + "iron_essence]]"));
        assertTrue(jei, jei.contains("recipe [slot 0 in 20,15: [1x" + MA + "tier3_inferium_seeds], slot 1 out 80,15: [3x" + MA + "crafting]]"));
        assertFalse(jei, jei.contains("in 20,15: [1x" + MA + "iron_essence]"));
        assertTrue(jei, jei.contains("catalysts [1xnorlarel:greenhouse_basic, 1xnorlarel:greenhouse_advanced, 1xnorlarel:greenhouse_elite, 1xnorlarel:greenhouse_ultimate]"));
        assertTrue(jei, jei.contains("info 1xnorlarel:greenhouse_ultimate: Built in the Digital Assembler"));
    }

    @Test
    public void changingTheBasicCapacityChangesABasicGreenhouse() throws Exception {
        Game g = game();
        run(g, "place norlarel:greenhouse_basic 0 64 -2", "use 0 64 -2");
        try {
            // The hover at 180,120 and the energy capability both follow the config change at
            // once. Offering 100000 RF fills only up to the new 70000 maximum. The finally block
            // sets the value back to 50000.
            g.config("basicEnergyMax", "70000");
            assertEquals("Energy: 0 / 70000 RF", g.hover(180, 120).get(0));
            TileEntityGreenhouse te = (TileEntityGreenhouse) g.world.func_175625_s(GH);
            assertEquals(70000, te.getCapability(net.minecraftforge.energy.CapabilityEnergy.ENERGY, null).receiveEnergy(100000, false));
        } finally {
            g.config("basicEnergyMax", "50000");
        }
    }

    @Test
    public void seedResolverMapsSeedNamesToEssences() throws Exception {
        Game g = game();
        register(g, MA + "tier2_iron_seeds", "othermod:copper_seed", "othermod:copper_essence", "othermod:tin_seeds");
        String[][] cases = {{MA + "tier2_iron_seeds", "1x" + MA + "iron_essence"}, {"othermod:copper_seed", "1xothermod:copper_essence"},
                {MA + "tier3_inferium_seeds", "3x" + MA + "crafting"}, {MA + "tier1_inferium_seeds", "1x" + MA + "crafting"},
                {"othermod:tin_seeds", "0xminecraft:air"}, {MA + "iron_essence", "0xminecraft:air"}};
        // Each case resolves a stack of five but gets the output for one seed (three for tier-3
        // inferium). An unresolved seed, or an item that is no seed at all, yields the empty
        // stack, printed as 0xminecraft:air.
        for (String[] c : cases) assertEquals(c[0], c[1], SeedResolver.getEssenceForSeed(stack(c[0], 5)).toString());
    }

    @Test
    public void noGreenhouseScreenPrintsARawKey() throws Exception {
        Game g = game();
        TileEntityGreenhouse te = powered(g, "greenhouse_basic");
        run(g, "put 0 " + MA + "iron_seeds 8");
        // Forcing the pause bit makes the paused tooltip line appear, so its text is checked as
        // well.
        te.setPausedMask(1L);
        List<String> shown = new ArrayList<>(g.screenText());
        // The pairs are tooltip points on the main screen: 10,20 for the first seed slot, the
        // button row, the 180/200 columns at 40 and 60, and 80, 100 and 120 down the side.
        int[] xs = {10, 180, 200, 180, 200, 180, 200, 180, 180, 180}, ys = {20, 20, 20, 40, 40, 60, 60, 80, 100, 120};
        for (int i = 0; i < xs.length; i++) {
            List<String> lines = g.hover(xs[i], ys[i]);
            assertFalse(xs[i] + "," + ys[i], lines.isEmpty());
            shown.addAll(lines);
        }
        for (String screen : new String[] {"button 2", "button 0", "button 3"}) {
            run(g, screen, "tick");
            shown.addAll(g.screenText());
        }
        // Any line of the form gui.norlarel.*, tile.norlarel.*, item.norlarel.* or jei.norlarel.*
        // is an untranslated key.
        for (String line : shown) assertFalse(line, line.matches(".*\\b(gui|tile|item|jei)\\.norlarel\\..*"));
    }
}
