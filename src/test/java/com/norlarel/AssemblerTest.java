/*
 * Drives the digital assembler in a simulated game: open builds a world with the assembler's
 * screen open and, when powered, a generator fed with seeds and speed upgrades beside it. Tests
 * put stacks into container slots, tick the world, then read the screen, the slots and the tile
 * entity. Slot 0 holds the blueprint, slots from 1 hold the ingredients in recipe order, and slot
 * 7 is the output. Every helper takes container slot indexes, and put returns the part of a stack
 * that the slot refused.
 */
package com.norlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlarel.client.GuiDigitalAssembler;
import com.norlarel.tileentity.TileEntityDigitalAssembler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

import org.junit.Test;

public class AssemblerTest {
    /**
     * GEN and ASM differ by one in x only, so the generator sits right next to the assembler it
     * powers.
     */
    static final BlockPos GEN = new BlockPos(1, 64, -2);
    static final BlockPos ASM = new BlockPos(2, 64, -2);

    /** A fresh world with the assembler's screen open; powered puts a running generator beside it. */
    static Game open(boolean powered) throws Exception {
        Game g = new Game();
        // The generator's screen is the open one while these puts run, so slots 0 and 5 are its
        // slots; using ASM afterwards makes the assembler's screen the target of every later put
        // and click.
        if (powered) {
            g.place("norlarel:singularity_generator", GEN, EnumFacing.NORTH);
            g.use(GEN);
            g.put(0, Game.stack("norlarel:creative_test_seed", 64));
            g.put(5, Game.stack("norlarel:speed_upgrade", 8));
        }
        g.place("norlarel:digital_assembler", ASM, EnumFacing.NORTH);
        g.use(ASM);
        return g;
    }

    static TileEntityDigitalAssembler asm(Game g) {
        // The tile entity is read from the world on each call, so after a reload this returns the
        // new instance rather than the old one.
        return (TileEntityDigitalAssembler) g.world.func_175625_s(ASM);
    }

    static ItemStack slot(Game g, int slot) {
        return g.container().func_75139_a(slot).func_75211_c();
    }

    static ItemStack take(Game g, int slot) {
        // Emptying the hand first means anything held after the click came out of the slot; an
        // empty result means the slot gave nothing.
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        g.click(slot, 0, false);
        return g.player.field_71071_by.func_70445_o();
    }

    @Test
    public void screenShowsDimmedIngredientsTheBarsAndTheRecipe() throws Exception {
        Game g = open(false);
        GuiDigitalAssembler gui = (GuiDigitalAssembler) g.screen();
        // Without power no job starts, so both stacks stay in their slots to be drawn.
        g.put(0, Game.stack("norlarel:blueprint_capacity_upgrade", 1));
        g.put(2, Game.stack("minecraft:iron_block", 3));
        // The first call discards items rendered before, so only this draw is counted; drawing
        // with the mouse far off screen keeps tooltips out of the result.
        g.mc.func_175599_af().hostTakeRendered();
        g.draw(-1000, -1000);
        List<String> drawn = new ArrayList<>();
        for (RenderItem.Rendered r : g.mc.func_175599_af().hostTakeRendered()) drawn.add(r.toString());
        // slot 1 is empty, so its ingredient is drawn as a ghost; slot 2 shows the real stack
        assertTrue(drawn.toString(), drawn.contains("10xminecraft:chest gui " + (gui.hostLeft() + 13) + "," + (gui.hostTop() + 21)));
        assertTrue(drawn.toString(), drawn.contains("3xminecraft:iron_block gui 30,20"));
        assertEquals(3, drawn.size()); // blueprint, iron block, one ghost
        // Index 5 of the recipe tooltip names the target and index 8 marks the iron blocks as
        // short, 3 held of the 10 needed.
        List<String> recipe = g.hover(80, 44);
        assertEquals("Рецепт: Capacity Upgrade", recipe.get(5));
        assertEquals("✘ Block of Iron x10 (У вас: 3)", recipe.get(8));
        // The buffer starts empty, with a capacity of 1000000 FE.
        assertEquals(Arrays.asList("Energy Buffer", "0 / 1000000 FE"), g.hover(162, 30));
    }

    @Test
    public void poweredJobConsumesIngredientsAndBlueprintAndFillsTheOutput() throws Exception {
        Game g = open(true);
        g.put(0, Game.stack("norlarel:blueprint_capacity_upgrade", 1));
        g.put(1, Game.stack("minecraft:chest", 11));
        g.put(2, Game.stack("minecraft:iron_block", 10));
        // One tick starts the job: the blueprint and ten of each ingredient leave their slots, 11
        // chests leave 1, and progress reads 1.
        g.tick(1);
        assertEquals(1, asm(g).getProgress());
        assertTrue(slot(g, 0).func_190926_b());
        assertEquals(1, slot(g, 1).func_190916_E());
        assertTrue(slot(g, 2).func_190926_b());
        // After 99 ticks in all, the output is still empty.
        g.tick(98);
        assertTrue(slot(g, 7).func_190926_b());
        assertTrue(take(g, 1).func_190926_b()); // ingredients stay in while the job runs
        // A shift-click on slot 1 during the job also leaves its one spare chest in place.
        g.click(1, 0, true);
        assertEquals(1, slot(g, 1).func_190916_E());
        // Worked value: 99 ticks of 1640 FE received make 162360, less 98 ticks at 50 FE (4900),
        // gives 157460 FE.
        assertEquals(Arrays.asList("Energy Buffer", (99 * 1640 - 98 * 50) + " / 1000000 FE", "Consuming: 50 FE/t"), g.hover(162, 30));
        // The hundredth tick ends the job: progress resets to 0, one upgrade sits in slot 7, and
        // the spare chest can then be taken.
        g.tick(1);
        assertEquals(0, asm(g).getProgress());
        assertEquals("1xnorlarel:capacity_upgrade", take(g, 7).toString());
        assertEquals("1xminecraft:chest", take(g, 1).toString());
    }

    /** Every recipe, its ingredients put in by hand one item-sized stack at a time; wildcard wool as red wool. */
    @Test
    public void everyRecipeCanBeCompleted() throws Exception {
        // One powered world serves every recipe in turn, so each recipe must leave the slots ready
        // for the next; taking its output at the end does that.
        Game g = open(true);
        for (TileEntityDigitalAssembler.AssemblerRecipe r : TileEntityDigitalAssembler.RECIPES) {
            // The blueprint id is built from the recipe's target, and the target is the failure
            // message, so a refused blueprint names its recipe.
            assertTrue(r.blueprintTarget, g.put(0, Game.stack("norlarel:blueprint_" + r.blueprintTarget, 1)).func_190926_b());
            for (int k = 1; k <= r.ingredients.length; k++) {
                ItemStack ing = r.ingredients[k - 1];
                // The wildcard meta 32767 is replaced by 14, the red wool named above; any other
                // meta is kept.
                int meta = ing.func_77960_j() == 32767 ? 14 : ing.func_77960_j();
                // The count is put in parts no larger than the value func_77976_d gives; for
                // example 100 with 64 goes in as 64, then 36.
                for (int left = ing.func_190916_E(); left > 0; left -= ing.func_77976_d()) {
                    ItemStack part = new ItemStack(ing.func_77973_b(), Math.min(left, ing.func_77976_d()), meta);
                    assertTrue(r.blueprintTarget + " " + ing, g.put(k, part).func_190926_b());
                }
            }
            // Waiting exactly the recipe's duration must finish it; otherwise slot 7 is empty and
            // the compared strings differ.
            g.tick(r.duration);
            assertEquals(r.blueprintTarget, r.output.toString(), take(g, 7).toString());
        }
    }

    @Test
    public void slotKTakesOnlyIngredientKAndTheOutputIsTakeOnly() throws Exception {
        Game g = open(false);
        assertEquals(1, g.put(1, Game.stack("minecraft:chest", 1)).func_190916_E()); // no blueprint yet
        g.put(0, Game.stack("norlarel:blueprint_capacity_upgrade", 1));
        // With the capacity blueprint in, slot 1 refuses iron blocks, slot 2 refuses iron blocks
        // of meta 1, slot 3 refuses chests, and slot 2 takes plain iron: each slot matches both
        // item and meta of its own ingredient.
        assertEquals(1, g.put(1, Game.stack("minecraft:iron_block", 1)).func_190916_E());
        assertEquals(1, g.put(2, Game.stack("minecraft:iron_block:1", 1)).func_190916_E());
        assertEquals(1, g.put(3, Game.stack("minecraft:chest", 1)).func_190916_E());
        assertTrue(g.put(2, Game.stack("minecraft:iron_block", 1)).func_190926_b());
        // Slot 7 refuses even the very item it produces.
        assertEquals(1, g.put(7, Game.stack("norlarel:capacity_upgrade", 1)).func_190916_E());
        // The hand is emptied and five chests are put into inventory index 0, the first hotbar
        // cell.
        g.player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        g.player.field_71071_by.func_70299_a(0, Game.stack("minecraft:chest", 5));
        g.click(35, 0, true); // shift-click from the hotbar goes to ingredient 1 only
        // Container slot 35 follows the 8 assembler slots and 27 main-row slots, so it is that
        // hotbar cell; all five chests reach slot 1 and none reach the output.
        assertEquals("5xminecraft:chest", slot(g, 1).toString());
        assertTrue(slot(g, 7).func_190926_b());
    }

    @Test
    public void saveAndLoadKeepsEnergyProgressAndSlotsAndTheRendererRuns() throws Exception {
        Game g = open(true);
        g.put(0, Game.stack("norlarel:blueprint_capacity_upgrade", 1));
        // Ten of the twelve chests go into the job, which leaves the 2 checked after the reload.
        g.put(1, Game.stack("minecraft:chest", 12));
        g.put(2, Game.stack("minecraft:iron_block", 10));
        g.tick(10);
        TileEntityDigitalAssembler before = asm(g);
        int energy = before.getEnergyStored();
        // Reloading replaces the tile entity, and the world then holds the new one.
        TileEntityDigitalAssembler loaded = (TileEntityDigitalAssembler) g.reload(ASM);
        assertTrue(loaded != before && loaded == asm(g));
        assertEquals(energy, loaded.getEnergyStored());
        assertEquals(10, loaded.getProgress());
        assertEquals(100, loaded.getMaxProgress());
        assertEquals("2xminecraft:chest", loaded.getInventory().getStackInSlot(1).toString());
        // Ten ticks before the reload plus 90 after reach the maximum progress of 100.
        g.tick(90);
        assertEquals("1xnorlarel:capacity_upgrade", loaded.getInventory().getStackInSlot(7).toString());
        // The render summary must report two renderers run.
        assertTrue(g.render().startsWith("renderers run: 2"));
    }
}
