/*
 * Draws a diagnostic panel over a ContainerForesterDiagnostics built for one EntityForesterWorker.
 * The background pass frames a row of eight slots and the player's inventory and hotbar. The
 * foreground pass prints a title and a one-word system status, which is worked out every frame
 * from the worker and from the station tile found at the worker's getStationPos().
 */
package com.norlarel.client;

import com.norlarel.container.ContainerForesterDiagnostics;
import com.norlarel.entity.EntityForesterWorker;
import com.norlarel.tileentity.TileEntityForesterStation;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;

public class GuiForesterDiagnostics extends GuiContainer {

    /**
     * Read every frame for the status line; the same worker is also handed to the container.
     */
    private final EntityForesterWorker worker;

    public GuiForesterDiagnostics(IInventory playerInv, EntityForesterWorker worker) {
        super(new ContainerForesterDiagnostics(playerInv, worker));
        this.worker = worker;
        // The 176 by 133 size is the area the background fill and outline cover.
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
        this.field_146289_q.func_78276_b("DIAGNOSTIC TERMINAL", 8, 6, 0x00E5FF);

        // Checks run in order and the first match wins: a set field_70128_L gives OFFLINE, then a
        // station with no adjacent chest gives NO STORAGE, then charging, and anything else stays
        // ACTIVE.
        String status = "§2ACTIVE";
        if (worker.field_70128_L) {
            status = "§4OFFLINE";
        } else {
            TileEntity te = worker.field_70170_p.func_175625_s(worker.getStationPos());
            // If the position holds no TileEntityForesterStation, the storage check is skipped and
            // only charging can change the status.
            if (te instanceof TileEntityForesterStation && ((TileEntityForesterStation) te).getAdjacentChest() == null) {
                status = "§cNO STORAGE";
            } else if (worker.isCharging()) {
                status = "§eCHARGING";
            }
        }

        this.field_146289_q.func_78276_b("System: " + status, 8, 38, 0xFFFFFF);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);

        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0xFF00E5FF);

        // Eight 18-px frames in one row, starting 16 px in at y 19.
        for (int i = 0; i < 8; i++) {
            int sx = field_147003_i + 16 + i * 18;
            int sy = field_147009_r + 19;
            func_73734_a(sx, sy, sx + 18, sy + 18, 0xFF161F29);
            drawOutline(sx, sy, 18, 18, 0xFF2D3540);
        }

        // Player Main Inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Rows sit at y 50, 68 and 86, and the hotbar at 108 ends at 126, inside the
                // 133-px panel.
                int sx = field_147003_i + 7 + col * 18;
                int sy = field_147009_r + 50 + row * 18;
                func_73734_a(sx, sy, sx + 18, sy + 18, 0xFF161F29);
                drawOutline(sx, sy, 18, 18, 0xFF2D3540);
            }
        }

        // Player Hotbar
        for (int col = 0; col < 9; col++) {
            int sx = field_147003_i + 7 + col * 18;
            int sy = field_147009_r + 108;
            func_73734_a(sx, sy, sx + 18, sy + 18, 0xFF161F29);
            drawOutline(sx, sy, 18, 18, 0xFF2D3540);
        }
    }

    /**
     * Draws a 1-px border inside the box as four strips that overlap at the corners.
     */
    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color);
        func_73734_a(x, y + height - 1, x + width, y + height, color);
        func_73734_a(x, y, x + 1, y + height, color);
        func_73734_a(x + width - 1, y, x + width, y + height, color);
    }
}
