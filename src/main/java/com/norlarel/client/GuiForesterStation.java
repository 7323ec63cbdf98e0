/*
 * Client screen for a forester station tile. It shows one of three views chosen by
 * tile.getState(). State 0 lists the selected crop layout's required resources against counts from
 * tile.getClientAvailableCounts(), state 1 shows build progress, and state 2 shows the running
 * worker's status, power bar and name. Button clicks send PacketStartConstruction or
 * PacketSelectCrop through NetworkHandler, and the crop choice is also written straight into the
 * tile so the screen's own reads see it at once. scrollOffset is shared by the wheel handler, the
 * requirement list and the scrollbar, and all three size themselves from
 * PrefabForesterLayout.getRequiredResources for the same crop.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerForesterStation;
import com.norlarel.entity.EntityForesterWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketSelectCrop;
import com.norlarel.network.PacketStartConstruction;
import com.norlarel.tileentity.TileEntityForesterStation;
import com.norlarel.util.PrefabForesterLayout;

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

public class GuiForesterStation extends GuiContainer {
    
    /**
     * Read on every draw for state, crop, counts, progress and energy; the screen keeps no copy,
     * so each frame shows what the tile currently holds.
     */
    private final TileEntityForesterStation tile;
    private GuiButton btnBuild;
    /**
     * Its label and height are rewritten in func_73876_c, not only when it is created.
     */
    private GuiButton btnCycleCrop;
    
    // Layout config
    private static final String[] CROP_KEYS = {
        "gui.norlarel.crop.1x1",
        "gui.norlarel.crop.2x2",
        "gui.norlarel.crop.3x3"
    };
    
    // Scroll state
    private int scrollOffset = 0;
    /**
     * Rows shown at once. With 10-pixel rows from y=28 the list ends at y=128, and the same count
     * sizes the scrollbar thumb and caps scrollOffset at the list length minus 10.
     */
    private static final int VISIBLE_ITEMS = 10;
    
    /**
     * The two sizes set here become the main panel's width and height in func_146976_a; a height
     * of 256 leaves room for the slot grid that starts 176 below the top, whose hotbar ends at
     * 252.
     */
    public GuiForesterStation(InventoryPlayer playerInventory, TileEntityForesterStation tile) {
        super(new ContainerForesterStation(playerInventory, tile));
        this.tile = tile;
        this.field_146999_f = 176;
        this.field_147000_g = 256;
    }

    /**
     * Clearing field_146292_n first means repeated calls leave exactly these two buttons instead
     * of stacking copies. Ids 0 and 1 are what func_146284_a dispatches on, and the crop button
     * sits 22 pixels above the build button. Its label indexes CROP_KEYS with the tile's crop, so
     * that value must stay between 0 and 2.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_146292_n.clear();
        
        // Button at bottom
        this.btnBuild = new GuiButton(0, field_147003_i + 18, field_147009_r + 140, 140, 20, I18n.func_135052_a("gui.norlarel.build"));
        this.btnCycleCrop = new GuiButton(1, field_147003_i + 18, field_147009_r + 118, 140, 20, 
            I18n.func_135052_a("gui.norlarel.crop", I18n.func_135052_a(CROP_KEYS[tile.getSelectedCrop()])));
        
        this.field_146292_n.add(btnBuild);
        this.field_146292_n.add(btnCycleCrop);
    }

    /**
     * Id 0 asks the server to start building at the tile's func_174877_v(). Id 1 advances the crop
     * with wrap-around, so 2 becomes (2 + 1) % 3 = 0. It sends the new crop to the server and also
     * stores it in the tile, so the label and requirement list read the new crop on their next
     * refresh.
     */
    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 0) {
            NetworkHandler.INSTANCE.sendToServer(new PacketStartConstruction(tile.func_174877_v()));
        } else if (button.field_146127_k == 1) {
            int nextCrop = (tile.getSelectedCrop() + 1) % CROP_KEYS.length;
            NetworkHandler.INSTANCE.sendToServer(new PacketSelectCrop(tile.func_174877_v(), nextCrop));
            tile.setSelectedCrop(nextCrop);
            // The new crop's list may be shorter, so keeping the old offset could point past its
            // end and leave the list blank.
            this.scrollOffset = 0; // Reset scroll on crop change
        }
    }

    /**
     * Wheel up (positive) moves toward the first row and wheel down toward the last, one row per
     * event whatever the wheel's magnitude. maxScroll is the list length minus the visible rows,
     * floored at 0. A 14-item list gives 4, so scrollOffset stays within 0 to 4, and a list of 10
     * or fewer never scrolls.
     */
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        // Only state 0 shows the scrollable requirement list. Each wheel step moves one row.
        if (wheel != 0 && tile.getState() == 0) {
            List<ItemStack> reqs = PrefabForesterLayout.getRequiredResources(tile.getSelectedCrop());
            int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);
            if (wheel > 0) {
                this.scrollOffset = Math.max(0, this.scrollOffset - 1);
            } else {
                this.scrollOffset = Math.min(maxScroll, this.scrollOffset + 1);
            }
        }
    }

    /**
     * Rebuilds the crop label from the tile on every call, so it follows whatever crop the tile
     * currently holds.
     */
    @Override
    public void func_73876_c() {
        super.func_73876_c();
        
        // Update crop button text
        btnCycleCrop.field_146126_j = I18n.func_135052_a("gui.norlarel.crop", I18n.func_135052_a(CROP_KEYS[tile.getSelectedCrop()]));
        
        // Move the crop button down once built
        if (tile.getState() == 2) {
            // In state 2 the crop button takes row 140, the build button's row; func_146979_b
            // hides the build button in that state, so the two never overlap visibly.
            btnCycleCrop.field_146129_i = field_147009_r + 140;
        } else {
            btnCycleCrop.field_146129_i = field_147009_r + 118;
        }
    }

    /**
     * func_146276_q_ runs before the superclass draw and func_191948_b after it, so their output
     * lies beneath and above the container drawing respectively.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    /**
     * Besides drawing text, this sets the build button's visibility and enabled flags, so the
     * button's state depends on this running every frame.
     */
    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        int state = tile.getState();
        this.field_146289_q.func_78276_b(I18n.func_135052_a("tile.norlarel.forester_station.name"), 8, 6, 0x00E5FF);
        // Placed at 256 - 96 + 2 = 162, just above the slot grid that begins at 176.
        this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, this.field_147000_g - 96 + 2, 0x8B9CA7);

        if (state == 0) { // IDLE
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.idle"), 10, 18, 0x5F788E);
            
            List<ItemStack> reqs = PrefabForesterLayout.getRequiredResources(tile.getSelectedCrop());
            int[] availableCounts = tile.getClientAvailableCounts();
            // allMet checks every requirement, including rows scrolled out of view, so the build
            // button stays disabled while any hidden item is short. A requirement with no matching
            // entry in availableCounts counts as 0 owned.
            boolean allMet = true;
            for (int i = 0; i < reqs.size(); i++) {
                int has = (i < availableCounts.length) ? availableCounts[i] : 0;
                if (has < reqs.get(i).func_190916_E()) allMet = false;
            }
            
            // Drawing 10 items. Starting at y=28, each row is 10px.
            for (int i = scrollOffset; i < reqs.size() && (i - scrollOffset) < VISIBLE_ITEMS; i++) {
                ItemStack req = reqs.get(i);
                int needed = req.func_190916_E();
                int has = (i < availableCounts.length) ? availableCounts[i] : 0;
                boolean met = has >= needed;
                
                String symbol = met ? "§2✔" : "§4✘";
                String color = met ? "§a" : "§c";
                
                int colX = 10;
                // Row position is relative to scrollOffset: with offset 3, item 3 is drawn at y=28
                // and item 12 at y=118.
                int rowY = 28 + (i - scrollOffset) * 10;
                
                // Shorten name if necessary to fit
                String name = req.func_82833_r();
                // Names over 20 characters become their first 18 plus "..", so no label exceeds 20
                // characters; a 25-character name shows 18 characters and the dots.
                if (name.length() > 20) name = name.substring(0, 18) + "..";
                
                this.field_146289_q.func_78276_b(symbol + " " + color + name + " " + has + " / " + needed, colX, rowY, 0xFFFFFF);
            }
            
            // Both button flags are recomputed every frame: field_146125_m is true only while
            // idle, and field_146124_l follows whether every requirement is met.
            btnBuild.field_146125_m = true;
            btnBuild.field_146124_l = allMet;
        } else if (state == 1) { // CONSTRUCTING
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.building"), 10, 18, 0x00E5FF);
            int totalBlocks = PrefabForesterLayout.getBlocks(tile.getSelectedCrop()).size();
            int progress = tile.getBuildProgress();
            // Integer percentage with a guard for an empty layout: 37 of 150 blocks gives 3700 /
            // 150 = 24.
            int pct = totalBlocks > 0 ? (progress * 100 / totalBlocks) : 0;
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.progress", progress, totalBlocks, pct), 10, 45, 0xFFFFFF);
            btnBuild.field_146125_m = false;
        } else if (state == 2) { // RUNNING
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.built"), 10, 18, 0x00FF88);
            btnBuild.field_146125_m = false;
            
            // Any value other than 1 to 6 keeps the running text and colour set below.
            int statusVal = tile.getStatus();
            // Monitoring label
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.monitoring"), 16, 36, 0x00E5FF);
            
            String statusText = I18n.func_135052_a("gui.norlarel.status.running");
            int color = 0x00FF88;
            String detail1 = I18n.func_135052_a("gui.norlarel.status.running.desc1");
            String detail2 = I18n.func_135052_a("gui.norlarel.status.running.desc2");
            String detail3 = I18n.func_135052_a("gui.norlarel.status.running.desc3");
            
            // Each branch swaps in a heading, its colour and three description lines, all taken
            // from language keys that share one prefix.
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
            
            // Status line
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status_label", statusText), 16, 52, color);
            // 3-line Info block
            this.field_146289_q.func_78276_b(detail1, 16, 74, 0xCCCCCC);
            this.field_146289_q.func_78276_b(detail2, 16, 88, 0xCCCCCC);
            this.field_146289_q.func_78276_b(detail3, 16, 102, 0xCCCCCC);
            
            // ID
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.id", getWorkerName()), 16, 124, 0x5F788E);
        }
    }

    /**
     * Scans tile.func_145831_w().field_72996_f for an EntityForesterWorker whose func_110124_au()
     * equals the tile's stored worker UUID and returns that entity's func_95999_t(). If no UUID is
     * stored, the world is null, or no entity matches, the fallback text is built from two
     * coordinates read off tile.func_174877_v().
     */
    private String getWorkerName() {
        if (tile.getWorkerUUID() != null && tile.func_145831_w() != null) {
            for (Entity entity : tile.func_145831_w().field_72996_f) {
                if (entity instanceof EntityForesterWorker && entity.func_110124_au().equals(tile.getWorkerUUID())) {
                    return entity.func_95999_t();
                }
            }
        }
        return "Android @ " + tile.func_174877_v().func_177958_n() + ", " + tile.func_174877_v().func_177952_p();
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        
        // Main Panel
        this.func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        this.drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0xFF00E5FF);
        
        // The inner card spans x+8 to x+168 and y+30 to y+140. The power bar at x+152 lies inside
        // its right edge, so it is drawn after the card to stay visible.
        if (tile.getState() == 2) {
            // Inner display area
            int cardX = field_147003_i + 8;
            int cardY = field_147009_r + 30;
            int cardW = 160;
            int cardH = 110;
            this.func_73734_a(cardX, cardY, cardX + cardW, cardY + cardH, 0xFF161F29);
            this.drawOutline(cardX, cardY, cardW, cardH, 0xFF2D3540);

            // --- Power Bar (Sidebar x=152, 110px tall) ---
            int energyX = field_147003_i + 152;
            int energyY = field_147009_r + 30;
            int energyW = 8;
            int energyH = 110;
            this.func_73734_a(energyX, energyY, energyX + energyW, energyY + energyH, 0xFF121A21);
            this.drawOutline(energyX, energyY, energyW, energyH, 0xFF252D37);
            
            int maxEnergy = 50000;
            int storedEnergy = tile.getEnergyStorage().getEnergyStored();
            // Fill height maps stored energy onto the 108 pixels inside the bar's border against a
            // fixed capacity of 50000. For example, 25000 stored gives 25000 * 108 / 50000 = 54
            // pixels, growing upward from the bar's bottom.
            int filledH = maxEnergy > 0 ? (storedEnergy * (energyH - 2) / maxEnergy) : 0;
            if (filledH > 0) {
                this.func_73734_a(energyX + 1, energyY + energyH - 1 - filledH, energyX + energyW - 1, energyY + energyH - 1, 0xFF00E5FF);
            }
        }

        if (tile.getState() == 0) {
            List<ItemStack> reqs = PrefabForesterLayout.getRequiredResources(tile.getSelectedCrop());
            // The scrollbar appears only when the list exceeds VISIBLE_ITEMS, which also keeps
            // maxScroll at 1 or more for the division below.
            if (reqs.size() > VISIBLE_ITEMS) {
                int trackX = field_147003_i + 162;
                int trackY = field_147009_r + 28;
                int trackH = 98;
                this.func_73734_a(trackX, trackY, trackX + 4, trackY + trackH, 0xFF161F29);
                this.drawOutline(trackX, trackY, 4, trackH, 0xFF2D3540);
                
                // Thumb height is the visible share of the 98-pixel track, with a 12-pixel
                // minimum. With 14 items, 98 * 10 / 14 = 70, leaving a 28-pixel range, so offset 2
                // of maxScroll 4 puts the thumb 14 pixels down.
                int thumbH = Math.max(12, trackH * VISIBLE_ITEMS / reqs.size());
                int maxScroll = reqs.size() - VISIBLE_ITEMS;
                int scrollRange = trackH - thumbH;
                int thumbY = trackY + (scrollOffset * scrollRange / maxScroll);
                
                this.func_73734_a(trackX + 1, thumbY, trackX + 3, thumbY + thumbH, 0xFF00E5FF);
            }
        }
        
        // Inventory Area
        int invY = field_147009_r + 176;
        int invX = field_147003_i + 8;
        
        // Main Inventory
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                drawSlot(invX + c * 18, invY + r * 18);
            }
        }
        // Hotbar
        for (int c = 0; c < 9; c++) {
            drawSlot(invX + c * 18, invY + 58);
        }
    }

    private void drawSlot(int x, int y) {
        this.func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
        this.drawOutline(x, y, 18, 18, 0xFF2D3540);
    }

    /**
     * Draws the border as four strips one pixel thick inside the given box, so a w by h outline
     * covers only the box's edge pixels and does not enlarge it.
     */
    private void drawOutline(int x, int y, int w, int h, int color) {
        this.func_73734_a(x, y, x + w, y + 1, color);
        this.func_73734_a(x, y + h - 1, x + w, y + h, color);
        this.func_73734_a(x, y, x + 1, y + h, color);
        this.func_73734_a(x + w - 1, y, x + w, y + h, color);
    }
}
