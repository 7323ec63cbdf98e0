/*
 * Draws a container screen for a station tile and shows one of three views, picked by the tile's
 * state code. State 0 lists required resources against available counts in a scrolling window of
 * ten rows, and enables the build button only when every requirement is met. State 1 shows how
 * many layout blocks have been placed, and state 2 shows a status card, an energy bar and the
 * worker's name. Pressing button id 0 only sends a PacketStartConstruction with the tile's
 * position to the server. scrollOffset is shared by the wheel handler, the text list and the
 * scrollbar thumb, and it is clamped again while drawing because the list size can change between
 * events.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerShepherdStation;
import com.norlarel.entity.EntityShepherdWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketStartConstruction;
import com.norlarel.tileentity.TileEntityShepherdStation;
import com.norlarel.util.PrefabShepherdLayout;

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

public class GuiShepherdStation extends GuiContainer {
    /**
     * Read again on every frame for state, counts, progress, energy and status, so each view
     * follows the tile's current values.
     */
    private final TileEntityShepherdStation tile;
    private GuiButton btnBuild;
    /**
     * Index of the first requirement row drawn. Both the wheel handler and the foreground clamp
     * keep it within 0..maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Rows are 10 px apart, so this also sets the scrollbar track height: 10 * 10 - 2 = 98 px.
     */
    private static final int VISIBLE_ITEMS = 10;

    public GuiShepherdStation(InventoryPlayer playerInventory, TileEntityShepherdStation tile) {
        super(new ContainerShepherdStation(playerInventory, tile));
        this.tile = tile;
        // A 176 by 256 panel leaves room for the card area and for the inventory grid, which
        // starts 176 px down.
        this.field_146999_f = 176;
        this.field_147000_g = 256;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Clearing the list before adding leaves exactly one build button each time this method
        // runs.
        this.field_146292_n.clear();
        // Id 0 is the id the click handler checks. The button sits at (18, 138) relative to the
        // panel and is 140 by 20.
        btnBuild = new GuiButton(0, field_147003_i + 18, field_147009_r + 138, 140, 20, I18n.func_135052_a("gui.norlarel.build"));
        this.field_146292_n.add(btnBuild);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // The click only sends the request with the tile position. Nothing on this screen changes
        // locally until the tile's state does.
        if (button.field_146127_k == 0) {
            NetworkHandler.INSTANCE.sendToServer(new PacketStartConstruction(tile.func_174877_v()));
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        // Only the sign of the delta is used, so each wheel event moves exactly one row, however
        // large the delta is.
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            // Scrolling works only in the idle view, where the list is drawn. Other states leave
            // scrollOffset unchanged.
            if (tile.getState() == 0) {
                List<ItemStack> reqs = PrefabShepherdLayout.getRequiredResources();
                // With 14 requirements maxScroll is 4. With 6 it is 0, so the list cannot scroll.
                int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);
                if (wheel > 0) {
                    // A positive delta moves toward the first row, stopping at 0. A negative delta
                    // moves down, stopping at maxScroll.
                    scrollOffset = Math.max(0, scrollOffset - 1);
                } else if (wheel < 0) {
                    scrollOffset = Math.min(maxScroll, scrollOffset + 1);
                }
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);

        // The tooltip appears only in the running view, where the bar is drawn. The hit box
        // matches the 8 by 110 bar and includes its far edges.
        if (tile.getState() == 2) {
            int energyX = field_147003_i + 152;
            int energyY = field_147009_r + 30;
            if (mouseX >= energyX && mouseX <= energyX + 8 && mouseY >= energyY && mouseY <= energyY + 110) {
                List<String> list = new ArrayList<>();
                list.add(I18n.func_135052_a("gui.norlarel.energy_bar", tile.getEnergyStorage().getEnergyStored()));
                // Status 4 adds the powered-down line. Every other status reports consuming.
                if (tile.getStatus() == 4) {
                    list.add(I18n.func_135052_a("gui.norlarel.powered_down"));
                } else {
                    list.add(I18n.func_135052_a("gui.norlarel.consuming"));
                }
                func_146283_a(list, mouseX, mouseY);
            }
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = I18n.func_135052_a("tile.norlarel.shepherd_station.name");
        field_146289_q.func_78276_b(title, 10, 6, 0x00E5FF);
        field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, 166, 0x5F788E);

        int state = tile.getState();
        if (state == 0) { // IDLE
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.idle"), 10, 18, 0xCCCCCC);
            
            List<ItemStack> reqs = PrefabShepherdLayout.getRequiredResources();
            // Counts are matched to requirements by index. A missing entry in a shorter array
            // counts as 0.
            int[] available = tile.getClientAvailableCounts();
            boolean allMet = true;
            // allMet is checked over the whole list, not just the visible rows, so an unmet
            // requirement that is scrolled out of view still disables the button.
            for (int i = 0; i < reqs.size(); i++) {
                ItemStack req = reqs.get(i);
                int has = i < available.length ? available[i] : 0;
                if (has < req.func_190916_E()) {
                    allMet = false;
                }
            }

            // Clamped here as well, because the list may have shrunk since the wheel last set the
            // offset.
            int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }

            // With an offset of 4 and 14 requirements, rows 4 to 13 are drawn.
            int drawEnd = Math.min(reqs.size(), scrollOffset + VISIBLE_ITEMS);
            for (int i = scrollOffset; i < drawEnd; i++) {
                ItemStack req = reqs.get(i);
                int has = i < available.length ? available[i] : 0;
                int needed = req.func_190916_E();
                boolean met = has >= needed;
                // The § codes colour the mark and the name: green when the count is met, red when
                // it is not.
                String symbol = met ? "§2✔" : "§4✘";
                String color = met ? "§a" : "§c";

                int colX = 10;
                // The first visible row is at y 28, and each later row is 10 px lower.
                int rowY = 28 + (i - scrollOffset) * 10;
                String name = req.func_82833_r();
                // A name longer than 20 characters becomes its first 18 characters plus "..",
                // which keeps it at 20.
                if (name.length() > 20)
                    name = name.substring(0, 18) + "..";
                field_146289_q.func_78276_b(symbol + " " + color + name + " " + has + " / " + needed, colX, rowY,
                        0xFFFFFF);
            }
            // The idle view always shows the button, and it can only be clicked when allMet is
            // true.
            btnBuild.field_146125_m = true;
            btnBuild.field_146124_l = allMet;
        } else if (state == 1) { // CONSTRUCTING
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.building"), 10, 18, 0x00E5FF);
            int totalBlocks = PrefabShepherdLayout.getBlocks().size();
            int progress = tile.getBuildProgress();
            // Integer percent: 37 of 120 blocks gives 3700 / 120 = 30. An empty layout gives 0
            // rather than dividing by zero.
            int pct = totalBlocks > 0 ? (progress * 100) / totalBlocks : 0;
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.progress", progress, totalBlocks, pct), 10,
                    45, 0xFFFFFF);
            // The button is hidden during construction and while running, so a second start
            // request cannot be sent from those views.
            btnBuild.field_146125_m = false;
        } else if (state == 2) { // RUNNING
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.built"), 10, 18, 0x00FF88);
            btnBuild.field_146125_m = false;

            int statusVal = tile.getStatus();
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.monitoring"), 16, 36, 0x00E5FF);

            // These running texts are the defaults, so any status without a branch below,
            // including 0 and 2, shows them. Each branch replaces all four strings and the colour.
            String statusText = I18n.func_135052_a("gui.norlarel.status.running");
            int color = 0x00FF88;
            String detail1 = I18n.func_135052_a("gui.norlarel.status.running.desc1");
            String detail2 = I18n.func_135052_a("gui.norlarel.status.running.desc2");
            String detail3 = I18n.func_135052_a("gui.norlarel.status.running.desc3");

            if (statusVal == 1) { // NO_CHEST
                statusText = I18n.func_135052_a("gui.norlarel.status.no_chest");
                color = 0xFF5555;
                detail1 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.no_chest.desc3");
            } else if (statusVal == 3) { // RESPAWNING
                statusText = I18n.func_135052_a("gui.norlarel.status.respawning");
                color = 0xFF8800;
                detail1 = I18n.func_135052_a("gui.norlarel.status.respawning.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.respawning.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.respawning.desc3");
            } else if (statusVal == 4) { // NO_POWER
                statusText = I18n.func_135052_a("gui.norlarel.status.no_power");
                color = 0xFF5555;
                detail1 = I18n.func_135052_a("gui.norlarel.status.no_power.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.no_power.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.no_power.desc3");
            } else if (statusVal == 5) { // NO_SAPLINGS
                statusText = I18n.func_135052_a("gui.norlarel.status.no_saplings");
                color = 0xFFBB00;
                detail1 = "§eNo dye items found";
                detail2 = "§ein chest to color";
                detail3 = "§ethe pasture sheep.";
            } else if (statusVal == 6) { // CHARGING
                statusText = I18n.func_135052_a("gui.norlarel.status.charging");
                color = 0x00FF88;
                detail1 = I18n.func_135052_a("gui.norlarel.status.charging.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.charging.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.charging.desc3");
            } else if (statusVal == 7) { // INVENTORY_FULL
                statusText = I18n.func_135052_a("gui.norlarel.status.inv_full");
                color = 0xFF5555;
                detail1 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.inv_full.desc3");
            }

            // The status line takes the branch's colour. The three detail lines are grey, 14 px
            // apart.
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status_label", statusText), 16, 52, color);
            field_146289_q.func_78276_b(detail1, 16, 74, 0xCCCCCC);
            field_146289_q.func_78276_b(detail2, 16, 88, 0xCCCCCC);
            field_146289_q.func_78276_b(detail3, 16, 102, 0xCCCCCC);

            // Worker ID.
            field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.id", getWorkerName()), 16, 124, 0x5F788E);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Background Panel
        int bgColor = 0xFF0C1217; // Dark deep space blue
        int borderColor = 0xFF00E5FF; // Electric cyan
        // The whole panel is filled first, then drawOutline adds the one-pixel cyan frame on top.
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, bgColor);
        drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, borderColor);

        // Sub-panels
        if (tile.getState() == 2) { // RUNNING
            // The card spans x 8 to 168. The energy bar at x 152 to 160 lies inside it and is
            // drawn after it, so the bar stays visible.
            int cardX = field_147003_i + 8;
            int cardY = field_147009_r + 30;
            func_73734_a(cardX, cardY, cardX + 160, cardY + 110, 0xFF161F29); // Card panel
            drawOutline(cardX, cardY, 160, 110, 0xFF2D3540); // Card border
            
            // Vertical Energy Bar drawing
            int energyX = field_147003_i + 152;
            int energyY = field_147009_r + 30;
            int energyWidth = 8;
            int energyHeight = 110;
            
            func_73734_a(energyX, energyY, energyX + energyWidth, energyY + energyHeight, 0xFF121A21); // dark blue background
            drawOutline(energyX, energyY, energyWidth, energyHeight, 0xFF252D37); // faint border outline
            
            int maxEnergy = 50000;
            int storedEnergy = tile.getEnergyStorage().getEnergyStored();
            // Stored energy is scaled into the 108 px interior against a fixed 50000. For example,
            // 25000 stored gives 25000 * 108 / 50000 = 54 px.
            int filledHeight = maxEnergy > 0 ? (storedEnergy * (energyHeight - 2)) / maxEnergy : 0;
            if (filledHeight > 0) {
                // The fill grows upward from one pixel above the bottom, so the outline's bottom
                // edge stays visible.
                func_73734_a(energyX + 1, energyY + energyHeight - 1 - filledHeight, energyX + energyWidth - 1, energyY + energyHeight - 1, 0xFF00E5FF); // Cyan fill
            }
        }

        if (tile.getState() == 0) { // IDLE - Draw scrollbar indicator
            List<ItemStack> reqs = PrefabShepherdLayout.getRequiredResources();
            // The scrollbar is drawn only for more than ten requirements. That makes maxScroll at
            // least 1, so the thumb division below never divides by zero.
            if (reqs.size() > VISIBLE_ITEMS) {
                int trackX = field_147003_i + 162;
                int trackY = field_147009_r + 28;
                int trackHeight = VISIBLE_ITEMS * 10 - 2;
                func_73734_a(trackX, trackY, trackX + 4, trackY + trackHeight, 0xFF161F29);
                drawOutline(trackX, trackY, 4, trackHeight, 0xFF2D3540);
                
                // The thumb is proportional, with a 12 px minimum. With 14 requirements it is 98 *
                // 10 / 14 = 70 px, leaving a range of 28; at offset 2 the thumb sits 2 * 28 / 4 =
                // 14 px down the track.
                int thumbHeight = Math.max(12, trackHeight * VISIBLE_ITEMS / reqs.size());
                int maxScroll = reqs.size() - VISIBLE_ITEMS;
                int scrollRange = trackHeight - thumbHeight;
                int thumbY = trackY + (scrollOffset * scrollRange) / maxScroll;
                func_73734_a(trackX + 1, thumbY, trackX + 3, thumbY + thumbHeight, 0xFF00E5FF);
            }
        }

        // Draw neat slot frames
        int invX = field_147003_i + 8;
        // Three rows of nine slots start at y 176, and the last row is 58 px below the first,
        // leaving a 4 px gap after the three 18 px rows.
        int invY = field_147009_r + 176;
        // Player inventory drawing
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                drawSlot(invX + c * 18, invY + r * 18);
            }
        }
        for (int c = 0; c < 9; c++) {
            drawSlot(invX + c * 18, invY + 58);
        }
    }

    /**
     * Each slot is an 18 by 18 dark square with a one-pixel outline.
     */
    private void drawSlot(int x, int y) {
        // Dark slot panel with outline
        func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
        drawOutline(x, y, 18, 18, 0xFF2D3540);
    }

    /**
     * Four one-pixel strips lie inside the rectangle: top, bottom, left, right. The corner pixels
     * are drawn twice.
     */
    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color);
        func_73734_a(x, y + height - 1, x + width, y + height, color);
        func_73734_a(x, y, x + 1, y + height, color);
        func_73734_a(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Falls back to "Android @ " plus the two position coordinates from func_177958_n and
     * func_177952_p when there is no worker UUID or no world. Otherwise it scans the world's
     * entity list for an EntityShepherdWorker with a matching UUID, and returns its func_95999_t()
     * when func_145818_k_() is true.
     */
    private String getWorkerName() {
        if (tile.getWorkerUUID() == null || tile.func_145831_w() == null)
            return "Android @ " + tile.func_174877_v().func_177958_n() + ", " + tile.func_174877_v().func_177952_p();
        for (Entity entity : tile.func_145831_w().field_72996_f) {
            if (entity instanceof EntityShepherdWorker) {
                if (entity.func_110124_au().equals(tile.getWorkerUUID())) {
                    if (entity.func_145818_k_()) {
                        return entity.func_95999_t();
                    }
                }
            }
        }
        // Reached when no entity passes all three checks, so the same position text is used.
        return "Android @ " + tile.func_174877_v().func_177958_n() + ", " + tile.func_174877_v().func_177952_p();
    }
}
