/*
 * Renders a diagnostic screen for one EntityButcherWorker. ContainerButcherDiagnostics, built from
 * the player inventory and the worker, backs the screen. The foreground pass writes a title and
 * one status line derived from the worker and its station. The background pass paints a dark panel
 * with eight worker slot boxes above a three-row inventory grid and a hotbar row.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerButcherDiagnostics;
import com.norlarel.entity.EntityButcherWorker;
import com.norlarel.tileentity.TileEntityButcherStation;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;

public class GuiButcherDiagnostics extends GuiContainer {

    private final EntityButcherWorker worker;

    public GuiButcherDiagnostics(IInventory playerInv, EntityButcherWorker worker) {
        super(new ContainerButcherDiagnostics(playerInv, worker));
        this.worker = worker;

        // The background pass reads these back as the panel's width and height, so 133 must still
        // enclose the hotbar row, which ends at 126.
        this.field_146999_f = 176;
        this.field_147000_g = 133;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        this.field_146289_q.func_78276_b("DIAGNOSTIC TERMINAL", 8, 6, 0xE5FF);

        // Status goes by priority: the worker's field_70128_L flag gives OFFLINE, then a station
        // with no adjacent chest gives NO STORAGE, then charging, otherwise ACTIVE. If the block
        // entity at the station position is missing or of another type, the storage check is
        // skipped and only charging is tested.
        String status = "§2ACTIVE";
        if (worker.field_70128_L) {
            status = "§4OFFLINE";
        } else {
            TileEntity te = worker.field_70170_p
                    .func_175625_s(worker.getStationPos());
            if (te instanceof TileEntityButcherStation
                    && ((TileEntityButcherStation) te).getAdjacentChest() == null) {
                status = "§cNO STORAGE";
            } else if (worker.isCharging()) {
                status = "§eCHARGING";
            }
        }
        this.field_146289_q.func_78276_b("System: " + status, 8, 38, 16777215);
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

        // Worker slots
        for (int i = 0; i < 8; i++) {
            // Boxes start 16 in from the panel edge and step by 18, so the eighth box (i = 7)
            // spans x + 142 to x + 160.
            int slotX = x + 8 + 8 + (i * 18);
            int slotY = y + 12 + 7;
            func_73734_a(slotX, slotY, slotX + 18, slotY + 18, 0xFF161F29);
            drawOutline(slotX, slotY, 18, 18, 0xFF2D3540);
        }

        // Main Inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The minus one shifts the grid left by one unit, so column 8 spans x + 151 to x +
                // 169, inside the 176-wide panel.
                int slotX = x + 8 + col * 18 - 1;
                int slotY = y + 50 + row * 18;
                func_73734_a(slotX, slotY, slotX + 18, slotY + 18, 0xFF161F29);
                drawOutline(slotX, slotY, 18, 18, 0xFF2D3540);
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            int slotX = x + 8 + col * 18 - 1;
            int slotY = y + 108;
            func_73734_a(slotX, slotY, slotX + 18, slotY + 18, 0xFF161F29);
            drawOutline(slotX, slotY, 18, 18, 0xFF2D3540);
        }
    }

    /**
     * Draws only a one-unit border and leaves the interior untouched, so it can sit over an
     * earlier fill.
     */
    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color);
        func_73734_a(x, y + height - 1, x + width, y + height, color);
        func_73734_a(x, y, x + 1, y + height, color);
        func_73734_a(x + width - 1, y, x + width, y + height, color);
    }
}
