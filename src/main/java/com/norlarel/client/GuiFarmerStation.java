/*
 * Builds the client screen for a farmer station tile, and the tile's integer state picks what is
 * shown. State 0 lists the resources the selected crop layout needs, with have/need counts and a
 * scroll bar. State 1 shows build progress, and state 2 shows a status card, an energy bar with a
 * tooltip, and the worker's name. Clicks send PacketStartConstruction or PacketSelectCrop to the
 * server through NetworkHandler, and a crop change is also applied to the local tile at once.
 * scrollOffset is shared by the wheel handler, the list drawing and the scroll thumb, which all
 * derive maxScroll the same way.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerFarmerStation;
import com.norlarel.entity.EntityCyberWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketSelectCrop;
import com.norlarel.network.PacketStartConstruction;
import com.norlarel.tileentity.TileEntityFarmerStation;
import com.norlarel.util.PrefabFarmerLayout;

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

public class GuiFarmerStation extends GuiContainer {

    /**
     * Read fresh every frame for state, crop, counts, energy and status; this screen caches none
     * of those values.
     */
    private final TileEntityFarmerStation tile;
    private GuiButton btnBuild;
    private GuiButton btnCycleCrop;

    /**
     * Index of the first requirement row drawn, 0 meaning the top; it is reset on a crop change
     * and kept between 0 and reqs.size() - VISIBLE_ITEMS.
     */
    private int scrollOffset = 0;

    /**
     * Indexed by tile.getSelectedCrop(), and its length is the wrap point when cycling, so the
     * selected crop must stay in 0..length-1 or the array lookups throw.
     */
    private static final String[] CROP_KEYS = {
        "gui.norlarel.crop.wheat",
        "gui.norlarel.crop.carrot",
        "gui.norlarel.crop.potato",
        "gui.norlarel.crop.beetroot",
        "gui.norlarel.crop.nether_wart"
    };

    /**
     * Rows are 10 px apart, so the ten visible rows start at y 28 through 118, below the status
     * line.
     */
    private static final int VISIBLE_ITEMS = 10;

    /**
     * The 176 by 256 size is the area the background fill and outline cover and the area the slot
     * frames must fit inside.
     */
    public GuiFarmerStation(InventoryPlayer playerInventory, TileEntityFarmerStation tile) {
        super(new ContainerFarmerStation(playerInventory, tile));
        this.tile = tile;
        this.field_146999_f = 176;
        this.field_147000_g = 256;
    }

    /**
     * Clears any earlier buttons before adding these two, so running this again does not stack
     * duplicate buttons; positions are offsets from field_147003_i and field_147009_r, the same
     * origin the background fill uses.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_146292_n.clear();

        btnBuild = new GuiButton(0, field_147003_i + 18, field_147009_r + 138, 140, 20,
                I18n.func_135052_a("gui.norlarel.build"));
        // The label is filled in once here with the current crop name; while idle, the foreground
        // pass rewrites it every frame.
        btnCycleCrop = new GuiButton(1, field_147003_i + 18, field_147009_r + 115, 140, 20,
                I18n.func_135052_a("gui.norlarel.crop",
                        I18n.func_135052_a(CROP_KEYS[tile.getSelectedCrop()])));

        this.field_146292_n.add(btnBuild);
        this.field_146292_n.add(btnCycleCrop);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // Ids 0 and 1 are the ones given to the build and crop buttons when they were created.
        if (button.field_146127_k == 0) {
            // Only the tile's position is sent, and nothing local changes here; the screen
            // switches view only when the tile's state changes.
            NetworkHandler.INSTANCE.sendToServer(new PacketStartConstruction(tile.func_174877_v()));
        } else if (button.field_146127_k == 1) {
            // Wraps back to the first crop, e.g. crop 4 with five keys gives (4 + 1) % 5 = 0.
            int nextCrop = (tile.getSelectedCrop() + 1) % CROP_KEYS.length;
            NetworkHandler.INSTANCE.sendToServer(new PacketSelectCrop(tile.func_174877_v(), nextCrop));
            // Set on the local tile too, so the label and requirement list read the new crop on
            // the next frame without waiting for any update from the server.
            tile.setSelectedCrop(nextCrop);
            // The new crop's list may be shorter, so scrolling restarts at the top.
            scrollOffset = 0;
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        // The inherited handler runs first, then the wheel delta of the current mouse event is
        // read.
        int wheel = Mouse.getEventDWheel();
        // Scrolling only applies in the idle state, the only state that draws the list.
        if (wheel != 0 && tile.getState() == 0) {
            List<ItemStack> reqs = PrefabFarmerLayout.getRequiredResources(tile.getSelectedCrop());
            // E.g. 14 requirements with 10 visible gives maxScroll 4; lists of 10 or fewer give 0,
            // so the wheel has no effect.
            int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);
            // Each wheel event moves exactly one row whatever the size of the delta: positive
            // toward the top, negative toward the end.
            if (wheel > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else if (wheel < 0) {
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        // Inherited drawing runs before the energy tooltip, so that tooltip is drawn over the
        // screen.
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);

        if (tile.getState() == 2) {
            // Same rectangle as the energy bar in the background pass; the two must be changed
            // together.
            int energyRectX = field_147003_i + 152;
            int energyRectY = field_147009_r + 30;
            int energyRectW = 8;
            int energyRectH = 110;

            // Edges are inclusive, so the hover area is one pixel wider and taller than the bar.
            if (mouseX >= energyRectX && mouseX <= energyRectX + energyRectW &&
                mouseY >= energyRectY && mouseY <= energyRectY + energyRectH) {

                List<String> list = new ArrayList<>();
                list.add(I18n.func_135052_a("gui.norlarel.energy_bar", tile.getEnergyStorage().getEnergyStored()));
                // Status 4 picks the powered-down line; any other status picks the consuming line.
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
        // Text positions here carry no field_147003_i/field_147009_r offset, unlike every
        // rectangle in the background pass.
        String title = I18n.func_135052_a("tile.norlarel.farmer_station.name");
        this.field_146289_q.func_78276_b(title, 10, 6, 0x00E5FF);
        this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, 166, 0x5F788E);

        // The crop button's flag is cleared every frame and set again only in the idle branch, so
        // it stays off in states 1 and 2.
        btnCycleCrop.field_146125_m = false;

        int state = tile.getState();
        if (state == 0) {
            btnCycleCrop.field_146125_m = true;
            btnCycleCrop.field_146126_j = I18n.func_135052_a("gui.norlarel.crop",
                    I18n.func_135052_a(CROP_KEYS[tile.getSelectedCrop()]));
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.idle"), 10, 18, 0xCCCCCC);

            List<ItemStack> reqs = PrefabFarmerLayout.getRequiredResources(tile.getSelectedCrop());
            int[] available = tile.getClientAvailableCounts();

            // Checks every requirement, not only the visible rows, so a shortfall scrolled out of
            // view still affects the build button.
            boolean allMet = true;
            for (int i = 0; i < reqs.size(); i++) {
                ItemStack req = reqs.get(i);
                // If the counts array is shorter than the list, the missing count is taken as 0
                // and that row is unmet.
                int has = (i < available.length) ? available[i] : 0;
                if (has < req.func_190916_E()) allMet = false;
            }

            int maxScroll = Math.max(0, reqs.size() - VISIBLE_ITEMS);
            // Clamped here as well, in case the list has become shorter since the last wheel
            // event.
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            // E.g. 14 rows at offset 4 draws indices 4 through 13.
            int drawEnd = Math.min(reqs.size(), scrollOffset + VISIBLE_ITEMS);

            for (int i = scrollOffset; i < drawEnd; i++) {
                ItemStack req = reqs.get(i);
                int has = (i < available.length) ? available[i] : 0;
                int needed = req.func_190916_E();
                boolean met = has >= needed;

                // Formatting codes inside the string give a dark green tick or dark red cross,
                // then the name and counts in light green or red.
                String symbol = met ? "§2\u2714" : "§4\u2718";
                String color = met ? "§a" : "§c";
                int colX = 10;
                // Y comes from the row's place in the window, not its list index, so the first
                // visible row is always at y 28.
                int rowY = 28 + (i - scrollOffset) * 10;

                String name = req.func_82833_r();
                // Names over 20 characters become 18 characters plus "..", e.g. a 25-character
                // name is shown as 20.
                if (name.length() > 20) name = name.substring(0, 18) + "..";

                this.field_146289_q.func_78276_b(symbol + " " + color + name + " " + has + " / " + needed, colX, rowY, 0xFFFFFF);
            }

            btnBuild.field_146125_m = true;
            // Takes allMet, tying the build button to every requirement being met.
            btnBuild.field_146124_l = allMet;

        } else if (state == 1) {
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.building"), 10, 18, 0x00E5FF);

            // E.g. progress 30 of a 120-block layout gives 30 * 100 / 120 = 25 percent; an empty
            // layout shows 0 instead of dividing by zero.
            int totalBlocks = PrefabFarmerLayout.getBlocks(tile.getSelectedCrop()).size();
            int progress = tile.getBuildProgress();
            int pct = totalBlocks > 0 ? (progress * 100 / totalBlocks) : 0;

            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.progress", progress, totalBlocks, pct), 10, 45, 0xFFFFFF);

            btnBuild.field_146125_m = false;

        } else if (state == 2) {
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status.built"), 10, 18, 0x00FF88);
            btnBuild.field_146125_m = false;

            int statusVal = tile.getStatus();
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.monitoring"), 16, 36, 0x00E5FF);

            // The running texts are the defaults; statuses 1 to 6 replace the title, colour and
            // three detail lines, and any other value keeps the running texts.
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
            } else if (statusVal == 2) {
                statusText = I18n.func_135052_a("gui.norlarel.status.no_seeds");
                color = 0xFFBB00;
                detail1 = I18n.func_135052_a("gui.norlarel.status.no_seeds.desc1");
                detail2 = I18n.func_135052_a("gui.norlarel.status.no_seeds.desc2");
                detail3 = I18n.func_135052_a("gui.norlarel.status.no_seeds.desc3");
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

            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.status_label", statusText), 16, 52, color);

            this.field_146289_q.func_78276_b(detail1, 16, 74, 0xCCCCCC);
            this.field_146289_q.func_78276_b(detail2, 16, 88, 0xCCCCCC);
            this.field_146289_q.func_78276_b(detail3, 16, 102, 0xCCCCCC);

            // Shows the worker's custom name if one is found, otherwise a label built from the
            // station's position.
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.id", getWorkerName()), 16, 124, 0x5F788E);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);

        // Panel fill and outline come first; the state-specific card, bar or scroll track and then
        // the slot frames are drawn over them.
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0xFF00E5FF);

        if (tile.getState() == 2) {
            int cardX = field_147003_i + 8;
            int cardY = field_147009_r + 30;
            func_73734_a(cardX, cardY, cardX + 160, cardY + 110, 0xFF161F29);
            drawOutline(cardX, cardY, 160, 110, 0xFF2D3540);

            int energyRectX = field_147003_i + 152;
            int energyRectY = field_147009_r + 30;
            int energyRectW = 8;
            int energyRectH = 110;

            func_73734_a(energyRectX, energyRectY, energyRectX + energyRectW, energyRectY + energyRectH, 0xFF121A21);
            drawOutline(energyRectX, energyRectY, energyRectW, energyRectH, 0xFF252D37);

            // Fixed scale for the bar: e.g. 25000 stored fills 25000 * 108 / 50000 = 54 of the 108
            // inner pixels.
            int maxEnergy = 50000;
            int storedEnergy = tile.getEnergyStorage().getEnergyStored();

            int filledHeight = 0;
            if (maxEnergy > 0) {
                filledHeight = (storedEnergy * (energyRectH - 2)) / maxEnergy;
            }

            if (filledHeight > 0) {
                // Grows upward from the bottom inner edge, staying inside the 1-px outline.
                func_73734_a(energyRectX + 1, energyRectY + energyRectH - 1 - filledHeight, energyRectX + energyRectW - 1, energyRectY + energyRectH - 1, 0xFF00E5FF);
            }
        }

        if (tile.getState() == 0) {
            List<ItemStack> reqs = PrefabFarmerLayout.getRequiredResources(tile.getSelectedCrop());
            // The track only appears when the list needs scrolling, which also keeps maxScroll
            // above 0 for the division below.
            if (reqs.size() > VISIBLE_ITEMS) {
                int trackX = field_147003_i + 162;
                int trackY = field_147009_r + 28;
                int trackHeight = 98;

                func_73734_a(trackX, trackY, trackX + 4, trackY + trackHeight, 0xFF161F29);
                drawOutline(trackX, trackY, 4, trackHeight, 0xFF2D3540);

                // Thumb size is the visible share of the track, at least 12 px; e.g. 14 rows gives
                // 98 * 10 / 14 = 70.
                int thumbHeight = Math.max(12, trackHeight * VISIBLE_ITEMS / reqs.size());
                int maxScroll = reqs.size() - VISIBLE_ITEMS;
                int scrollRange = trackHeight - thumbHeight;
                // Maps offsets 0..maxScroll onto the free track; with 14 rows the range is 28, so
                // offset 2 puts the thumb 2 * 28 / 4 = 14 px down.
                int thumbY = trackY + (scrollOffset * scrollRange / maxScroll);

                func_73734_a(trackX + 1, thumbY, trackX + 3, thumbY + thumbHeight, 0xFF00E5FF);
            }
        }

        // Draw player inventory slots
        int invX = field_147003_i + 8;
        // Three rows of nine 18-px frames start at y 176, and the hotbar follows at 176 + 58 =
        // 234, ending at 252 inside the 256-px panel.
        int invY = field_147009_r + 176;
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

    /**
     * One slot frame: a dark 18-px square with a 1-px border.
     */
    private void drawSlot(int x, int y) {
        func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
        drawOutline(x, y, 18, 18, 0xFF2D3540);
    }

    /**
     * Draws a 1-px border inside the given box as four strips (top, bottom, left, right); the
     * strips overlap at the corners.
     */
    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color);
        func_73734_a(x, y + height - 1, x + width, y + height, color);
        func_73734_a(x, y, x + 1, y + height, color);
        func_73734_a(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Searches the world's field_72996_f list for an EntityCyberWorker whose UUID matches the
     * tile's worker and for which func_145818_k_ is true, returning its func_95999_t; with no
     * UUID, no world or no match, it builds a label from func_177958_n and func_177952_p of the
     * tile's position.
     */
    private String getWorkerName() {
        if (tile.getWorkerUUID() != null && tile.func_145831_w() != null) {
            for (Entity entity : tile.func_145831_w().field_72996_f) {
                if (entity instanceof EntityCyberWorker && entity.func_110124_au().equals(tile.getWorkerUUID()) && entity.func_145818_k_()) {
                    return entity.func_95999_t();
                }
            }
        }
        return "Android @ " + tile.func_174877_v().func_177958_n() + ", " + tile.func_174877_v().func_177952_p();
    }
}
