/*
 * Draws the Digital Assembler screen entirely from filled rectangles, with no texture. The
 * background pass draws the panel, slots, progress strip and energy bar, and the foreground pass
 * adds labels. The main draw call overlays faded ingredient icons in empty input slots and shows
 * tooltips. Both the ghost icons and the recipe tooltip find the recipe by matching the blueprint
 * in slot 0 against the assembler's recipe list, and per-ingredient totals come from summing input
 * slots 1 to 6.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerDigitalAssembler;
import com.norlarel.item.ItemBlueprint;
import com.norlarel.tileentity.TileEntityDigitalAssembler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * GUI for the Digital Assembler.
 *
 * Layout:
 * - 2x3 Input grid (Slots 1-6): Left side.
 * - Blueprint slot (Slot 0): To the right of the grid.
 * - Progress & Output: To the right of the Blueprint slot.
 * - Energy bar: Right side.
 * - Player Inventory: Normal bottom area.
 */
public class GuiDigitalAssembler extends GuiContainer {

    private final TileEntityDigitalAssembler tile;

    public GuiDigitalAssembler(InventoryPlayer playerInventory, TileEntityDigitalAssembler tile) {
        super(new ContainerDigitalAssembler(playerInventory, tile));
        this.tile = tile;
        // Sets the panel to 176 by 172 pixels; the background fill and the player inventory
        // position both derive from these values.
        this.field_146999_f = 176;
        this.field_147000_g = 172;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Runs before everything else so the rest of the screen is painted over it.
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        
        // Ghost ingredients in empty input slots
        ItemStack bpStack = tile.getInventory().getStackInSlot(0);
        if (!bpStack.func_190926_b() && bpStack.func_77973_b() instanceof ItemBlueprint) {
            ItemBlueprint bp = (ItemBlueprint) bpStack.func_77973_b();
            TileEntityDigitalAssembler.AssemblerRecipe recipe = null;
            // Takes the first recipe whose target equals the blueprint's target; if none matches,
            // no ghost icons are drawn.
            for (TileEntityDigitalAssembler.AssemblerRecipe r : TileEntityDigitalAssembler.RECIPES) {
                if (r.blueprintTarget.equals(bp.getCraftTarget())) {
                    recipe = r; break;
                }
            }

            if (recipe != null) {
                int[] inputX = {12, 30};
                int[] inputY = {20, 38, 56};
                // Ingredient i maps to column i % 2 and row i / 2, so i = 3 gives x 30, y 38,
                // which is the slot filled by input slot 4. This needs at most six ingredients,
                // because inputY only has three rows.
                for (int i = 0; i < recipe.ingredients.length; i++) {
                    ItemStack current = tile.getInventory().getStackInSlot(1 + i);
                    if (current.func_190926_b()) {
                        int slotX = this.field_147003_i + inputX[i % 2];
                        int slotY = this.field_147009_r + inputY[i / 2];
                        // The matrix push and pop and the blend toggle are kept around the item
                        // render so its state does not carry into the overlay drawn next.
                        GlStateManager.func_179094_E();
                        GlStateManager.func_179147_l();
                        this.field_146297_k.func_175599_af().func_180450_b(recipe.ingredients[i], slotX + 1, slotY + 1);
                        GlStateManager.func_179084_k();
                        GlStateManager.func_179121_F();
                        // The overlay uses the panel colour at alpha 0x99, so the icon shows
                        // through faded and reads as a placeholder rather than a real item.
                        func_73734_a(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0x990C1217);
                    }
                }
            }
        }
        
        this.func_191948_b(mouseX, mouseY);
        
        // Tooltips
        int energyBarX = this.field_147003_i + 160;
        int energyBarY = this.field_147009_r + 18;
        // The 6 by 54 hover area matches the drawn energy bar exactly, and the return means the
        // recipe tooltip can never appear at the same time.
        if (mouseX >= energyBarX && mouseX < energyBarX + 6 && mouseY >= energyBarY && mouseY < energyBarY + 54) {
            List<String> list = new ArrayList<>();
            list.add("§bEnergy Buffer");
            list.add("§f" + tile.getEnergyStored() + " / " + tile.getMaxEnergyStored() + " FE");
            if (tile.getProgress() > 0) list.add("§7Consuming: §e" + tile.getEnergyPerTick() + " FE/t");
            this.func_146283_a(list, mouseX, mouseY);
            return;
        }

        int bpX = this.field_147003_i + 74, bpY = this.field_147009_r + 38;
        int prX = this.field_147003_i + 96, prY = this.field_147009_r + 45;
        boolean isOverBp = mouseX >= bpX && mouseX < bpX + 18 && mouseY >= bpY && mouseY < bpY + 18;
        // The progress hover area is 6 pixels tall, slightly taller than the 4-pixel strip drawn
        // in the background.
        boolean isOverPr = mouseX >= prX && mouseX < prX + 32 && mouseY >= prY && mouseY < prY + 6;

        if (isOverBp || isOverPr) {
            // Slot 0 is read again because the ghost-icon block only used it inside its own scope.
            bpStack = tile.getInventory().getStackInSlot(0);
            if (!bpStack.func_190926_b() && bpStack.func_77973_b() instanceof ItemBlueprint) {
                ItemBlueprint bp = (ItemBlueprint) bpStack.func_77973_b();
                String target = bp.getCraftTarget();
                TileEntityDigitalAssembler.AssemblerRecipe recipe = null;
                for (TileEntityDigitalAssembler.AssemblerRecipe r : TileEntityDigitalAssembler.RECIPES) {
                    if (r.blueprintTarget.equals(target)) { recipe = r; break; }
                }
                if (recipe != null) {
                    List<String> list = new ArrayList<>();
                    list.add("§aРецепт: §f" + recipe.output.func_82833_r());
                    list.add("§eТребуемые ресурсы:");
                    boolean allMet = true;
                    for (ItemStack ing : recipe.ingredients) {
                        int req = ing.func_190916_E();
                        // The count covers all six input slots together, not the ingredient's own
                        // slot, so items can sit in any input position.
                        int has = countAvailable(ing.func_77973_b(), ing.func_77960_j());
                        String color = has >= req ? "§2✔" : "§4✘";
                        if (has < req) allMet = false;
                        list.add(color + " §7" + ing.func_82833_r() + " §8x" + req + " §f(У вас: " + has + ")");
                    }
                    list.add("");
                    // Integer division by 20 ticks per second truncates, so a 50-tick recipe shows
                    // 2 seconds.
                    list.add("§7Время: §f" + (recipe.duration / 20) + " сек");
                    // Total energy is duration times the per-tick cost, for example 200 ticks at
                    // 40 FE/t shows 8000 FE.
                    list.add("§7Энергия: §f" + (recipe.duration * recipe.energyPerTick) + " FE");
                    if (allMet) list.add("§2▶ Сборка готова к запуску!");
                    else list.add("§c▶ Недостаточно ресурсов!");
                    this.func_146283_a(list, mouseX, mouseY);
                }
            }
        }
    }

    /**
     * Returns the total stack size of every non-empty input slot that holds the same item with a
     * matching meta, or 0 if none match.
     */
    private int countAvailable(Item item, int meta) {
        int count = 0;
        for (int i = 1; i <= 6; i++) {
            ItemStack stack = tile.getInventory().getStackInSlot(i);
            // Metadata must match exactly unless the recipe asks for 32767, any meta (any wool colour).
            if (!stack.func_190926_b() && stack.func_77973_b() == item && (meta == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == meta)) count += stack.func_190916_E();
        }
        return count;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String s = I18n.func_135052_a("tile.norlarel.digital_assembler.name");
        // Foreground coordinates are relative to the panel's top-left corner, unlike the
        // background pass, which adds the panel offset to every position.
        field_146289_q.func_78276_b(s, 10, 6, 0xFF88);
        // 172 - 95 = 77 puts the label just above the inventory rows, which start at 90.
        field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, this.field_147000_g - 95, 0x5F788E);

        // The hint appears only while slot 0 is empty, at a point inside the blueprint slot drawn
        // at 74, 38.
        if (tile.getInventory().getStackInSlot(0).func_190926_b()) this.drawScaledString("BP", 78, 44, 0x2D3540);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        
        // Main background layer
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        this.drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0xFF00FF88);
        
        // INPUT GRID: 2x3
        int[] inputX = {12, 30}; 
        int[] inputY = {20, 38, 56};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 2; col++) {
                this.drawSlot(field_147003_i + inputX[col], field_147009_r + inputY[row]);
            }
        }
        
        // Blueprint slot
        this.drawSlot(field_147003_i + 74, field_147009_r + 38);
        
        // Output slot
        int outX = field_147003_i + 134;
        int outY = field_147009_r + 38;
        func_73734_a(outX, outY, outX + 18, outY + 18, 0xFF112217);
        this.drawOutline(outX, outY, 18, 18, 0xFF00FF88);
        
        // PROGRESS ARROW
        int prX = field_147003_i + 96;
        int prY = field_147009_r + 45;
        func_73734_a(prX, prY, prX + 32, prY + 4, 0xFF1C2025); // Darker bg
        if (tile.getProgress() > 0 && tile.getMaxProgress() > 0) {
            // The fill width is proportional to progress, so 50 of 200 gives 32 × 0.25 = 8 pixels.
            // The guard on max progress keeps the division away from zero.
            int pw = (int)(32.0 * ((double)tile.getProgress() / tile.getMaxProgress()));
            func_73734_a(prX, prY, prX + pw, prY + 4, 0xFF00FF88); // Neon green
        }
        
        // Energy bar (Right side)
        int ex = field_147003_i + 160, ey = field_147009_r + 18;
        func_73734_a(ex, ey, ex + 6, ey + 54, 0xFF1C2025); // Darker bg
        if (tile.getEnergyStored() > 0) {
            // The height is truncated toward zero, so 2500 of 10000 FE gives 13 pixels. The fill
            // is anchored at the bar's bottom edge and grows upward.
            int eh = (int)(54.0 * ((double)tile.getEnergyStored() / tile.getMaxEnergyStored()));
            func_73734_a(ex, ey + 54 - eh, ex + 6, ey + 54, 0xFF00E5FF); // Cyan
        }
        // The border is drawn one pixel outside the bar on each side, giving 8 by 56, and it is
        // drawn after the fill so it stays visible.
        this.drawOutline(ex - 1, ey - 1, 8, 56, 0xFF2D3540);
        
        // Player inventory
        int invX = field_147003_i + 8, invY = field_147009_r + this.field_147000_g - 82;
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) this.drawSlot(invX + c * 18, invY + r * 18);
        for (int c = 0; c < 9; c++) this.drawSlot(invX + c * 18, invY + 58);
    }

    private void drawSlot(int x, int y) {
        func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
        this.drawOutline(x, y, 18, 18, 0xFF2D3540);
    }
    /**
     * Draws four strips one pixel wide along the inner edges of the w by h box, so for w = 18 the
     * side strips fill columns x and x + 17.
     */
    private void drawOutline(int x, int y, int w, int h, int color) {
        func_73734_a(x, y, x + w, y + 1, color);
        func_73734_a(x, y + h - 1, x + w, y + h, color);
        func_73734_a(x, y, x + 1, y + h, color);
        func_73734_a(x + w - 1, y, x + w, y + h, color);
    }
    private void drawScaledString(String t, int x, int y, int c) {
        GlStateManager.func_179094_E();
        // Text is drawn at half scale, so the coordinates are doubled to keep (x, y) at the same
        // screen position as unscaled drawing.
        GlStateManager.func_179152_a(0.5F, 0.5F, 1.0F);
        this.field_146289_q.func_78276_b(t, x * 2, y * 2, c);
        GlStateManager.func_179121_F();
    }
}
