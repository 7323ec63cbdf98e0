/*
 * Shows the greenhouse's seeds screen: a 6×9 grid, a side panel, the player inventory and one BACK
 * button, laid out like the products screen at 220 by 218. BACK sends PacketOpenGui with
 * GREENHOUSE_GUI_ID through NetworkHandler.INSTANCE. The tier's seed slot count decides how many
 * grid rows are shown as usable, and nothing in the screen writes to te.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerGreenhouseSeeds;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketOpenGui;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityGreenhouse;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;

public class GuiGreenhouseSeeds extends GuiContainer {

    /**
     * Only its tier and its func_174877_v() value are read.
     */
    private final TileEntityGreenhouse te;

    public GuiGreenhouseSeeds(InventoryPlayer playerInventory, TileEntityGreenhouse te) {
        super(new ContainerGreenhouseSeeds(playerInventory, te));
        this.te = te;
        this.field_146999_f = 220;
        this.field_147000_g = 218;
    }

    /**
     * Clearing after the superclass call leaves exactly one button, id 0, which func_146284_a
     * checks.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_146292_n.clear();
        // Back Button
        this.field_146292_n.add(new GuiButton(0, field_147003_i + 176, field_147009_r + 18, 36, 18, "BACK"));
    }

    /**
     * Clicks on any id other than 0 are ignored.
     */
    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 0) {
            NetworkHandler.INSTANCE.sendToServer(new PacketOpenGui(te.func_174877_v(), GuiProxyHandler.GREENHOUSE_GUI_ID));
        }
    }

    /**
     * Draw order is func_146276_q_, then the superclass, then func_191948_b, so hovered-slot text
     * comes last.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    /**
     * Title at 8,6 with no field_147003_i or field_147009_r offset, taken from the seeds_title
     * key.
     */
    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = I18n.func_135052_a("gui.norlarel.seeds_title");
        this.field_146289_q.func_78276_b(title, 8, 6, 0xE0E0E0);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        int x = field_147003_i, y = field_147009_r;
        func_73734_a(x, y, x + field_146999_f, y + field_147000_g, 0xEE1A1C1E);
        func_73734_a(x, y, x + field_146999_f, y + 1, 0xFF3C3F41);
        func_73734_a(x, y + field_147000_g - 1, x + field_146999_f, y + field_147000_g, 0xFF1C1C1E);
        func_73734_a(x, y, x + 1, y + field_147000_g, 0xFF3C3F41);
        func_73734_a(x + field_146999_f - 1, y, x + field_146999_f, y + field_147000_g, 0xFF1C1C1E);

        int maxSlots = te.getTier().getSeedSlots();
        // Integer division drops a partial row, so 27 seed slots give 3 usable rows with rows 3–5
        // crossed, and 30 would also give 3.
        int activeRows = maxSlots / 9;

        // Seed Slots (6 rows x 9 columns)
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = x + 8 + col * 18;
                int sy = y + 18 + row * 18;
                drawSlot(sx, sy);
                
                if (row >= activeRows) {
                    func_73734_a(sx + 1, sy + 1, sx + 17, sy + 17, 0x775C1C1C); // Tint
                    func_73734_a(sx + 8, sy + 5, sx + 10, sy + 13, 0xAA1C1C1C); // Cross V
                    func_73734_a(sx + 5, sy + 8, sx + 13, sy + 10, 0xAA1C1C1C); // Cross H
                }
            }
        }

        // Side panel below the back button
        func_73734_a(x + 176, y + 40, x + 212, y + 126, 0xFF252526);

        // Player slots
        int playerY = 134;
        // The hotbar row sits 58 below playerY, at 192, after the three inventory rows at 134, 152
        // and 170.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(x + 8 + col * 18, y + playerY + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(x + 8 + col * 18, y + playerY + 58);
        }
    }

    /**
     * Identical frame to the other two screens; changing colours here does not affect them.
     */
    private void drawSlot(int x, int y) {
        func_73734_a(x, y, x + 18, y + 18, 0xFF2D3033);
        func_73734_a(x, y, x + 18, y + 1, 0xFF1C1E20);
        func_73734_a(x, y, x + 1, y + 18, 0xFF1C1E20);
        func_73734_a(x + 17, y, x + 18, y + 18, 0xFF4C5055);
        func_73734_a(x, y + 17, x + 18, y + 18, 0xFF4C5055);
    }
}
