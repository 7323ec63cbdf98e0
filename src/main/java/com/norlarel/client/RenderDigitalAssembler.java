/*
 * Draws the assembler's animated parts. A thin square slab at the block's centre turns about the
 * vertical axis, and a flat plate with the blueprint image lies just on top of it, so it turns
 * with the slab. drawBox emits the slab's faces. The render method centres and rotates once, binds
 * each image before its geometry, and closes with calls that mirror those made before the plate.
 */
package com.norlarel.client;

import com.norlarel.tileentity.TileEntityDigitalAssembler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderDigitalAssembler extends TileEntitySpecialRenderer<TileEntityDigitalAssembler> {

    private static final ResourceLocation FRAME_TEXTURE = new ResourceLocation("norlarel",
            "textures/blocks/generator_frame.png");
    private static final ResourceLocation BLUEPRINT_TEXTURE = new ResourceLocation("norlarel",
            "textures/blocks/digital_assembler_blueprint.png");

    /**
     * Emits the box between the two corners as six groups of four vertices: bottom (y0), top (y1),
     * the z0 and z1 sides, then the x0 and x1 sides. Each vertex's second pair uses only 0.1875
     * and 0.8125 (3/16 and 13/16), so every face maps to the middle ten sixteenths of the bound
     * image, never its edges.
     */
    private void drawBox(BufferBuilder buffer, double x0, double y0, double z0, double x1, double y1, double z1) {
        buffer.func_181662_b(x0, y0, z0).func_187315_a(0.1875, 0.8125).func_181675_d();
        buffer.func_181662_b(x1, y0, z0).func_187315_a(0.8125, 0.8125).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(0.8125, 0.1875).func_181675_d();
        buffer.func_181662_b(x0, y0, z1).func_187315_a(0.1875, 0.1875).func_181675_d();

        buffer.func_181662_b(x0, y1, z1).func_187315_a(0.1875, 0.8125).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(0.8125, 0.8125).func_181675_d();
        buffer.func_181662_b(x1, y1, z0).func_187315_a(0.8125, 0.1875).func_181675_d();
        buffer.func_181662_b(x0, y1, z0).func_187315_a(0.1875, 0.1875).func_181675_d();

        buffer.func_181662_b(x0, y1, z0).func_187315_a(0.1875, 0.1875).func_181675_d();
        buffer.func_181662_b(x1, y1, z0).func_187315_a(0.8125, 0.1875).func_181675_d();
        buffer.func_181662_b(x1, y0, z0).func_187315_a(0.8125, 0.8125).func_181675_d();
        buffer.func_181662_b(x0, y0, z0).func_187315_a(0.1875, 0.8125).func_181675_d();

        buffer.func_181662_b(x0, y0, z1).func_187315_a(0.1875, 0.8125).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(0.8125, 0.8125).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(0.8125, 0.1875).func_181675_d();
        buffer.func_181662_b(x0, y1, z1).func_187315_a(0.1875, 0.1875).func_181675_d();

        buffer.func_181662_b(x0, y0, z0).func_187315_a(0.1875, 0.8125).func_181675_d();
        buffer.func_181662_b(x0, y0, z1).func_187315_a(0.8125, 0.8125).func_181675_d();
        buffer.func_181662_b(x0, y1, z1).func_187315_a(0.8125, 0.1875).func_181675_d();
        buffer.func_181662_b(x0, y1, z0).func_187315_a(0.1875, 0.1875).func_181675_d();

        buffer.func_181662_b(x1, y1, z0).func_187315_a(0.1875, 0.1875).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(0.8125, 0.1875).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(0.8125, 0.8125).func_181675_d();
        buffer.func_181662_b(x1, y0, z0).func_187315_a(0.1875, 0.8125).func_181675_d();
    }

    @Override
    public void func_192841_a(TileEntityDigitalAssembler te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // Returning here is harmless because nothing has been changed yet, so there is nothing to
        // undo.
        if (te == null) return;

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        // Track time for spinning animation
        double systemTime = Minecraft.func_71386_F() / 1000.0;

        GlStateManager.func_179094_E();
        // Centres the origin in the block so the slab and plate are built around 0,0,0 and the
        // turn below spins them in place.
        GlStateManager.func_179137_b(x + 0.5, y + 0.5, z + 0.5);

        // Render base ring turning slowly
        float currentBaseRotation = (float) (systemTime * 15.0 % 360.0);
        // At 15 degrees per second the slab makes one turn every 24 seconds; at 30 s, for example,
        // 450 % 360 gives 90 degrees.
        GlStateManager.func_179114_b(currentBaseRotation, 0.0F, 1.0F, 0.0F);

        Minecraft.func_71410_x().func_110434_K().func_110577_a(FRAME_TEXTURE);
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // The slab is 0.625 wide in x and z and 1/16 tall, from -0.1875 to -0.125.
        drawBox(buffer, -0.3125, -0.1875, -0.3125, 0.3125, -0.125, 0.3125);
        tessellator.func_78381_a();

        // Render holographic blueprint flat plate just above the base ring, turning with it
        Minecraft.func_71410_x().func_110434_K().func_110577_a(BLUEPRINT_TEXTURE);
        // These settings apply only to the plate; the matching calls after it undo them before the
        // level is closed.
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // A half-width of 0.25 keeps the 0.5-wide plate inside the slab's 0.3125 half-width. hY
        // sits 0.001 above the slab top at -0.125, so the plate lies on the upper face without
        // sharing its plane.
        double bp = 0.25;
        double hY = -0.1240;

        // The plate spans the full 0 to 1 range of the blueprint image. It is built under the same
        // rotation as the slab, so both turn together.
        buffer.func_181662_b(-bp, hY, -bp).func_187315_a(0.0, 1.0).func_181675_d();
        buffer.func_181662_b(bp, hY, -bp).func_187315_a(1.0, 1.0).func_181675_d();
        buffer.func_181662_b(bp, hY, bp).func_187315_a(1.0, 0.0).func_181675_d();
        buffer.func_181662_b(-bp, hY, bp).func_187315_a(0.0, 0.0).func_181675_d();
        tessellator.func_78381_a();

        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        // Closes the level opened after the null check, so the centring and rotation do not carry
        // over into later rendering.
        GlStateManager.func_179121_F();
    }
}
