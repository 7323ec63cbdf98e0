/*
 * Client screen showing an EntityGardenerWorker's diagnostics: a fixed title, one status line, and
 * slot frames for eight worker slots plus the player inventory held by
 * ContainerGardenerDiagnostics. The status is recomputed on every draw from the worker and from
 * the TileEntityGardenerStation found at worker.getStationPos().
 */
package com.norlarel.client;

import com.norlarel.container.ContainerGardenerDiagnostics;
import com.norlarel.entity.EntityGardenerWorker;
import com.norlarel.tileentity.TileEntityGardenerStation;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;

public class GuiGardenerDiagnostics extends GuiContainer {
    
    private final EntityGardenerWorker worker;

    /**
     * The panel is 176 by 133; the hotbar frames end at 126, leaving a 7-pixel margin below them.
     */
    public GuiGardenerDiagnostics(IInventory playerInv, EntityGardenerWorker worker) {
        super(new ContainerGardenerDiagnostics(playerInv, worker));
        this.worker = worker;
        this.field_146999_f = 176;
        this.field_147000_g = 133;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    /**
     * Status precedence: a set field_70128_L gives OFFLINE. Otherwise a station tile with no
     * adjacent chest gives NO STORAGE, even while charging, and charging comes next. Anything
     * else, including no station tile at that position, stays ACTIVE.
     */
    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        this.field_146289_q.func_78276_b("DIAGNOSTIC TERMINAL", 8, 6, 0x00E5FF);
        
        String status = "§2ACTIVE";
        if (worker.field_70128_L) {
            status = "§4OFFLINE";
        } else {
            // Check station status
            TileEntity te = worker.field_70170_p.func_175625_s(worker.getStationPos());
            if (te instanceof TileEntityGardenerStation && ((TileEntityGardenerStation) te).getAdjacentChest() == null) {
                status = "§cNO STORAGE";
            } else if (worker.isCharging()) {
                status = "§eCHARGING";
            }
        }
        
        this.field_146289_q.func_78276_b("System: " + status, 8, 38, 0xFFFFFF);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        
        // Main Panel
        this.func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        this.drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0xFF00E5FF);
        
        // Top row (8 slots)
        for (int i = 0; i < 8; i++) {
            // Eight frames run from x+16 to x+160, in a single row above the inventory.
            int sx = field_147003_i + 16 + i * 18;
            int sy = field_147009_r + 19;
            this.func_73734_a(sx, sy, sx + 18, sy + 18, 0xFF161F29);
            this.drawOutline(sx, sy, 18, 18, 0xFF2D3540);
        }

        // Main Inventory Area
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory rows start at y+50, after the status line at y+38. The hotbar at y+108
                // sits 4 pixels below the third row's end at 104.
                int sx = field_147003_i + 7 + col * 18;
                int sy = field_147009_r + 50 + row * 18;
                this.func_73734_a(sx, sy, sx + 18, sy + 18, 0xFF161F29);
                this.drawOutline(sx, sy, 18, 18, 0xFF2D3540);
            }
        }
        
        // Hotbar
        for (int col = 0; col < 9; col++) {
            int sx = field_147003_i + 7 + col * 18;
            int sy = field_147009_r + 108;
            this.func_73734_a(sx, sy, sx + 18, sy + 18, 0xFF161F29);
            this.drawOutline(sx, sy, 18, 18, 0xFF2D3540);
        }
    }

    /**
     * Same one-pixel inner border as the forester screen's helper, drawn as four strips inside the
     * box.
     */
    private void drawOutline(int x, int y, int w, int h, int color) {
        this.func_73734_a(x, y, x + w, y + 1, color);
        this.func_73734_a(x, y + h - 1, x + w, y + h, color);
        this.func_73734_a(x, y, x + 1, y + h, color);
        this.func_73734_a(x + w - 1, y, x + w, y + h, color);
    }
}
