/*
 * Client screen for a cyber worker. It draws a dark frame with eight upgrade slot frames and the
 * player's inventory, and each frame it prints a status line computed from the worker. The status
 * takes the first match in order: dead worker, then farmer station without an adjacent chest, then
 * charging, otherwise active.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerCyberDiagnostics;
import com.norlarel.entity.EntityCyberWorker;
import com.norlarel.tileentity.TileEntityFarmerStation;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;

public class GuiCyberDiagnostics extends GuiContainer {
    /**
     * Kept so the status can read the worker's live state each frame; the container is built with
     * the same worker.
     */
    private final EntityCyberWorker worker;

    public GuiCyberDiagnostics(IInventory playerInv, EntityCyberWorker worker) {
        super(new ContainerCyberDiagnostics(playerInv, worker));
        this.worker = worker;
        // Frame is 176 wide and 133 tall.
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
        // The § codes are Minecraft formatting codes that override the white base colour passed
        // below.
        String status = "§2ACTIVE";
        if (worker.field_70128_L) status = "§4OFFLINE";
        else {
            // Looks up the block entity at the worker's station position in the worker's world;
            // any other kind of block entity, or none, skips the storage check.
            TileEntity te = worker.field_70170_p.func_175625_s(worker.getStationPos());
            if (te instanceof TileEntityFarmerStation && ((TileEntityFarmerStation) te).getAdjacentChest() == null) {
                status = "§cNO STORAGE";
            } else if (worker.isCharging()) status = "§eCHARGING";
        }
        this.field_146289_q.func_78276_b("System: " + status, 8, 38, 0xFFFFFF);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        int bg = 0xFF0C1217;
        int border = 0xFF00E5FF;
        int slotBg = 0xFF161F29;
        int slotBorder = 0xFF2D3540;

        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, bg);
        drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, border);

        // Eight 18-pixel frames in one row at y 19, spanning x 16 to 160.
        for(int i=0; i<8; i++) { // Upgrade Slots
            int sx = field_147003_i + 16 + (i*18);
            int sy = field_147009_r + 19;
            func_73734_a(sx, sy, sx+18, sy+18, slotBg);
            drawOutline(sx, sy, 18, 18, slotBorder);
        }

        for(int row=0; row<3; row++) { // Player Inv
            for(int col=0; col<9; col++) {
                int sx = field_147003_i + 7 + col*18;
                int sy = field_147009_r + 50 + row*18;
                func_73734_a(sx, sy, sx+18, sy+18, slotBg);
                drawOutline(sx, sy, 18, 18, slotBorder);
            }
        }

        // Hotbar at y 108, 4 pixels below the end of the last inventory row.
        for(int col=0; col<9; col++) { // Hotbar
            int sx = field_147003_i + 7 + col*18;
            int sy = field_147009_r + 108;
            func_73734_a(sx, sy, sx+18, sy+18, slotBg);
            drawOutline(sx, sy, 18, 18, slotBorder);
        }
    }

    /**
     * Draws a one-pixel border inside the given rectangle, one edge per call.
     */
    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color);
        func_73734_a(x, y + height - 1, x + width, y + height, color);
        func_73734_a(x, y, x + 1, y + height, color);
        func_73734_a(x + width - 1, y, x + width, y + height, color);
    }
}
