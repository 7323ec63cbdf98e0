/*
 * Renders and drives the main greenhouse screen: a 6×9 seed grid, four upgrade slots, two toggle
 * buttons, two navigation buttons, an energy bar and a timer bar, all drawn from flat coloured
 * boxes. Clicks never change te directly; func_146284_a sends PacketToggleMode or PacketOpenGui to
 * the server through NetworkHandler.INSTANCE. Each frame, func_73863_a calls the superclass, then
 * func_191948_b and a series of hover checks add tooltips, while func_146979_b and func_146976_a
 * read te's current state to refresh button labels, paused-slot borders and bar fills. Hover boxes
 * repeat the pixel offsets used for drawing, so the two must be changed together.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerGreenhouse;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketOpenGui;
import com.norlarel.network.PacketToggleMode;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityGreenhouse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.items.SlotItemHandler;

public class GuiGreenhouse extends GuiContainer {

    /**
     * Every draw and tooltip reads this greenhouse's state directly on each call, so nothing is
     * cached between frames; its func_174877_v() value goes out with each packet.
     */
    private final TileEntityGreenhouse te;

    /**
     * The 220 and 218 stored here feed every later size calculation: the background spans them,
     * and the energy bar height is field_147000_g - 124, which is 94.
     */
    public GuiGreenhouse(InventoryPlayer playerInventory, TileEntityGreenhouse te) {
        super(new ContainerGreenhouse(playerInventory, te));
        this.te = te;
        this.field_146999_f = 220;
        this.field_147000_g = 218;
    }

    /**
     * Clearing field_146292_n after the superclass call and re-adding the buttons leaves exactly
     * four entries whose list positions 0–3 equal their ids. func_146979_b relies on positions 0
     * and 1 being AE and LS, and func_146284_a relies on the ids. Positions are offsets from
     * field_147003_i and field_147009_r, and the hover boxes in func_73863_a repeat them.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_146292_n.clear();
        // AE Toggle Button
        this.field_146292_n.add(new GuiButton(0, field_147003_i + 176, field_147009_r + 56, 18, 18, "AE"));
        // LS Toggle Button
        this.field_146292_n.add(new GuiButton(1, field_147003_i + 194, field_147009_r + 56, 18, 18, "LS"));
        // Products Button
        this.field_146292_n.add(new GuiButton(2, field_147003_i + 176, field_147009_r + 78, 36, 16, "PROD"));
        // Seeds Button
        this.field_146292_n.add(new GuiButton(3, field_147003_i + 176, field_147009_r + 96, 36, 16, "SEED"));
    }

    /**
     * Dispatches on the button id: ids 0 and 1 send PacketToggleMode with that same number as the
     * mode, ids 2 and 3 ask the server to open the products or seeds screen; any other id does
     * nothing. Labels and indicator strips change only once te's flags change and a later frame
     * reads them.
     */
    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 0) {
            NetworkHandler.INSTANCE.sendToServer(new PacketToggleMode(te.func_174877_v(), 0));
        } else if (button.field_146127_k == 1) {
            NetworkHandler.INSTANCE.sendToServer(new PacketToggleMode(te.func_174877_v(), 1));
        } else if (button.field_146127_k == 2) {
            NetworkHandler.INSTANCE.sendToServer(new PacketOpenGui(te.func_174877_v(), GuiProxyHandler.PRODUCTS_GUI_ID));
        } else if (button.field_146127_k == 3) {
            NetworkHandler.INSTANCE.sendToServer(new PacketOpenGui(te.func_174877_v(), GuiProxyHandler.SEEDS_GUI_ID));
        }
    }

    /**
     * Order matters: func_146276_q_ first, then the superclass call, then tooltips, so tooltips
     * are issued after everything else. Each hover test is half-open, left and top inclusive,
     * right and bottom exclusive, so an 18-pixel box at offset 176 covers 176 through 193 and the
     * box at 194 does not overlap it.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);

        // Energy Info tooltip
        int ex = this.field_147003_i + 176;
        // Same area as the energy bar in func_146976_a: 36 wide from offset 176, starting at
        // offset 116 and ending 8 pixels above the bottom, so with field_147000_g at 218 it is 94
        // tall.
        int ey = this.field_147009_r + 116;
        int eh = this.field_147000_g - 116 - 8;
        if (mouseX >= ex && mouseX < ex + 36 && mouseY >= ey && mouseY < ey + eh) {
            List<String> text = new ArrayList<>();
            // Stored energy and the tier's maximum, then per-tick usage, are passed as format
            // arguments to the translation keys.
            text.add(I18n.func_135052_a("gui.norlarel.energy", te.getEnergyStored(), te.getTier().getEnergyMax()));
            text.add(I18n.func_135052_a("gui.norlarel.energy_usage", te.getEnergyUsagePerTick()));
            this.func_146283_a(text, mouseX, mouseY);
        }

        // Toggle buttons tooltips
        if (mouseX >= field_147003_i + 176 && mouseX < field_147003_i + 176 + 18 && mouseY >= field_147009_r + 56 && mouseY < field_147009_r + 56 + 18) {
            // Box matches button 0 (18×18 at offsets 176,56); the key receives the translated on
            // or off word chosen by te.isAutoExport().
            this.func_146279_a(I18n.func_135052_a("gui.norlarel.auto_export_tooltip", te.isAutoExport() ? I18n.func_135052_a("gui.norlarel.on") : I18n.func_135052_a("gui.norlarel.off")), mouseX, mouseY);
        }
        if (mouseX >= field_147003_i + 194 && mouseX < field_147003_i + 194 + 18 && mouseY >= field_147009_r + 56 && mouseY < field_147009_r + 56 + 18) {
            // Same pattern for button 1 at offset 194, driven by te.isLockSeeds().
            this.func_146279_a(I18n.func_135052_a("gui.norlarel.lock_seeds_tooltip", te.isLockSeeds() ? I18n.func_135052_a("gui.norlarel.on") : I18n.func_135052_a("gui.norlarel.off")), mouseX, mouseY);
        }
        if (mouseX >= field_147003_i + 176 && mouseX < field_147003_i + 176 + 36 && mouseY >= field_147009_r + 78 && mouseY < field_147009_r + 78 + 16) {
            // This box and the next match the 36×16 PROD and SEED buttons at offsets 78 and 96;
            // their texts do not depend on te.
            this.func_146279_a(I18n.func_135052_a("gui.norlarel.products_button_tooltip"), mouseX, mouseY);
        }
        if (mouseX >= field_147003_i + 176 && mouseX < field_147003_i + 176 + 36 && mouseY >= field_147009_r + 96 && mouseY < field_147009_r + 96 + 16) {
            this.func_146279_a(I18n.func_135052_a("gui.norlarel.seeds_button_tooltip"), mouseX, mouseY);
        }

        // Paused slots tooltip
        int maxSlots = te.getTier().getSeedSlots();
        // Bit i of the mask marks seed slot i as paused, bit 0 being slot 0; a long's 64 bits
        // cover the 54 grid cells.
        long pausedMask = te.getPausedMask();
        for (int i = 0; i < maxSlots; i++) {
            if ((pausedMask & (1L << i)) != 0) {
                // Index to cell uses the grid layout of func_146976_a: nine per row, 18 pixels
                // apart, from offsets 8,18. For example i = 10 gives row 1, column 1, a box at
                // offsets 26,36.
                int r = i / 9;
                int c = i % 9;
                int sx = field_147003_i + 8 + c * 18;
                int sy = field_147009_r + 18 + r * 18;
                if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
                    // The paused text appears only when the slot's stack returns false from
                    // func_190926_b, so a paused but empty slot shows nothing extra.
                    if (!te.getInventory().getStackInSlot(i).func_190926_b()) {
                        List<String> list = new ArrayList<>();
                        list.add(TextFormatting.GOLD + I18n.func_135052_a("gui.norlarel.paused_limit"));
                        this.func_146283_a(list, mouseX, mouseY);
                    }
                }
            }
        }

        // Upgrade tooltips
        drawUpgradeTooltip(mouseX, mouseY, 176, 18, "gui.norlarel.speed_upgrade_tooltip", te.getSpeedUpgradesCount(), te.getInventory().getSlotLimit(54));
        // These four calls cover the upgrade slots at offsets (176,18), (194,18), (176,36) and
        // (194,36), matching the drawSlot calls in func_146976_a; limits come from inventory slots
        // 54, 56 and 57, while the wireless receiver's limit is the constant 1.
        drawUpgradeTooltip(mouseX, mouseY, 194, 18, "gui.norlarel.wireless_receiver_tooltip", te.getWirelessReceiverCount(), 1);
        drawUpgradeTooltip(mouseX, mouseY, 176, 36, "gui.norlarel.capacity_upgrade_tooltip", te.getCapacityUpgradesCount(), te.getInventory().getSlotLimit(56));
        drawUpgradeTooltip(mouseX, mouseY, 194, 36, "gui.norlarel.energy_upgrade_tooltip", te.getEnergyUpgradesCount(), te.getInventory().getSlotLimit(57));
    }

    /**
     * Shows two lines when the mouse is inside the 18×18 box at the given offsets from
     * field_147003_i and field_147009_r: the translated key, then count and maxCount formatted
     * into the upgrade_count key.
     */
    private void drawUpgradeTooltip(int mouseX, int mouseY, int xOffset, int yOffset, String key, int count, int maxCount) {
        int sx = field_147003_i + xOffset;
        int sy = field_147009_r + yOffset;
        if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
            List<String> text = new ArrayList<>();
            text.add(I18n.func_135052_a(key));
            text.add(I18n.func_135052_a("gui.norlarel.upgrade_count", count, maxCount));
            this.func_146283_a(text, mouseX, mouseY);
        }
    }

    /**
     * Occupied seed slots of te's own inventory get their stack tooltip plus the slot's energy
     * usage. Every other case, including when the stack from func_70445_o() is not empty per
     * func_190926_b, falls through to the superclass.
     */
    @Override
    protected void func_191948_b(int mouseX, int mouseY) {
        Slot slot = this.getSlotUnderMouse();
        // The handler check uses ==, so only slots backed by the very object te.getInventory()
        // returns qualify; player inventory slots fall through.
        if (this.field_146297_k.field_71439_g.field_71071_by.func_70445_o().func_190926_b() && slot != null && slot.func_75216_d() && slot instanceof SlotItemHandler && ((SlotItemHandler) slot).getItemHandler() == te.getInventory()) {
            int index = slot.getSlotIndex();
            // Only indices below the tier's seed slot count get the energy line; higher indices in
            // the same handler, such as those queried for upgrade limits, keep the superclass
            // tooltip.
            if (index >= 0 && index < te.getTier().getSeedSlots()) {
                // ADVANCED or NORMAL is chosen by field_82882_x of the options object, and the
                // list returned by func_82840_a is extended in place.
                List<String> tooltip = slot.func_75211_c().func_82840_a(this.field_146297_k.field_71439_g, this.field_146297_k.field_71474_y.field_82882_x ? ITooltipFlag.TooltipFlags.ADVANCED : ITooltipFlag.TooltipFlags.NORMAL);
                int slotEnergy = te.getSlotEnergyUsage(index);
                tooltip.add(TextFormatting.LIGHT_PURPLE + I18n.func_135052_a("gui.norlarel.slot_energy_usage", slotEnergy));
                this.func_146283_a(tooltip, mouseX, mouseY);
                // Returning skips the superclass call so no second tooltip is drawn.
                return;
            }
        }
        super.func_191948_b(mouseX, mouseY);
    }

    /**
     * Positions here carry no field_147003_i or field_147009_r offset, unlike those in
     * func_146976_a. The title key is built from the tier's func_176610_l() value placed between
     * greenhouse_ and .name.
     */
    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String label = I18n.func_135052_a("tile.norlarel.greenhouse_" + te.getTier().func_176610_l() + ".name");
        this.field_146289_q.func_78276_b(label, 8, 6, 0xE0E0E0);

        // Update button text
        if (this.field_146292_n.size() >= 2) {
            // The size check guards against running before func_73866_w_ has filled the list;
            // labels turn lowercase when the flag is off.
            this.field_146292_n.get(0).field_146126_j = te.isAutoExport() ? "AE" : "ae";
            this.field_146292_n.get(1).field_146126_j = te.isLockSeeds() ? "LS" : "ls";
        }
    }

    /**
     * Builds the whole background from coloured boxes offset by x and y: the panel, a one-pixel
     * frame using 0xFF3C3F41 on the top and left and 0xFF1C1C1E on the bottom and right, then the
     * grid, upgrade, player, bar and indicator areas.
     */
    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        int x = field_147003_i, y = field_147009_r;
        func_73734_a(x, y, x + field_146999_f, y + field_147000_g, 0xEE1A1C1E);
        func_73734_a(x, y, x + field_146999_f, y + 1, 0xFF3C3F41);
        func_73734_a(x, y + field_147000_g - 1, x + field_146999_f, y + field_147000_g, 0xFF1C1C1E);
        func_73734_a(x, y, x + 1, y + field_147000_g, 0xFF3C3F41);
        func_73734_a(x + field_146999_f - 1, y, x + field_146999_f, y + field_147000_g, 0xFF1C1C1E);

        // Seed grid (6 rows x 9 columns)
        int maxSlots = te.getTier().getSeedSlots();
        // Integer division drops a partial row, so 27 seed slots give 3 active rows with rows 3–5
        // crossed, and 30 slots would also give 3.
        int activeRows = maxSlots / 9;
        long pausedMask = te.getPausedMask();
        // All six rows are always framed and only overlaid when unavailable, so the layout does
        // not shift between tiers.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = x + 8 + col * 18;
                int sy = y + 18 + row * 18;
                // slot frame
                drawSlot(sx, sy);
                
                // Same row * 9 + col mapping the paused tooltip uses; crossed rows never get the
                // orange border, since the first branch wins.
                int index = row * 9 + col;
                if (row >= activeRows) {
                    // Cross overlay for rows outside capacity
                    func_73734_a(sx + 1, sy + 1, sx + 17, sy + 17, 0x775C1C1C); // Tint
                    func_73734_a(sx + 8, sy + 5, sx + 10, sy + 13, 0xAA1C1C1C); // Cross V
                    func_73734_a(sx + 5, sy + 8, sx + 13, sy + 10, 0xAA1C1C1C); // Cross H
                } else if ((pausedMask & (1L << index)) != 0) {
                    // Highlight paused slots with an orange border
                    int color = 0xFFFF9800;
                    func_73734_a(sx + 1, sy + 1, sx + 17, sy + 17, 0x44FF9800); // Tint
                    func_73734_a(sx + 1, sy + 1, sx + 17, sy + 2, color); // Top
                    func_73734_a(sx + 1, sy + 1, sx + 2, sy + 17, color); // Left
                    func_73734_a(sx + 16, sy + 1, sx + 17, sy + 17, color); // Right
                    func_73734_a(sx + 1, sy + 16, sx + 17, sy + 17, color); // Bottom
                }
            }
        }

        // Upgrades (2 columns x 2 rows on right)
        drawSlot(x + 176, y + 18);
        drawSlot(x + 194, y + 18);
        drawSlot(x + 176, y + 36);
        drawSlot(x + 194, y + 36);

        // Player slots
        int playerY = 134;
        // Three inventory rows at offsets 134, 152 and 170, then a hotbar row at 134 + 58 = 192,
        // leaving a 4-pixel gap after the third row ends at 188.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(x + 8 + col * 18, y + playerY + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(x + 8 + col * 18, y + playerY + 58);
        }

        // Energy bar on right (36px wide)
        int ex = x + 176;
        int ey = y + 116;
        int ew = 36;
        int eh = field_147000_g - 116 - 8; // to bottom margin
        func_73734_a(ex, ey, ex + ew, ey + eh, 0xFF2A1515);
        func_73734_a(ex, ey, ex + ew, ey + 1, 0xFF1A0A0A);
        func_73734_a(ex, ey, ex + 1, ey + eh, 0xFF1A0A0A);
        func_73734_a(ex + ew - 1, ey, ex + ew, ey + eh, 0xFF3A2020);
        func_73734_a(ex, ey + eh - 1, ex + ew, ey + eh, 0xFF3A2020);
        // Fill is the rounded share of the 94-pixel height and grows upward: 5000 of 10000 stored
        // gives pct 0.5 and fill 47, drawn from ey + 47 to ey + 93 just inside the bottom edge; a
        // fill of zero draws only the frame.
        double pct = (double) te.getEnergyStored() / (double) te.getTier().getEnergyMax();
        int fill = (int)Math.round(eh * pct);
        if (fill > 0) {
            func_73734_a(ex + 1, ey + eh - fill, ex + ew - 1, ey + eh - 1, 0xFFD32F2F);
        }

        // Timer bar under title
        int barW = 100;
        int bx = x + 8;
        int by = y + 14;
        func_73734_a(bx, by, bx + barW, by + 2, 0xFF252526);
        // The bar stays empty until getTimer() is positive; then the timer's share of
        // getCycleTicks() scales the 100-pixel width, e.g. 30 of 120 ticks gives 25 pixels.
        if (te.getTimer() > 0) {
            double timerPct = (double) te.getTimer() / (double) te.getCycleTicks();
            int timerFill = (int)Math.round(barW * timerPct);
            if (timerFill > 0) func_73734_a(bx, by, bx + timerFill, by + 2, 0xFF4CAF50);
        }

        // Draw indicators for AE and LS buttons
        int aeColor = te.isAutoExport() ? 0xFF4CAF50 : 0xFFF44336; // Green when on, red when off
        // Strips sit at offsets 74–76, directly under the 18-pixel-tall buttons that end at 74,
        // and span the same x ranges as buttons 0 and 1.
        func_73734_a(x + 176, y + 74, x + 194, y + 76, aeColor);
        int lsColor = te.isLockSeeds() ? 0xFF4CAF50 : 0xFFF44336;
        func_73734_a(x + 194, y + 74, x + 212, y + 76, lsColor);
    }

    /**
     * Callers pass the absolute top-left corner; the 18×18 base uses 0xFF2D3033 with darker
     * one-pixel top and left edges and lighter bottom and right edges.
     */
    private void drawSlot(int x, int y) {
        // outer border
        func_73734_a(x, y, x + 18, y + 18, 0xFF2D3033);
        func_73734_a(x, y, x + 18, y + 1, 0xFF1C1E20);
        func_73734_a(x, y, x + 1, y + 18, 0xFF1C1E20);
        func_73734_a(x + 17, y, x + 18, y + 18, 0xFF4C5055);
        func_73734_a(x, y + 17, x + 18, y + 18, 0xFF4C5055);
    }
}
