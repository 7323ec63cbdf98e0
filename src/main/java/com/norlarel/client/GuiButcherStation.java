/*
 * Drives the butcher station screen, whose content switches on the station's state. State 0 lists
 * the prefab's required resources against client-side counts, in a scrollable ten-row window with
 * a build button. State 1 shows construction progress, and state 2 shows a monitoring card with a
 * status-specific message and an energy bar with a hover tooltip. Pressing the build button sends
 * a PacketStartConstruction carrying the station position to the server. scrollOffset is shared by
 * three passes: the mouse handler moves it, the foreground pass clamps it before drawing rows, and
 * the background pass turns it into the scrollbar thumb position.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerButcherStation;
import com.norlarel.entity.EntityButcherWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketStartConstruction;
import com.norlarel.tileentity.TileEntityButcherStation;
import com.norlarel.util.PrefabButcherLayout;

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

public class GuiButcherStation extends GuiContainer {

    private final TileEntityButcherStation tile;
    private GuiButton btnBuild;
    /**
     * Index of the first requirement row shown, kept between 0 and the requirement count minus
     * VISIBLE_ITEMS.
     */
    private int scrollOffset = 0;
    private static final int VISIBLE_ITEMS = 10;

    public GuiButcherStation(InventoryPlayer playerInventory, TileEntityButcherStation tile) {
        super(new ContainerButcherStation(playerInventory, tile));
        this.tile = tile;

        this.field_146999_f = 176;
        this.field_147000_g = 256;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Cleared before adding, so repeated calls leave exactly one build button; its id 0 is
        // what the action handler matches.
        this.field_146292_n.clear();
        this.btnBuild = new GuiButton(0, this.field_147003_i + 18, this.field_147009_r + 138, 140,
                20, I18n
                        .func_135052_a("gui.norlarel.build"));
        this.field_146292_n.add(btnBuild);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 0) {
            // Ask the server to start construction at this station.
            NetworkHandler.INSTANCE
                    .sendToServer(new PacketStartConstruction(tile.func_174877_v()));
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int dwheel = Mouse.getEventDWheel();
        // Scrolling reacts only in the idle state, and each wheel event moves one row whatever its
        // magnitude. With 14 requirements maxScroll is 4, so offsets run 0 to 4: wheel up lowers
        // the offset toward 0 and wheel down raises it toward 4.
        if (dwheel != 0 && tile.getState() == 0) {
            List<ItemStack> reqs = PrefabButcherLayout.getRequiredResources();
            int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);
            if (dwheel > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else if (dwheel < 0) {
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);

        // Energy Bar Tooltip
        if (tile.getState() == 2) { // Active
            // The hover box matches the energy bar drawn in the background pass (x + 152, y + 30,
            // 8 by 110), with inclusive edges so the tooltip also shows on the far border.
            int barX = this.field_147003_i + 152;
            int barY = this.field_147009_r + 30;
            if (mouseX >= barX && mouseX <= barX + 8 && mouseY >= barY
                    && mouseY <= barY + 110) {
                List<String> list = new ArrayList<String>();
                list.add(I18n.func_135052_a(
                            "gui.norlarel.energy_bar",
                            tile.getEnergyStorage().getEnergyStored()));
                // Status 4 is the powered-down case; every other status reports that energy is
                // being consumed.
                if (tile.getStatus() == 4) {
                    list.add(I18n.func_135052_a(
                                "gui.norlarel.powered_down"));
                } else {
                    list.add(I18n.func_135052_a(
                                "gui.norlarel.consuming"));
                }
                this.func_146283_a(list, mouseX, mouseY);
            }
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = I18n
                .func_135052_a("tile.norlarel.butcher_station.name");
        this.field_146289_q.func_78276_b(title, 10, 6, 0xE5FF);
        this.field_146289_q.func_78276_b(
                I18n.func_135052_a("container.inventory"),
                8, 166, 0x5F788E);

        int state = tile.getState();
        if (state == 0) { // Idle
            this.field_146289_q.func_78276_b(
                    I18n
                            .func_135052_a("gui.norlarel.status.idle"),
                    10, 18, 0xCCCCCC);
            List<ItemStack> reqs = PrefabButcherLayout.getRequiredResources();
            int[] available = tile.getClientAvailableCounts();

            // Computed over every requirement, not just the visible rows, so a shortfall scrolled
            // off-screen still keeps allMet false. A requirement with no entry in the available
            // array counts as having zero.
            boolean allMet = true;

            for (int i = 0; i < reqs.size(); i++) {
                ItemStack req = reqs.get(i);
                int has = (i < available.length) ? available[i] : 0;
                int needed = req.func_190916_E();
                if (has < needed)
                    allMet = false;
            }

            // Re-clamped here because the requirement list can be shorter than when the offset was
            // last set, and a stale offset could otherwise leave the window showing fewer rows or
            // none.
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
                // Rows are 10 units apart starting at 28, so the ten visible rows occupy 28
                // through 118 whichever requirements they show.
                int rowY = 28 + (i - scrollOffset) * 10;

                String name = req.func_82833_r();
                // Names over 20 characters are cut to 18 plus two dots, so a 25-character name
                // becomes exactly 20 characters.
                if (name.length() > 20)
                    name = name.substring(0, 18) + "..";

                this.field_146289_q.func_78276_b(
                        symbol + " " + color + name + " " + has + " / " + needed, colX,
                        rowY, 0xFFFFFF);
            }

            // In the idle state the build button's first flag is always set and the second follows
            // allMet. The other two states clear the first flag.
            btnBuild.field_146125_m = true;
            btnBuild.field_146124_l = allMet;

        } else if (state == 1) { // Building
            this.field_146289_q.func_78276_b(
                    I18n
                            .func_135052_a("gui.norlarel.status.building"),
                    10, 18, 0xE5FF);

            int totalBlocks = PrefabButcherLayout.getBlocks().size();
            int progress = tile.getBuildProgress();
            // The percentage uses integer division and truncates: 37 of 120 blocks gives 3700 /
            // 120 = 30. An empty layout shows 0 instead of dividing by zero.
            int pct = (totalBlocks > 0) ? (progress * 100 / totalBlocks) : 0;

            this.field_146289_q.func_78276_b(
                    I18n.func_135052_a(
                            "gui.norlarel.progress",
                            progress,
                            totalBlocks,
                            pct),
                    10, 45, 0xFFFFFF);

            btnBuild.field_146125_m = false;

        } else if (state == 2) { // Built/Monitoring
            this.field_146289_q.func_78276_b(
                    I18n
                            .func_135052_a("gui.norlarel.status.built"),
                    10, 18, 0xFF88);
            btnBuild.field_146125_m = false;

            int statusVal = tile.getStatus();
            this.field_146289_q.func_78276_b(
                    I18n
                            .func_135052_a("gui.norlarel.monitoring"),
                    16, 36, 0xE5FF);

            // The running texts and color are the defaults. Statuses 1, 3, 4, 5 and 6 replace all
            // five values, and any other status, such as 0 or 2, keeps the running ones.
            String statusText = I18n
                    .func_135052_a("gui.norlarel.status.running");
            int color = 0xFF88;
            String detail1 = I18n
                    .func_135052_a("gui.norlarel.status.running.desc1");
            String detail2 = I18n
                    .func_135052_a("gui.norlarel.status.running.desc2");
            String detail3 = I18n
                    .func_135052_a("gui.norlarel.status.running.desc3");

            if (statusVal == 1) {
                statusText = I18n
                        .func_135052_a("gui.norlarel.status.no_chest");
                color = 0xFF5555;
                detail1 = I18n
                        .func_135052_a("gui.norlarel.status.no_chest.desc1");
                detail2 = I18n
                        .func_135052_a("gui.norlarel.status.no_chest.desc2");
                detail3 = I18n
                        .func_135052_a("gui.norlarel.status.no_chest.desc3");
            } else if (statusVal == 3) {
                statusText = I18n
                        .func_135052_a("gui.norlarel.status.respawning");
                color = 0xFF8800;
                detail1 = I18n
                        .func_135052_a("gui.norlarel.status.respawning.desc1");
                detail2 = I18n
                        .func_135052_a("gui.norlarel.status.respawning.desc2");
                detail3 = I18n
                        .func_135052_a("gui.norlarel.status.respawning.desc3");
            } else if (statusVal == 4) { // NO_POWER
                statusText = I18n
                        .func_135052_a("gui.norlarel.status.no_power");
                color = 0xFF5555;
                detail1 = I18n
                        .func_135052_a("gui.norlarel.status.no_power.desc1");
                detail2 = I18n
                        .func_135052_a("gui.norlarel.status.no_power.desc2");
                detail3 = I18n
                        .func_135052_a("gui.norlarel.status.no_power.desc3");
            } else if (statusVal == 5) { // CHARGING
                statusText = I18n
                        .func_135052_a("gui.norlarel.status.charging");
                color = 0xFF88;
                detail1 = I18n
                        .func_135052_a("gui.norlarel.status.charging.desc1");
                detail2 = I18n
                        .func_135052_a("gui.norlarel.status.charging.desc2");
                detail3 = I18n
                        .func_135052_a("gui.norlarel.status.charging.desc3");
            } else if (statusVal == 6) { // INV_FULL
                statusText = I18n
                        .func_135052_a("gui.norlarel.status.inv_full");
                color = 0xFF5555;
                detail1 = I18n
                        .func_135052_a("gui.norlarel.status.inv_full.desc1");
                detail2 = I18n
                        .func_135052_a("gui.norlarel.status.inv_full.desc2");
                detail3 = I18n
                        .func_135052_a("gui.norlarel.status.inv_full.desc3");
            }

            this.field_146289_q.func_78276_b(
                    I18n.func_135052_a(
                            "gui.norlarel.status_label",
                            statusText),
                    16, 52, color);

            this.field_146289_q.func_78276_b(detail1, 16, 74, 0xCCCCCC);
            this.field_146289_q.func_78276_b(detail2, 16, 88, 0xCCCCCC);
            this.field_146289_q.func_78276_b(detail3, 16, 102, 0xCCCCCC);

            // getWorkerName is called on every foreground draw in this state, so its entity scan
            // runs each frame while the screen is open.
            this.field_146289_q.func_78276_b(
                    I18n
                            .func_135052_a("gui.norlarel.id", getWorkerName()),
                    16, 124, 0x5F788E);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX,
            int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        int x = this.field_147003_i;
        int y = this.field_147009_r;

        // Slate Background
        func_73734_a(x, y, x + this.field_146999_f, y + this.field_147000_g, 0xFF0C1217);
        drawOutline(x, y, this.field_146999_f, this.field_147000_g, 0xFF00E5FF);

        if (tile.getState() == 2) {
            // Draw readout card
            int rx = x + 8;
            int ry = y + 30;
            func_73734_a(rx, ry, rx + 160, ry + 110, 0xFF161F29);
            drawOutline(rx, ry, 160, 110, 0xFF2D3540);

            // Draw Energy Bar
            int exBar = x + 152;
            int eyBar = y + 30;
            int ewBar = 8;
            int ehBar = 110;
            func_73734_a(exBar, eyBar, exBar + ewBar, eyBar + ehBar, 0xFF121A21);
            drawOutline(exBar, eyBar, ewBar, ehBar, 0xFF252D37);

            // Capacity is fixed at 50000 here rather than read from the storage, and the fill uses
            // the bar's 108 inner units. For example, 25000 stored gives 25000 * 108 / 50000 = 54,
            // drawn upward from the bottom border. Anything below 463 rounds to zero and draws no
            // fill.
            int maxEnergy = 50000;
            int currentEnergy = tile.getEnergyStorage().getEnergyStored();
            int barFill = maxEnergy > 0 ? (currentEnergy * (ehBar - 2)) / maxEnergy : 0;
            if (barFill > 0) {
                func_73734_a(exBar + 1, eyBar + ehBar - 1 - barFill,
                        exBar + ewBar - 1, eyBar + ehBar - 1,
                        0xFF00E5FF);
            }
        }

        // Draw scrollbar if state is 0
        if (tile.getState() == 0) {
            List<ItemStack> reqs = PrefabButcherLayout.getRequiredResources();
            // The scrollbar appears only with more than ten requirements, which also guarantees
            // maxScroll is at least 1 for the division below.
            if (reqs.size() > VISIBLE_ITEMS) {
                int sbX = x + 162;
                int sbY = y + 28;
                int sbH = 100 - 2;
                func_73734_a(sbX, sbY, sbX + 4, sbY + sbH, 0xFF161F29);
                drawOutline(sbX, sbY, 4, sbH, 0xFF2D3540);
                // Thumb height is proportional to the visible share, with a floor of 12. With 14
                // requirements the height is 98 * 10 / 14 = 70 and maxScroll is 4. Offset 2 then
                // puts the thumb at sbY + 2 * 28 / 4 = sbY + 14, and offset 4 lands it flush with
                // the track's bottom.
                int thumbH = Math.max(12, (sbH * VISIBLE_ITEMS) / reqs.size());
                int maxScroll = reqs.size() - VISIBLE_ITEMS;
                int thumbY = sbY + scrollOffset * (sbH - thumbH)
                        / maxScroll;
                func_73734_a(sbX + 1, thumbY, sbX + 3, thumbY + thumbH, 0xFF00E5FF);
            }
        }

        // Player inventory area
        int gx = x + 8;
        // The grid starts 176 below the top, with rows at 176, 194 and 212 and the hotbar at 234
        // ending at 252, inside the 256-unit height. The inventory label at 166 sits just above
        // it.
        int gy = y + 84 + 92; // 176

        // Main Inventory Backgrounds
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(gx + col * 18, gy + row * 18);
            }
        }

        // Hotbar Backgrounds
        for (int col = 0; col < 9; col++) {
            drawSlot(gx + col * 18, gy + 58);
        }
    }

    private void drawSlot(int x, int y) {
        func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
        drawOutline(x, y, 18, 18, 0xFF2D3540);
    }

    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color); // Top
        func_73734_a(x, y + height - 1, x + width, y + height, color); // Bottom
        func_73734_a(x, y, x + 1, y + height, color); // Left
        func_73734_a(x + width - 1, y, x + width, y + height, color); // Right
    }

    /**
     * Scans the entity collection read from func_145831_w() for an EntityButcherWorker whose UUID
     * equals the stored worker UUID, and returns that entity's name only when its func_145818_k_
     * check passes. If there is no stored UUID, func_145831_w() returns null, nothing matches, or
     * that check fails, it falls back to "Android @" followed by two of the station position's
     * coordinates.
     */
    private String getWorkerName() {
        if (tile.getWorkerUUID() != null && tile.func_145831_w() != null) {
            for (Entity entity : tile.func_145831_w().field_72996_f) {
                if (entity instanceof EntityButcherWorker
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
