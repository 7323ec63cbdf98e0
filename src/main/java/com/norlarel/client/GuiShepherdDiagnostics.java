/*
 * Renders a diagnostic screen for one EntityShepherdWorker, drawn entirely from filled rectangles
 * with no texture. The constructor wraps the worker in a ContainerShepherdDiagnostics and fixes
 * the panel size. func_146976_a paints the backdrop and the slot squares. func_146979_b writes the
 * title and one status line, which it reads each frame from the worker and from the block at its
 * station position.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerShepherdDiagnostics;
import com.norlarel.entity.EntityShepherdWorker;
import com.norlarel.tileentity.TileEntityShepherdStation;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.IInventory;
import net.minecraft.tileentity.TileEntity;

public class GuiShepherdDiagnostics extends GuiContainer {

    private final EntityShepherdWorker worker;

    public GuiShepherdDiagnostics(IInventory playerInv, EntityShepherdWorker worker) {
        super(new ContainerShepherdDiagnostics(playerInv, worker));
        this.worker = worker;
        // field_146999_f and field_147000_g bound the background fill and outline, so 133 must
        // still enclose the last square row, which ends at 108 + 18 = 126.
        this.field_146999_f = 176;
        this.field_147000_g = 133;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Order matters: func_146276_q_ paints first, super draws the container over it, and
        // func_191948_b runs last so its output stays on top.
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        this.field_146289_q.func_78276_b("DIAGNOSTIC TERMINAL", 8, 6, 0x00E5FF);

        String status = "§2ACTIVE";
        // Checks run in priority order: a set field_70128_L flag wins, then a station with no
        // adjacent chest, then charging; ACTIVE remains only when none apply.
        if (worker.field_70128_L) status = "§4OFFLINE";
        else {
            TileEntity tile = worker.field_70170_p.func_175625_s(worker.getStationPos());
            // If the block at getStationPos() is not a TileEntityShepherdStation, the chest check
            // is skipped and only charging is tested.
            if (tile instanceof TileEntityShepherdStation && ((TileEntityShepherdStation) tile).getAdjacentChest() == null) status = "§cNO STORAGE";
            else if (worker.isCharging()) status = "§eCHARGING";
        }

        this.field_146289_q.func_78276_b("System: " + status, 8, 38, 0xFFFFFF);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFF0C1217);
        drawOutline(field_147003_i, field_147009_r, field_146999_f, field_147000_g, 0xFF00E5FF);

        for (int i = 0; i < 8; i++) {
            int x = field_147003_i + 16 + i * 18;
            int y = field_147009_r + 19;
            func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
            drawOutline(x, y, 18, 18, 0xFF2D3540);
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int x = field_147003_i + 7 + col * 18;
                int y = field_147009_r + 50 + row * 18;
                func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
                drawOutline(x, y, 18, 18, 0xFF2D3540);
            }
        }

        // This row sits 4 pixels below the grid, which ends at 50 + 3 * 18 = 104.
        for (int col = 0; col < 9; col++) {
            int x = field_147003_i + 7 + col * 18;
            int y = field_147009_r + 108;
            func_73734_a(x, y, x + 18, y + 18, 0xFF161F29);
            drawOutline(x, y, 18, 18, 0xFF2D3540);
        }
    }

    /**
     * Draws four 1-pixel strips along the inside edges of the rectangle, so an outline given the
     * same bounds as a fill covers that fill's border instead of enlarging it.
     */
    private void drawOutline(int x, int y, int width, int height, int color) {
        func_73734_a(x, y, x + width, y + 1, color);
        func_73734_a(x, y + height - 1, x + width, y + height, color);
        func_73734_a(x, y, x + 1, y + height, color);
        func_73734_a(x + width - 1, y, x + width, y + height, color);
    }
}
