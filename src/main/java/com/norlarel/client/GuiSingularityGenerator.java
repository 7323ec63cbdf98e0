/*
 * Draws a container screen for a generator tile, with five tier slots, three upgrade slots, the
 * player inventory, a vertical energy bar and a line from the bar to the active slot. Everything
 * is drawn with func_73734_a calls, which take corner coordinates and a colour. The background
 * pass marks each tier slot as locked, deactivated or active using te.isSlotUnlocked and
 * te.getActiveSlot. The render pass adds tooltips over the same rectangles, so the offsets in both
 * passes must stay in step. Energy is always measured against a fixed capacity of 2,000,000,000.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerSingularityGenerator;
import com.norlarel.tileentity.TileEntitySingularityGenerator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.text.TextFormatting;

public class GuiSingularityGenerator extends GuiContainer {
    /**
     * Read on every frame. Every overlay and tooltip reflects its current values.
     */
    private final TileEntitySingularityGenerator te;

    public GuiSingularityGenerator(InventoryPlayer playerInventory, TileEntitySingularityGenerator te) {
        super(new ContainerSingularityGenerator(playerInventory, te));
        this.te = te;
        this.field_146999_f = 176;
        // A height of 176 fits the inventory from y 88, with its last row at y 146 ending at 164.
        this.field_147000_g = 176;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);

        // Tooltip for Energy Bar
        int energyX = field_147003_i + 8;
        int energyY = field_147009_r + 18;
        int energyWidth = 16;
        int energyHeight = 52;
        if (mouseX >= energyX && mouseX < energyX + energyWidth && mouseY >= energyY && mouseY < energyY + energyHeight) {
            List<String> text = new ArrayList<>();
            // The fixed capacity is passed as the second argument, and it is the same figure the
            // fill divides by.
            text.add(I18n.func_135052_a("gui.norlarel.energy", te.getEnergyStored(), 2000000000));
            text.add(I18n.func_135052_a("gui.norlarel.energy_generation", te.getPowerGenerationRate()));
            func_146283_a(text, mouseX, mouseY);
        }

        // Tooltips for tier slots
        for (int i = 0; i < 5; i++) {
            int sx = field_147003_i + 26 + (i * 24);
            int sy = field_147009_r + 35;
            if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
                List<String> text = new ArrayList<>();
                // The slot number is shown counting from 1, while the lock and active checks use
                // the zero-based i.
                text.add(I18n.func_135052_a("gui.norlarel.tier_slot", i + 1));
                if (!te.isSlotUnlocked(i)) {
                    text.add(TextFormatting.RED + "🔒 " + I18n.func_135052_a("gui.norlarel.slot_locked"));
                    text.add(TextFormatting.GRAY + I18n.func_135052_a("gui.norlarel.slot_locked_desc", 512, i));
                } else {
                    int activeSlot = te.getActiveSlot();
                    // An activeSlot of -1 means none. Then i == activeSlot is never true, so every
                    // unlocked slot falls through to the empty text.
                    if (activeSlot != -1 && i < activeSlot) {
                        text.add(TextFormatting.DARK_RED + "⏸ " + I18n.func_135052_a("gui.norlarel.slot_deactivated"));
                        text.add(TextFormatting.GRAY + I18n.func_135052_a("gui.norlarel.slot_deactivated_desc"));
                    } else if (i == activeSlot) {
                        text.add(TextFormatting.GREEN + "▶ " + I18n.func_135052_a("gui.norlarel.slot_active"));
                        int bonus = 0;
                        // The bonus follows the 1-based tier: tier 3 gives 20 and tier 5 gives 50.
                        // Tier 1 gives 0, so no bonus line is added.
                        switch (i + 1) {
                            case 1: bonus = 0; break;
                            case 2: bonus = 10; break;
                            case 3: bonus = 20; break;
                            case 4: bonus = 35; break;
                            case 5: bonus = 50; break;
                        }
                        if (bonus > 0) {
                            text.add(TextFormatting.YELLOW + I18n.func_135052_a("gui.norlarel.slot_bonus", bonus));
                        }
                    } else {
                        text.add(TextFormatting.GRAY + I18n.func_135052_a("gui.norlarel.slot_empty"));
                    }
                }
                func_146283_a(text, mouseX, mouseY);
            }
        }

        // Tooltips for Upgrade Slots
        drawUpgradeTooltip(mouseX, mouseY, 152, 26, "gui.norlarel.speed_upgrade_tooltip", te.getSpeedUpgradesCount(), 8);
        drawUpgradeTooltip(mouseX, mouseY, 152, 44, "gui.norlarel.capacity_upgrade_tooltip", te.getCapacityUpgradesCount(), 3);
        drawUpgradeTooltip(mouseX, mouseY, 152, 62, "gui.norlarel.wireless_transmitter_tooltip", te.getWirelessTransmittersCount(), 1);
    }

    /**
     * Does the same 18 px hit test as the tier slots. It adds the key's line, then the count over
     * the maximum.
     */
    private void drawUpgradeTooltip(int mouseX, int mouseY, int xOffset, int yOffset, String key, int count, int maxCount) {
        int sx = field_147003_i + xOffset;
        int sy = field_147009_r + yOffset;
        if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
            List<String> text = new ArrayList<>();
            text.add(I18n.func_135052_a(key));
            text.add(I18n.func_135052_a("gui.norlarel.upgrade_count", count, maxCount));
            func_146283_a(text, mouseX, mouseY);
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String s = I18n.func_135052_a("tile.norlarel.singularity_generator.name");
        // Centres the title by subtracting half its width from half the panel width.
        this.field_146289_q.func_78276_b(s, field_146999_f / 2 - this.field_146289_q.func_78256_a(s) / 2, 6, 0xE0E0E0);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Background panel
        int bgColor = 0xEE1A1C1E; // Dark translucent background
        // A translucent fill comes first, then one-pixel edges: lighter on top and left, darker on
        // bottom and right.
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, bgColor);
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + 1, 0xFF3C3F41); // inner top highlight
        func_73734_a(field_147003_i, field_147009_r + field_147000_g - 1, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF1C1C1E); // inner bottom
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + 1, field_147009_r + field_147000_g, 0xFF3C3F41); // inner left highlight
        func_73734_a(field_147003_i + field_146999_f - 1, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF1C1C1E); // inner right

        // Draw custom slots for the tier modules
        for (int i = 0; i < 5; i++) {
            // Same positions as the tooltip loop, so each hit box matches its drawn slot.
            drawSlot(field_147003_i + 26 + (i * 24), field_147009_r + 35);
        }

        // Draw upgrade slots
        drawSlot(field_147003_i + 152, field_147009_r + 26);
        drawSlot(field_147003_i + 152, field_147009_r + 44);
        drawSlot(field_147003_i + 152, field_147009_r + 62);

        // Draw player inventory slots match standard Minecraft slots
        int playerY = 88;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                drawSlot(field_147003_i + 8 + (c * 18), field_147009_r + playerY + (r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            drawSlot(field_147003_i + 8 + (c * 18), field_147009_r + playerY + 58);
        }

        // Draw tier slot status overlays & active indicator
        for (int i = 0; i < 5; i++) {
            int slotX = field_147003_i + 26 + (i * 24);
            int slotY = field_147009_r + 35;
            // Overlays are inset by 1 px so the slot's bevel stays visible. They are translucent
            // grey for locked, red for deactivated and green for active.
            if (!te.isSlotUnlocked(i)) {
                // Locked Slot Overlay
                func_73734_a(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0xBB232527);
            } else {
                int activeSlot = te.getActiveSlot();
                // Same classification as the tooltips: unlocked slots below the active index count
                // as deactivated.
                if (activeSlot != -1 && i < activeSlot) {
                    // Deactivated Slot Overlay
                    func_73734_a(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0x66B03030);
                } else if (i == activeSlot) {
                    // Highlight Active Slot
                    func_73734_a(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0x3300FF00);
                }
            }
        }

        // Draw vertical Energy Bar
        int energyX = field_147003_i + 8;
        int energyY = field_147009_r + 18;
        int energyWidth = 16;
        int energyHeight = 52;

        // Background of energy bar
        func_73734_a(energyX, energyY, energyX + energyWidth, energyY + energyHeight, 0xFF2A1515); // very dark red
        func_73734_a(energyX, energyY, energyX + energyWidth, energyY + 1, 0xFF1A0A0A); // top edge frame

        // Left edge frame
        func_73734_a(energyX, energyY, energyX + 1, energyY + energyHeight, 0xFF1A0A0A);
        // Right edge frame (lighter)
        func_73734_a(energyX + energyWidth - 1, energyY, energyX + energyWidth, energyY + energyHeight, 0xFF3A2020);
        // Bottom edge frame
        func_73734_a(energyX, energyY + energyHeight - 1, energyX + energyWidth, energyY + energyHeight, 0xFF3A2020);

        // Dividing by a double keeps the fraction. For example, 1,000,000,000 stored gives 0.5 and
        // a fill of 26 px.
        double energyPct = te.getEnergyStored() / 2000000000.0;
        int fillHeight = (int) Math.round(energyHeight * energyPct);
        if (fillHeight > 0) {
            // The fill rises from the bottom and stops above the bottom edge row. At full energy
            // it reaches the top edge.
            func_73734_a(energyX + 1, energyY + energyHeight - fillHeight, energyX + energyWidth - 1, energyY + energyHeight - 1, 0xFFD32F2F); // Red energy fill
        }

        // Draw status indicator line from energy bar to active slot
        int activeSlot = te.getActiveSlot();
        // The line is drawn only while a slot is active and the generation rate is above zero.
        if (activeSlot != -1 && te.getPowerGenerationRate() > 0) {
            int sparkXStart = energyX + energyWidth;
            // The line ends at the active slot's left edge, at y 44, which is the vertical centre
            // of an 18 px slot starting at 35.
            int sparkXEnd = field_147003_i + 26 + (activeSlot * 24);
            int sparkY = field_147009_r + 44;
            
            // Draw a glowing line
            func_73734_a(sparkXStart + 2, sparkY - 1, sparkXEnd - 2, sparkY + 1, 0x44D32F2F); // dim glow
            // The solid core is inset 10 px from each end, compared with 2 px for the glow under
            // it.
            func_73734_a(sparkXStart + 10, sparkY, sparkXEnd - 10, sparkY + 1, 0xFFD32F2F); // solid core
        }
    }

    /**
     * A sunken bevel: dark top and left edges, light right and bottom edges around an 18 px
     * square.
     */
    private void drawSlot(int x, int y) {
        // Beveled slot
        func_73734_a(x, y, x + 18, y + 18, 0xFF2D3033); // Dark middle
        func_73734_a(x, y, x + 18, y + 1, 0xFF1C1E20); // outer top edge
        func_73734_a(x, y, x + 1, y + 18, 0xFF1C1E20); // outer left edge
        func_73734_a(x + 17, y, x + 18, y + 18, 0xFF4C5055); // inner right edge
        func_73734_a(x, y + 17, x + 18, y + 18, 0xFF4C5055); // inner bottom edge
    }
}
