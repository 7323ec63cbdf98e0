/*
 * Drives the client screen for a TileEntityLibrarianStation and switches its content on
 * tile.getState(). State 0 lists the prefab's required resources with held and needed counts and a
 * build button. State 1 shows build progress. State 2 shows a monitoring card with an energy bar
 * and a message chosen by tile.getStatus(). The button sends a PacketStartConstruction to the
 * server, and everything else only reads the tile's values. The only state the screen keeps
 * between frames is scrollOffset, which the wheel handler, the list and the scrollbar share.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerLibrarianStation;
import com.norlarel.entity.EntityLibrarianWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketStartConstruction;
import com.norlarel.tileentity.TileEntityLibrarianStation;
import com.norlarel.util.PrefabLibrarianLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Mouse;

public class GuiLibrarianStation extends GuiContainer {

    private final TileEntityLibrarianStation tile;

    private GuiButton btnBuild;
    /**
     * Index of the first requirement row drawn, kept within 0 and max(0, size - VISIBLE_ITEMS) by
     * func_146274_d and clamped again while drawing.
     */
    private int scrollOffset = 0;
    private static final int VISIBLE_ITEMS = 10;

    public GuiLibrarianStation(InventoryPlayer playerInventory, TileEntityLibrarianStation tile) {
        super(new ContainerLibrarianStation(playerInventory, tile));
        this.tile = tile;
        this.field_146999_f = 176;
        // Height 256 leaves room for the inventory squares, which reach 176 + 58 + 18 = 252.
        this.field_147000_g = 256;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Clearing after super leaves btnBuild as the only button after each init. func_146979_b
        // writes btnBuild's fields every frame, so this init must run before it.
        this.field_146292_n.clear();

        btnBuild = new GuiButton(0, field_147003_i + 18, field_147009_r + 138, 140, 20,
                I18n.func_135052_a("gui.norlarel.build"));
        this.field_146292_n.add(btnBuild);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // Id 0 is btnBuild; the packet carries only the station's func_174877_v(), and nothing
        // changes on the client here.
        if (button.field_146127_k == 0) {
            NetworkHandler.INSTANCE.sendToServer(new PacketStartConstruction(tile.func_174877_v()));
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int dWheel = Mouse.getEventDWheel();
        // The wheel scrolls only in state 0, the one state with a list, and a positive delta moves
        // toward the top. With 14 requirements maxScroll is 14 - 10 = 4, so the offset stays
        // within 0..4; with 10 or fewer it stays at 0.
        if (dWheel != 0 && tile.getState() == 0) {
            List<ItemStack> reqs = PrefabLibrarianLayout.getRequiredResources();
            int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);

            if (dWheel > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else if (dWheel < 0) {
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);

        // Handle Energy Bar Tooltip
        if (tile.getState() == 2) {
            // This is the same rectangle as the energy bar drawn in func_146976_a. The bounds test
            // is inclusive at both ends, so it covers 9 pixels across and 111 down.
            int barX = field_147003_i + 152;
            int barY = field_147009_r + 30;
            int barW = 8;
            int barH = 110;
            
            if (mouseX >= barX && mouseX <= barX + barW && mouseY >= barY && mouseY <= barY + barH) {
                List<String> list = new ArrayList<>();
                list.add(I18n.func_135052_a("gui.norlarel.energy_bar", tile.getEnergyStorage().getEnergyStored()));
                // Status 4 gets the powered-down line; every other status reports consumption.
                if (tile.getStatus() == 4) {
                    list.add(I18n.func_135052_a("gui.norlarel.powered_down"));
                } else {
                    list.add(I18n.func_135052_a("gui.norlarel.consuming"));
                }
                this.func_146283_a(list, mouseX, mouseY);
            }
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = I18n.func_135052_a("tile.norlarel.librarian_station.name");
        this.field_146289_q.func_78276_b(title, 10, 6, 0x00E5FF);
        // These coordinates omit the field_147003_i and field_147009_r offsets that the background
        // adds.
        this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, 166, 0x5F788E);

        int state = tile.getState();

        if (state == 0) {
            // IDLE — Show resource requirements
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.idle"), 10, 18, 0xCCCCCC);

            List<ItemStack> reqs = PrefabLibrarianLayout.getRequiredResources();
            int[] available = tile.getClientAvailableCounts();
            // allMet covers every requirement, including rows scrolled out of view, so one short
            // hidden item keeps the button disabled. Requirements past the end of available count
            // as 0 held.
            boolean allMet = true;

            for (int i = 0; i < reqs.size(); i++) {
                ItemStack req = reqs.get(i);
                int has = (i < available.length) ? available[i] : 0;
                if (has < req.func_190916_E())
                    allMet = false;
            }

            // Clamps again in case the requirement list shrank since the last wheel event.
            int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);
            if (scrollOffset > maxScroll)
                scrollOffset = maxScroll;

            int drawEnd = Math.min(reqs.size(), scrollOffset + VISIBLE_ITEMS);
            for (int i = scrollOffset; i < drawEnd; i++) {
                ItemStack req = reqs.get(i);
                int has = (i < available.length) ? available[i] : 0;
                int needed = req.func_190916_E();
                boolean met = has >= needed;

                String symbol = met ? "§2✔" : "§4✘";
                String color = met ? "§a" : "§c";

                int colX = 10;
                // Rows are 10 pixels apart starting at y 28, so the tenth visible row lands at 28
                // + 9 * 10 = 118, above the button at 138.
                int rowY = 28 + (i - scrollOffset) * 10;

                String name = req.func_82833_r();
                // Names longer than 20 characters are cut to 18 plus two dots, which keeps them at
                // 20; a 25-character name shows its first 18.
                if (name.length() > 20) name = name.substring(0, 18) + "..";
                
                this.field_146289_q.func_78276_b(symbol + " " + color + name + " " + has + " / " + needed, colX, rowY, 0xFFFFFF);
            }

            // field_146125_m is set true here and false in states 1 and 2, and field_146124_l
            // follows allMet. Any other state leaves both unchanged.
            btnBuild.field_146125_m = true;
            btnBuild.field_146124_l = allMet;

        } else if (state == 1) {
            // BUILDING — Show progress
            this.field_146289_q.func_78276_b(
                    I18n.func_135052_a("gui.norlarel.status.building"),
                    10, 18, 0x00E5FF);

            int totalBlocks = PrefabLibrarianLayout.getBlocks().size();
            int progress = tile.getBuildProgress();
            // The integer percentage truncates: 37 of 150 blocks gives 3700 / 150 = 24. An empty
            // layout shows 0 instead of dividing by zero.
            int pct = totalBlocks > 0 ? (progress * 100) / totalBlocks : 0;

            this.field_146289_q.func_78276_b(
                    I18n.func_135052_a("gui.norlarel.progress", progress, totalBlocks, pct),
                    10, 45, 0xFFFFFF);

            btnBuild.field_146125_m = false;

        } else if (state == 2) {
            // BUILT — Monitoring dashboard
            this.field_146289_q.func_78276_b(
                    I18n.func_135052_a("gui.norlarel.status.built"),
                    10, 18, 0x00FF88);

            btnBuild.field_146125_m = false;

            int statusVal = tile.getStatus();

            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.monitoring"), 16, 36, 0x00E5FF);

            // The running text and colour are defaults. Statuses 1 and 3 through 8 replace them,
            // and any other value, including 0 and 2, keeps them.
            String statusText = I18n.func_135052_a("gui.norlarel.status.running");
            int color = 0x00FF88;
            String detail1 = I18n.func_135052_a("gui.norlarel.status.running.desc1");
            String detail2 = I18n.func_135052_a("gui.norlarel.status.running.desc2");
            String detail3 = I18n.func_135052_a("gui.norlarel.status.running.desc3");

            if (statusVal == 1) {
                statusText = I18n.func_135052_a("gui.norlarel.status.no_chest");
                color = 0xFF5555;
                detail1 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc3");
            } else if (statusVal == 3) {
                statusText = I18n.func_135052_a("gui.norlarel.status.respawning");
                color = 0xFF8800;
                detail1 = I18n.func_135052_a("gui.norlarel.status.respawning.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.respawning.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.respawning.desc3");
            } else if (statusVal == 4) {
                statusText = I18n.func_135052_a("gui.norlarel.status.no_power");
                color = 0xFF5555;
                detail1 = I18n.func_135052_a("gui.norlarel.status.no_power.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.no_power.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.no_power.desc3");
            } else if (statusVal == 5) {
                // Statuses 5 and 6 use literal text, not I18n keys.
                statusText = "AWAITING XP";
                color = 0xDA70D6;
                detail1 = "§dGathering paper (20x)...";
                detail2 = "§dNeeds player nearby to";
                detail3 = "§ddrain 20 levels of XP.";
            } else if (statusVal == 6) {
                statusText = "ENCHANTING";
                color = 0xDA70D6;
                detail1 = "§dChannelling magic...";
                // getEnchantTime() is divided by 20 with truncation, so 130 shows 6s.
                detail2 = "§dTime remaining: " + (tile.getEnchantTime() / 20) + "s";
                detail3 = "§dGenerating enchanted book.";
            } else if (statusVal == 7) {
                statusText = I18n.func_135052_a("gui.norlarel.status.charging");
                color = 0x00FF88;
                detail1 = I18n.func_135052_a("gui.norlarel.status.charging.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.charging.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.charging.desc3");
            } else if (statusVal == 8) {
                statusText = I18n.func_135052_a("gui.norlarel.status.inv_full");
                color = 0xFF5555;
                detail1 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc3");
            }

            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status_label", statusText), 16, 52, color);
            this.field_146289_q.func_78276_b(detail1, 16, 74, 0xCCCCCC);
            this.field_146289_q.func_78276_b(detail2, 16, 88, 0xCCCCCC);
            this.field_146289_q.func_78276_b(detail3, 16, 102, 0xCCCCCC);

            // getWorkerName() scans the world's entities on every frame that draws this card.
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.id", getWorkerName()), 16, 124, 0x5F788E);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0xFF00E5FF);

        // The energy bar lies inside the 160-wide card (x+8 to x+168), from x+152 to x+160.
        if (tile.getState() == 2) {
            int x = field_147003_i + 8;
            int y = field_147009_r + 30;
            int w = 160;
            int h = 110;
            func_73734_a(x, y, x + w, y + h, 0xFF161F29);
            drawOutline(x, y, w, h, 0xFF2D3540);

            // Energy Bar
            int barX = field_147003_i + 152;
            int barY = field_147009_r + 30;
            int barW = 8;
            int barH = 110;
            func_73734_a(barX, barY, barX + barW, barY + barH, 0xFF121A21);
            drawOutline(barX, barY, barW, barH, 0xFF252D37);

            // The fill scales energy against a fixed 50000 over the 108 pixels inside the border
            // and rises from the bottom: 25000 gives 25000 * 108 / 50000 = 54. Below 463 stored
            // the result truncates to 0 and no fill is drawn.
            int maxE = 50000;
            int energy = tile.getEnergyStorage().getEnergyStored();
            int filledH = maxE > 0 ? (energy * (barH - 2)) / maxE : 0;
            if (filledH > 0) {
                func_73734_a(barX + 1, barY + barH - 1 - filledH, barX + barW - 1, barY + barH - 1, 0xFF00E5FF);
            }
        }

        if (tile.getState() == 0) {
            List<ItemStack> reqs = PrefabLibrarianLayout.getRequiredResources();
            // The scrollbar appears only when the list exceeds VISIBLE_ITEMS, which also keeps
            // maxScroll at 1 or more for the division below.
            if (reqs.size() > VISIBLE_ITEMS) {
                int sbX = field_147003_i + 162;
                int sbY = field_147009_r + 28;
                int sbH = VISIBLE_ITEMS * 10 - 2;
                func_73734_a(sbX, sbY, sbX + 4, sbY + sbH, 0xFF161F29);
                drawOutline(sbX, sbY, 4, sbH, 0xFF2D3540);

                // The thumb size follows the visible fraction with a 12-pixel minimum, and its top
                // moves linearly along the rest of the track. With 14 requirements sbH is 98 and
                // thumbH is max(12, 980 / 14) = 70, leaving trackH 28. An offset of 2 out of 4
                // then puts the thumb 56 / 4 = 14 pixels down.
                int thumbH = Math.max(12, (sbH * VISIBLE_ITEMS) / reqs.size());
                int maxScroll = reqs.size() - VISIBLE_ITEMS;
                int trackH = sbH - thumbH;
                int thumbY = sbY + (scrollOffset * trackH) / maxScroll;
                func_73734_a(sbX + 1, thumbY, sbX + 3, thumbY + thumbH, 0xFF00E5FF);
            }
        }

        int invX = field_147003_i + 8;
        int invY = field_147009_r + 176;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                drawSlot(invX + c * 18, invY + r * 18);
            }
        }
        // This row sits 58 below invY, a 4-pixel gap after the 3 * 18 = 54 of the grid.
        for (int c = 0; c < 9; c++) {
            drawSlot(invX + c * 18, invY + 58);
        }
    }

    private void drawSlot(int x, int y) {
        func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
        drawOutline(x, y, 18, 18, 0xFF2D3540);
    }

    /**
     * Draws four 1-pixel strips inside the given bounds, so an outline that matches a fill's
     * bounds covers that fill's edge pixels.
     */
    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color);
        func_73734_a(x, y + height - 1, x + width, y + height, color);
        func_73734_a(x, y, x + 1, y + height, color);
        func_73734_a(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Finds the worker by UUID in the tile's world and returns its func_95999_t() only when
     * func_145818_k_() is true. A missing UUID or world, no matching entity, or a match without
     * that flag all fall through to a label built from func_177958_n and func_177952_p of the
     * station's func_174877_v().
     */
    private String getWorkerName() {
        if (tile.getWorkerUUID() != null && tile.func_145831_w() != null) {
            for (Entity entity : tile.func_145831_w().field_72996_f) {
                if (entity instanceof EntityLibrarianWorker
                        && entity.func_110124_au().equals(tile.getWorkerUUID())) {
                    if (entity.func_145818_k_()) {
                        return entity.func_95999_t();
                    }
                }
            }
        }
        return "Android @ " + tile.func_174877_v().func_177958_n() + ", " + tile.func_174877_v().func_177952_p();
    }
}
