/*
 * Client screen for a farm controller tile: it draws a status card for up to four connected
 * greenhouses, a 3x3 filter grid with current/limit counts, and a limit editor for one selected
 * filter slot. Clicking a grid cell sets selectedSlot, and the step buttons, the SET button and
 * Enter each work out a new non-negative limit and send it to the server in a
 * PacketUpdateControllerLimit with the tile's position and that slot. The limit is never written
 * to the tile here; func_73876_c instead watches tile.getLimit and refreshes the text field when
 * the limit or the selected slot differs from what was last shown. The grid geometry (x from 152
 * in steps of 30, rows at 42, 68 and 94, 18-pixel cells) is repeated in the click, tooltip, label
 * and background code, so all four must change together.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerFarmController;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketUpdateControllerLimit;
import com.norlarel.tileentity.TileEntityFarmController;
import com.norlarel.tileentity.TileEntityGreenhouse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

public class GuiFarmController extends GuiContainer {

    private final TileEntityFarmController tile;
    /**
     * Index 0 to 8 into the filter grid, computed as col + row * 3; starts on the first cell.
     */
    private int selectedSlot = 0;

    /**
     * Created in func_73866_w_; updateLimitFieldText tolerates it being null before then.
     */
    private GuiTextField limitField;
    /**
     * Both stay at -1, which no slot index takes, until func_73866_w_ first fills the field and
     * records the limit and slot it shows.
     */
    private long lastLimitValue = -1;
    private int lastSelectedSlot = -1;

    public GuiFarmController(InventoryPlayer playerInventory, TileEntityFarmController tile) {
        super(new ContainerFarmController(playerInventory, tile));
        this.tile = tile;
        // These two values are read in func_146976_a as the width and height of the dark
        // background panel and its outline.
        this.field_146999_f = 256;
        this.field_147000_g = 220;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        Keyboard.enableRepeatEvents(true);

        // Clearing first means each run leaves exactly the five buttons added below.
        this.field_146292_n.clear();
        int btnY = field_147009_r + 124;

        // Ids 0 to 3 map to -1000, -100, +100 and +1000 in func_146284_a, and id 4 saves the typed
        // value; the step buttons sit 14 pixels below the row shared by SET and the field.
        this.field_146292_n.add(new GuiButton(0, field_147003_i + 152, btnY, 20, 11, "-1K"));
        this.field_146292_n.add(new GuiButton(1, field_147003_i + 174, btnY, 22, 11, "-100"));
        this.field_146292_n.add(new GuiButton(2, field_147003_i + 198, btnY, 22, 11, "+100"));
        this.field_146292_n.add(new GuiButton(3, field_147003_i + 222, btnY, 20, 11, "+1K"));
        this.field_146292_n.add(new GuiButton(4, field_147003_i + 208, field_147009_r + 110, 32, 11, "SET"));

        // The field is 52 wide from x + 152, so it ends at + 204, just left of SET at + 208.
        limitField = new GuiTextField(5, field_146289_q, field_147003_i + 152, field_147009_r + 110, 52, 11);
        limitField.func_146203_f(9);
        limitField.func_146185_a(true);
        limitField.func_146193_g(0xFFFFFF);

        // Fills the field and records the shown limit and slot, so func_73876_c does not refresh
        // it again on its first pass.
        updateLimitFieldText();
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();
        // Switches off the key repeat turned on in func_73866_w_.
        Keyboard.enableRepeatEvents(false);
    }

    /**
     * Overwrites whatever is typed with the tile's limit for selectedSlot and stores that limit
     * and slot, which func_73876_c compares against to decide when to call this again.
     */
    private void updateLimitFieldText() {
        if (limitField != null) {
            long limit = tile.getLimit(selectedSlot);
            limitField.func_146180_a(String.valueOf(limit));
            lastLimitValue = limit;
            lastSelectedSlot = selectedSlot;
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Update field if synchronized limit changes in background or if selected slot changes
        long currentLimit = tile.getLimit(selectedSlot);
        // Because the field is only refreshed on a difference, text being typed stays until the
        // tile's limit changes or another slot is picked; after a step button shows newLimit, the
        // tile's limit later becoming newLimit triggers one more refresh here.
        if (currentLimit != lastLimitValue || selectedSlot != lastSelectedSlot) {
            updateLimitFieldText();
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // The step is applied to the tile's limit, not to the field text, so unsaved typing is
        // ignored by the step buttons.
        long currentLimit = tile.getLimit(selectedSlot);
        long adjustment = 0;

        if (button.field_146127_k == 0) adjustment = -1000;
        else if (button.field_146127_k == 1) adjustment = -100;
        else if (button.field_146127_k == 2) adjustment = 100;
        else if (button.field_146127_k == 3) adjustment = 1000;

        if (button.field_146127_k == 4) {
            // Set direct from text box
            saveLimitFromTextField();
        } else {
            // Clamped at 0: a limit of 50 with -100 gives 0, and when the result equals the
            // current limit, as with -100 on 0, nothing is sent and the field is left as it is.
            long newLimit = Math.max(0, currentLimit + adjustment);
            if (newLimit != currentLimit) {
                NetworkHandler.INSTANCE.sendToServer(new PacketUpdateControllerLimit(tile.func_174877_v(), selectedSlot, newLimit));
                // The field shows the sent value before the tile holds it; lastLimitValue is not
                // updated here.
                limitField.func_146180_a(String.valueOf(newLimit));
            }
        }
    }

    /**
     * Empty text sends nothing. Negative input such as -20 parses and is sent as 0, and text too
     * large for a long fails to parse, so the field is reset to the tile's limit.
     */
    private void saveLimitFromTextField() {
        String text = limitField.func_146179_b().trim();
        if (!text.isEmpty()) {
            try {
                long newLimit = Long.parseLong(text);
                newLimit = Math.max(0, newLimit);
                NetworkHandler.INSTANCE.sendToServer(new PacketUpdateControllerLimit(tile.func_174877_v(), selectedSlot, newLimit));
            } catch (NumberFormatException e) {
                // Reset back to valid if invalid
                updateLimitFieldText();
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Keys the field does not take fall through to the container handling. The field does
        // not take Enter, so Enter is let in here while the field is focused.
        String before = limitField.func_146179_b();
        if (limitField.func_146201_a(typedChar, keyCode) || (keyCode == 28 && limitField.func_146206_l())) {
            // Only numeric input is allowed, drop anything else
            String text = limitField.func_146179_b();
            // Empty text is allowed so the field can be cleared while typing; a lone "-" fails to
            // parse and is undone, while "-5" is kept and later clamped on save.
            if (!text.isEmpty()) {
                try {
                    Long.parseLong(text);
                } catch (NumberFormatException e) {
                    // undo the key that caused exception
                    limitField.func_146180_a(before);
                }
            }
            // Enter saves while the field is focused.
            if (keyCode == 28) { // ENTER KEY
                saveLimitFromTextField();
            }
        } else {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // The field receives every click, including those on grid cells.
        limitField.func_146192_a(mouseX, mouseY, mouseButton);

        // Handle Selection of essence slots in the grid
        int filterStartX = field_147003_i + 152;
        int[] filterYCoords = {field_147009_r + 42, field_147009_r + 68, field_147009_r + 94};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int x = filterStartX + col * 30;
                int y = filterYCoords[row];
                if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                    selectedSlot = col + row * 3;
                    updateLimitFieldText();
                    return;
                }
            }
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        // The field and the tooltips are drawn after the container drawing, so they appear over
        // it.
        super.func_73863_a(mouseX, mouseY, partialTicks);
        GlStateManager.func_179140_f();
        GlStateManager.func_179084_k();

        limitField.func_146194_f();

        this.func_191948_b(mouseX, mouseY);

        // Tooltips for the 3x3 essence filter grid
        int filterStartX = field_147003_i + 152;
        int[] filterYCoords = {field_147009_r + 42, field_147009_r + 68, field_147009_r + 94};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int x = filterStartX + col * 30;
                int y = filterYCoords[row];

                if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                    List<String> text = new ArrayList<String>();
                    int index = col + row * 3;
                    ItemStack stack = tile.getFilterInventory().getStackInSlot(index);

                    // An empty cell prompts the user to fill it; a filled one shows its name,
                    // cached count and limit, with 0 shown as Off.
                    if (stack.func_190926_b()) {
                        text.add("§bFilter Slot #" + (index + 1));
                        text.add("§7Place an essence or seed here to track limit.");
                        text.add("§8Click to select this slot for configuration.");
                    } else {
                        text.add(stack.func_82833_r());
                        text.add("§7Current count: §f" + tile.getCachedCount(index));
                        long lim = tile.getLimit(index);
                        text.add("§7Storage limit: §b" + (lim == 0 ? "Off" : lim));
                        text.add("§8Click to edit limit parameters below.");
                    }
                    // Only the first hovered cell gets a tooltip; the return skips the rest.
                    this.func_146283_a(text, mouseX, mouseY);
                    return;
                }
            }
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // Coordinates in this method carry no field_147003_i or field_147009_r offset, while
        // func_146976_a places the same grid at field_147003_i + 152, so they are relative to the
        // panel's corner.
        String s = I18n.func_135052_a("tile.norlarel.farm_controller.name");
        this.field_146289_q.func_78276_b(s, 14, 11, 0xFFFF);

        // Power indicator / Status
        this.field_146289_q.func_78276_b("STATUS: ONLINE", 168, 11, 0xFF88);

        // Greenhouse Text Labels
        this.field_146289_q.func_78276_b("GREENHOUSE OVERVIEW", 12, 30, 0xFFFF);

        // Left column of Greenhouse readouts
        List<TileEntityGreenhouse> ghs = tile.getConnectedGreenhouses();
        if (ghs.isEmpty()) {
            this.field_146289_q.func_78276_b("No greenhouses online", 16, 54, 0x434F5D);
        } else {
            // At most four greenhouses are listed, matching the four cards in func_146976_a; each
            // row is 22 pixels below the previous, starting at 40.
            for (int i = 0; i < Math.min(ghs.size(), 4); i++) {
                TileEntityGreenhouse gh = ghs.get(i);
                int cardY = 40 + i * 22;
                String name = "G-" + (i + 1) + " " + gh.getTier().func_176610_l();
                this.field_146289_q.func_78276_b(name, 16, cardY + 3, 0xFFFFFF);

                // Draw status text on right column
                boolean isPaused = false;
                // A greenhouse counts as paused if any of its seed slots is paused.
                for (int slot = 0; slot < gh.getTier().getSeedSlots(); slot++) {
                    if (gh.isSlotPaused(slot)) {
                        isPaused = true;
                        break;
                    }
                }

                String status = "ONLINE";
                int statusColor = 0xFF88;
                // No power takes precedence: a greenhouse with zero or less energy shows NO POWER
                // even when a slot is paused.
                if (gh.getEnergyStored() <= 0) {
                    status = "NO POWER";
                    statusColor = 0xFF3D3D;
                } else if (isPaused) {
                    status = "LIMIT PAUSE";
                    statusColor = 0xFFB900;
                }
                this.field_146289_q.func_78276_b(status, 82, cardY + 3, statusColor);
            }
        }

        // Resource Filter Grid Labels
        this.field_146289_q.func_78276_b("RESOURCE NETWORK", 146, 30, 0xFFFF);

        // Draw drop instructions on empty grid
        boolean allEmpty = true;
        // The hint text is drawn only while all nine filter slots are empty.
        for (int i = 0; i < 9; i++) {
            if (!tile.getFilterInventory().getStackInSlot(i).func_190926_b()) {
                allEmpty = false;
                break;
            }
        }
        if (allEmpty) {
            drawScaledString("Drag an essence", 152, 44, 0x434F5D);
            drawScaledString("here to track limits", 152, 52, 0x434F5D);
        }

        // Draw small current / limit counts for filters
        int filterStartX = 152;
        int[] filterYCoords = {42, 68, 94};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int index = col + row * 3;
                ItemStack stack = tile.getFilterInventory().getStackInSlot(index);
                if (!stack.func_190926_b()) {
                    long limit = tile.getLimit(index);
                    long current = tile.getCachedCount(index);
                    String currentStr = formatNumber(current);
                    // A limit of 0 reads as Off, so a count of 1500 with limit 0 shows 1.5K/Off.
                    String limitStr = limit == 0 ? "Off" : formatNumber(limit);
                    String text = currentStr + "/" + limitStr;

                    // The text starts 6 pixels left of the cell and 19 below its top, just under
                    // the 18-pixel cell, at half size via drawScaledString.
                    int textX = filterStartX + col * 30 - 6;
                    int textY = filterYCoords[row] + 19;

                    // Center slightly under
                    drawScaledString(text, textX, textY, 0xCFD8DC);
                }
            }
        }

        // Limit Editor labeled under editing filter slot
        ItemStack selectedStack = tile.getFilterInventory().getStackInSlot(selectedSlot);
        if (!selectedStack.func_190926_b()) {
            String name = selectedStack.func_82833_r();
            // Names over 18 characters are cut to 16 plus two dots, so the label never exceeds 18
            // characters.
            if (name.length() > 18) {
                name = name.substring(0, 16) + "..";
            }
            this.field_146289_q.func_78276_b("Edit: " + name, 146, 100, 0x5F788E);
        } else {
            this.field_146289_q.func_78276_b("Editor (Slot #" + (selectedSlot + 1) + " empty)", 146, 100, 0x434F5D);
        }

        // Standard inventory labels
        this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 48, 127, 0x5F788E);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Dark technical background
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0xFF00FFFF); // Cyan outline

        // Sub-header banner
        func_73734_a(field_147003_i + 8, field_147009_r + 6, field_147003_i + field_146999_f - 8, field_147009_r + 24, 0xFF11171E);
        drawOutline(field_147003_i + 8, field_147009_r + 6, field_146999_f - 16, 18, 0xFF2D3540);

        // Greenhouse Overview Background card
        func_73734_a(field_147003_i + 8, field_147009_r + 28, field_147003_i + 138, field_147009_r + 132, 0xFF11171E);
        drawOutline(field_147003_i + 8, field_147009_r + 28, 130, 104, 0xFF1E2833);

        // Draw individual slot cards in Greenhouse Overview
        List<TileEntityGreenhouse> ghs = tile.getConnectedGreenhouses();
        // Four cards are drawn however many greenhouses are connected; a card without one keeps
        // the default border and gets no power bar.
        for (int i = 0; i < 4; i++) {
            int cardX = field_147003_i + 12;
            int cardY = field_147009_r + 40 + i * 22;

            // Slot background
            func_73734_a(cardX, cardY, cardX + 122, cardY + 20, 0xFF161F29);
            int borderColor = 0xFF25313D;

            if (i < ghs.size()) {
                TileEntityGreenhouse gh = ghs.get(i);
                boolean isPaused = false;
                for (int slot = 0; slot < gh.getTier().getSeedSlots(); slot++) {
                    if (gh.isSlotPaused(slot)) {
                        isPaused = true;
                        break;
                    }
                }

                // Colored indicator lights
                if (gh.getEnergyStored() <= 0) {
                    borderColor = 0xFFFF3D3D; // Red
                } else if (isPaused) {
                    borderColor = 0xFFFFB900; // Gold/Amber
                } else {
                    borderColor = 0xFF00FF88; // Green
                }

                // Draw power bar inside card
                int barWidth = (int) (114.0 * ((double) gh.getEnergyStored() / gh.getTier().getEnergyMax()));
                func_73734_a(cardX + 4, cardY + 14, cardX + 4 + barWidth, cardY + 16, 0xFF00E5FF);
                func_73734_a(cardX + 4 + barWidth, cardY + 14, cardX + 118, cardY + 16, 0xFF25313D);
            }
            drawOutline(cardX, cardY, 122, 20, borderColor);
        }

        // Resource Network panel background
        func_73734_a(field_147003_i + 144, field_147009_r + 28, field_147003_i + 248, field_147009_r + 132, 0xFF11171E);
        drawOutline(field_147003_i + 144, field_147009_r + 28, 104, 104, 0xFF1E2833);

        // 3x3 Filter Grid Slots
        int filterStartX = field_147003_i + 152;
        int[] filterYCoords = {field_147009_r + 42, field_147009_r + 68, field_147009_r + 94};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int slotX = filterStartX + col * 30;
                int slotY = filterYCoords[row];

                // Slot backgrounds
                drawSlot(slotX, slotY);

                // Highlight selected slot
                if (col + row * 3 == selectedSlot) {
                    drawOutline(slotX, slotY, 18, 18, 0xFF00FFFF);
                }

                // Empty slot text; the background layer is drawn in screen coordinates
                ItemStack stack = tile.getFilterInventory().getStackInSlot(col + row * 3);
                if (stack.func_190926_b()) {
                    this.field_146289_q.func_78276_b("+", slotX + 7, slotY + 5, 0x2D3540);
                }
            }
        }

        // Player Inventory Backgrounds
        int invX = field_147003_i + 48;
        int invY = field_147009_r + 138;

        // 3x9 main inventory
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                drawSlot(invX + c * 18, invY + r * 18);
            }
        }
        // Hotbar inventory
        for (int c = 0; c < 9; c++) {
            drawSlot(invX + c * 18, invY + 58);
        }
    }

    private void drawSlot(int x, int y) {
        func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
        drawOutline(x, y, 18, 18, 0xFF2D3540);
    }

    /**
     * The four 1-pixel strips lie inside the box, so the outline stays within width by height
     * rather than around it.
     */
    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color);
        func_73734_a(x, y + height - 1, x + width, y + height, color);
        func_73734_a(x, y, x + 1, y + height, color);
        func_73734_a(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Coordinates are doubled to offset the 0.5 factors passed to GlStateManager just before
     * drawing, so x 152 is drawn at 304 and lands back at 152 in half-size text.
     */
    private void drawScaledString(String text, int x, int y, int color) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(0.5F, 0.5F, 1.0F);
        this.field_146289_q.func_78276_b(text, x * 2, y * 2, color);
        GlStateManager.func_179121_F();
    }

    /**
     * Below 1000 the number is shown whole; below a million it is divided by 1000, and above that
     * by a million, formatted with one decimal and any ".0" removed, so 1500 gives 1.5K, 2000
     * gives 2K and 2500000 gives 2.5M.
     */
    private String formatNumber(long number) {
        if (number < 1000) return String.valueOf(number);
        if (number < 1000000) {
            double val = number / 1000.0;
            return String.format("%.1fK", val).replace(".0", "");
        }
        double val = number / 1000000.0;
        return String.format("%.1fM", val).replace(".0", "");
    }
}
