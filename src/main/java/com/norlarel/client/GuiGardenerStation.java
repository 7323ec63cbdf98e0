/*
 * Client screen for a gardener station tile. What it draws depends on tile.getState(). State 0
 * lists the required resources with have/need counts and a scrollbar, state 1 shows build
 * progress, and state 2 shows an energy bar, a status message and the worker's name. Button
 * presses go to the server as packets through NetworkHandler, and the crop choice is also written
 * to the tile at once. The screen reads the tile again on each call; scrollOffset is the only view
 * state it keeps itself.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerGardenerStation;
import com.norlarel.entity.EntityGardenerWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketSelectCrop;
import com.norlarel.network.PacketStartConstruction;
import com.norlarel.tileentity.TileEntityGardenerStation;
import com.norlarel.util.PrefabGardenerLayout;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Mouse;

public class GuiGardenerStation extends GuiContainer {
    private final TileEntityGardenerStation tile;
    private GuiButton btnBuild;
    private GuiButton btnCycleCrop;
    /**
     * Index of the first requirement row drawn. func_146274_d keeps it between 0 and max(0, rows −
     * VISIBLE_ITEMS), and it goes back to 0 when the crop changes.
     */
    private int scrollOffset = 0;
    
    /**
     * Indexed by tile.getSelectedCrop(), so the selected crop must lie in 0..2. The array length
     * is also the modulus used to cycle crops.
     */
    private static final String[] CROP_KEYS = {
        "gui.norlarel.crop.1x1",
        "gui.norlarel.crop.2x2",
        "gui.norlarel.crop.3x3"
    };

    /**
     * Rows are 10 pixels apart from y 28, so the scrollbar height of 10 × 10 − 2 = 98 comes from
     * this count.
     */
    private static final int VISIBLE_ITEMS = 10;

    public GuiGardenerStation(InventoryPlayer playerInventory, TileEntityGardenerStation tile) {
        super(new ContainerGardenerStation(playerInventory, tile));
        this.tile = tile;
        // field_146999_f and field_147000_g serve as the width and height of the background in
        // func_146976_a. The inventory label's y of 256 − 96 + 2 = 162 also follows from them.
        this.field_146999_f = 176;
        this.field_147000_g = 256;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Clearing first means repeated calls leave exactly these two buttons in the list.
        this.field_146292_n.clear();
        // func_146284_a matches on ids 0 and 1. btnCycleCrop sits 22 pixels above btnBuild.
        this.btnBuild = new GuiButton(0, field_147003_i + 18, field_147009_r + 140, 140, 20, I18n.func_135052_a("gui.norlarel.build"));
        this.btnCycleCrop = new GuiButton(1, field_147003_i + 18, field_147009_r + 118, 140, 20, I18n.func_135052_a("gui.norlarel.crop", I18n.func_135052_a(CROP_KEYS[tile.getSelectedCrop()])));
        
        this.field_146292_n.add(btnBuild);
        this.field_146292_n.add(btnCycleCrop);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 0) {
            // The screen never changes the tile's state itself; it redraws from whatever getState
            // and getBuildProgress return.
            NetworkHandler.INSTANCE.sendToServer(new PacketStartConstruction(tile.func_174877_v()));
        } else if (button.field_146127_k == 1) {
            // Wraps around: with three keys, crop 2 becomes 0.
            int nextCrop = (tile.getSelectedCrop() + 1) % CROP_KEYS.length;
            NetworkHandler.INSTANCE.sendToServer(new PacketSelectCrop(tile.func_174877_v(), nextCrop));
            // Also set locally, so func_73876_c shows the new crop on its next call.
            tile.setSelectedCrop(nextCrop);
            // The new crop's list may be shorter, so an old offset could start past its last row.
            scrollOffset = 0; // Reset list scroll
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        // Only state 0 shows the scrollable requirement list. Each wheel step moves one row.
        if (wheel != 0 && tile.getState() == 0) {
            List<ItemStack> reqs = PrefabGardenerLayout.getRequiredResources(tile.getSelectedCrop());
            // For example, 14 requirements allow offsets 0..4, and 6 requirements give 0, so the
            // wheel does nothing.
            int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);
            // Positive wheel values move the list up one row and negative ones move it down.
            if (wheel > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else {
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            }
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Relabelled on every call, so a crop change made here or arriving on the tile shows
        // without rebuilding the buttons.
        btnCycleCrop.field_146126_j = I18n.func_135052_a("gui.norlarel.crop", I18n.func_135052_a(CROP_KEYS[tile.getSelectedCrop()]));
        
        // In state 2, func_146979_b sets btnBuild.field_146125_m to false, and the cycle button
        // moves down to btnBuild's y of +140.
        if (tile.getState() == 2) {
            btnCycleCrop.field_146129_i = field_147009_r + 140;
        } else {
            btnCycleCrop.field_146129_i = field_147009_r + 118;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        int state = tile.getState();
        // Positions here have no field_147003_i or field_147009_r added, unlike the ones in
        // func_146976_a.
        field_146289_q.func_78276_b(I18n.func_135052_a("tile.norlarel.gardener_station.name"), 8, 6, 0x00E5FF);
        field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, this.field_147000_g - 96 + 2, 0x8B9CA7);

        if (state == 0) {
            // IDLE
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.idle"), 10, 18, 0x5F788E);
            List<ItemStack> reqs = PrefabGardenerLayout.getRequiredResources(tile.getSelectedCrop());
            int[] availableCounts = tile.getClientAvailableCounts();
            // allMet covers every requirement, not just the visible rows, so scrolling never
            // changes what btnBuild.field_146124_l gets. An empty list leaves it true.
            boolean allMet = true;
            for (int i = 0; i < reqs.size(); i++) {
                // Counts are matched to requirements by index, and a requirement past the end of
                // the array counts as 0.
                int has = i < availableCounts.length ? availableCounts[i] : 0;
                if (has < reqs.get(i).func_190916_E()) allMet = false;
            }
            
            // Draws at most VISIBLE_ITEMS rows, starting at scrollOffset.
            for (int i = scrollOffset; i < reqs.size() && (i - scrollOffset) < VISIBLE_ITEMS; i++) {
                ItemStack req = reqs.get(i);
                int needed = req.func_190916_E();
                int has = i < availableCounts.length ? availableCounts[i] : 0;
                boolean met = has >= needed;
                
                // Met rows get one symbol and colour prefix, and unmet rows get the other.
                String symbol = met ? "§2✔" : "§4✘";
                String color = met ? "§a" : "§c";
                
                int colX = 10;
                // Screen row 0 shows requirement scrollOffset. With offset 3, requirement 5 draws
                // at y 28 + 2 × 10 = 48.
                int rowY = 28 + (i - scrollOffset) * 10;
                
                String name = req.func_82833_r();
                // Names over 20 characters are cut to their first 18 plus "..", so no shown name
                // is longer than 20 characters.
                if (name.length() > 20) name = name.substring(0, 18) + "..";
                
                field_146289_q.func_78276_b(symbol + " " + color + name + " " + has + " / " + needed, colX, rowY, 0xFFFFFF);
            }
            
            btnBuild.field_146125_m = true;
            btnBuild.field_146124_l = allMet;
            
        } else if (state == 1) {
            // BUILDING
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.building"), 10, 18, 0x00E5FF);
            int totalBlocks = PrefabGardenerLayout.getBlocks(tile.getSelectedCrop()).size();
            int progress = tile.getBuildProgress();
            // Integer percent: 37 of 120 blocks gives 3700 / 120 = 30. An empty block list shows 0
            // instead of dividing by zero.
            int pct = totalBlocks > 0 ? (progress * 100 / totalBlocks) : 0;
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.progress", progress, totalBlocks, pct), 10, 45, 0xFFFFFF);
            btnBuild.field_146125_m = false;
            
        } else if (state == 2) {
            // BUILT
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.built"), 10, 18, 0x00FF88);
            btnBuild.field_146125_m = false;
            
            int statusVal = tile.getStatus();
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.monitoring"), 16, 36, 0x00E5FF);
            
            String statusText = I18n.func_135052_a("gui.norlarel.status.running");
            int color = 0x00FF88;
            String detail1 = I18n.func_135052_a("gui.norlarel.status.running.desc1");
            String detail2 = I18n.func_135052_a("gui.norlarel.status.running.desc2");
            String detail3 = I18n.func_135052_a("gui.norlarel.status.running.desc3");

            // Status 0 and any unlisted value keep the running text and colour set above.
            if (statusVal == 1) {
                statusText = I18n.func_135052_a("gui.norlarel.status.no_chest");
                color = 0xFF5555;
                detail1 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc3");
            } else if (statusVal == 2) {
                statusText = I18n.func_135052_a("gui.norlarel.status.no_saplings");
                color = 0xFFBB00;
                detail1 = I18n.func_135052_a("gui.norlarel.status.no_saplings.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.no_saplings.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.no_saplings.desc3");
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
                statusText = I18n.func_135052_a("gui.norlarel.status.charging");
                // Status 5 uses the same colour as running; only its texts differ.
                color = 0x00FF88;
                detail1 = I18n.func_135052_a("gui.norlarel.status.charging.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.charging.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.charging.desc3");
            } else if (statusVal == 6) {
                statusText = I18n.func_135052_a("gui.norlarel.status.inv_full");
                color = 0xFF5555;
                detail1 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc3");
            }

            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status_label", statusText), 16, 52, color);
            field_146289_q.func_78276_b(detail1, 16, 74, 0xCCCCCC);
            field_146289_q.func_78276_b(detail2, 16, 88, 0xCCCCCC);
            field_146289_q.func_78276_b(detail3, 16, 102, 0xCCCCCC);

            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.id", getWorkerName()), 16, 124, 0x5F788E);
        }
    }

    /**
     * Scans the client world's field_72996_f for an EntityGardenerWorker whose func_110124_au
     * equals the stored UUID and returns its func_95999_t. With no stored UUID, no world or no
     * match, it builds a label from two components of tile.func_174877_v(). It runs on every
     * state-2 foreground draw, so the scan repeats each time.
     */
    private String getWorkerName() {
        if (tile.getWorkerUUID() != null && tile.func_145831_w() != null) {
            for (Entity entityObj : tile.func_145831_w().field_72996_f) {
                if (entityObj instanceof EntityGardenerWorker) {
                    EntityGardenerWorker worker = (EntityGardenerWorker) entityObj;
                    if (worker.func_110124_au().equals(tile.getWorkerUUID())) return worker.func_95999_t();
                }
            }
        }
        return "Android @ " + tile.func_174877_v().func_177958_n() + ", " + tile.func_174877_v().func_177952_p();
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        int accent = 0xFF00E5FF; 
        int border = 0xFF2D3540;  
        int inputBg = 0xFF161F29;

        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, accent);

        // The card spans x 8..168 and the energy bar x 152..160, so the bar is drawn afterwards on
        // top of the card's right part.
        if (tile.getState() == 2) {
            int cardX = field_147003_i + 8;
            int cardY = field_147009_r + 30;
            func_73734_a(cardX, cardY, cardX + 160, cardY + 110, 0xFF161F29);
            drawOutline(cardX, cardY, 160, 110, border);
            
            // Draw energy bar
            int eX = field_147003_i + 152;
            int eY = field_147009_r + 30;
            int eW = 8;
            int eH = 110;
            func_73734_a(eX, eY, eX + eW, eY + eH, 0xFF121A21);
            drawOutline(eX, eY, eW, eH, 0xFF252D37);
            
            int max = 50000;
            int curr = tile.getEnergyStorage().getEnergyStored();
            // Fill is measured in pixels of the 108-pixel inner height. For example, 25000 of
            // 50000 gives 25000 × 108 / 50000 = 54.
            int fill = (max > 0) ? (curr * (eH - 2) / max) : 0;
            // The bar grows upward from the bottom inner edge, and an empty store draws no
            // rectangle.
            if (fill > 0) {
                func_73734_a(eX + 1, eY + eH - 1 - fill, eX + eW - 1, eY + eH - 1, accent);
            }
        }

        if (tile.getState() == 0) {
            List<ItemStack> reqs = PrefabGardenerLayout.getRequiredResources(tile.getSelectedCrop());
            // The scrollbar appears only when rows exceed VISIBLE_ITEMS, which also makes
            // maxOffset below at least 1, so the division never sees zero.
            if (reqs.size() > VISIBLE_ITEMS) {
                int sbX = field_147003_i + 162;
                int sbY = field_147009_r + 28;
                int sbH = VISIBLE_ITEMS * 10 - 2;
                func_73734_a(sbX, sbY, sbX + 4, sbY + sbH, inputBg);
                drawOutline(sbX, sbY, 4, sbH, border);
                
                // With 25 rows: sbH is 98, thumbH is max(12, 39) = 39, maxOffset is 15 and
                // trackableH is 59. Offset 15 puts the thumb at sbY + 59, ending exactly at the
                // track's bottom. The 12-pixel minimum keeps the thumb visible on long lists.
                int thumbH = Math.max(12, sbH * VISIBLE_ITEMS / reqs.size());
                int maxOffset = reqs.size() - VISIBLE_ITEMS;
                int trackableH = sbH - thumbH;
                int thumbY = sbY + (scrollOffset * trackableH / maxOffset);
                func_73734_a(sbX + 1, thumbY, sbX + 3, thumbY + thumbH, accent);
            }
        }

        // Only empty 18×18 frames are drawn here: three rows of nine from y 176, then one row of
        // nine at 176 + 58 = 234, leaving a 4-pixel gap.
        int invX = field_147003_i + 8;
        int invY = field_147009_r + 176;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                drawSlot(invX + col * 18, invY + row * 18);
            }
        }
        for (int col = 0; col < 9; ++col) {
            drawSlot(invX + col * 18, invY + 58);
        }
    }

    /**
     * The fill goes first so the outline stays visible over it.
     */
    private void drawSlot(int x, int y) {
        func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
        drawOutline(x, y, 18, 18, 0xFF2D3540);
    }

    /**
     * Four 1-pixel strips along the top, bottom, left and right edges, all inside the w × h box.
     * The corners are painted twice.
     */
    private void drawOutline(int x, int y, int w, int h, int color) {
        func_73734_a(x, y, x + w, y + 1, color);
        func_73734_a(x, y + h - 1, x + w, y + h, color);
        func_73734_a(x, y, x + 1, y + h, color);
        func_73734_a(x + w - 1, y, x + w, y + h, color);
    }
}
