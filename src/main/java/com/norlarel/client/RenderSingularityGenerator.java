/*
 * Draws the singularity generator's animated interior. A square core image is turned to match the
 * block's facing and spins within its own plane, and a ring of small item models orbits the
 * centre. The centring and facing turn are shared by both parts. The core's spin lives in a nested
 * level that is closed before the items are drawn, so the items orbit in the faced frame without
 * it. Whether the generator is active sets the orbit's item count, radius, speed and item size.
 */
package com.norlarel.client;

import com.norlarel.block.BlockSingularityGenerator;
import com.norlarel.tileentity.TileEntitySingularityGenerator;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderSingularityGenerator extends TileEntitySpecialRenderer<TileEntitySingularityGenerator> {

    // Core portal texture
    private static final ResourceLocation CORE_TEXTURE = new ResourceLocation("norlarel", "textures/blocks/generator_core.png");

    @Override
    public void func_192841_a(TileEntitySingularityGenerator te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // A null tile entity draws nothing; no level has been opened yet.
        if (te == null) return;

        // Find front facing of the block, NORTH if unknown
        EnumFacing facing = EnumFacing.NORTH;
        // The facing is read only when func_145830_o is true and the block at the tile's position
        // is still a generator. Otherwise the NORTH default stands, which means no turn.
        if (te.func_145830_o()) {
            IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());
            if (state.func_177230_c() instanceof BlockSingularityGenerator) {
                facing = state.func_177229_b(BlockSingularityGenerator.FACING);
            }
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5, y + 0.5, z + 0.5);

        // Rotate flat core square to match the block's facing
        float angleY = 0.0F;
        // SOUTH maps to 180, WEST to 90 and EAST to 270 degrees about the vertical axis. NORTH,
        // and any facing not listed, falls to 0.
        switch (facing) {
            case SOUTH: angleY = 180.0F; break;
            case WEST:  angleY = 90.0F;  break;
            case EAST:  angleY = 270.0F; break;
            default:    angleY = 0.0F;   break; // NORTH
        }
        GlStateManager.func_179114_b(angleY, 0.0F, 1.0F, 0.0F);

        // Animation time
        double systemTime = Minecraft.func_71386_F() / 1000.0;

        // Render the central portal quad (spinning)
        Minecraft.func_71410_x().func_110434_K().func_110577_a(CORE_TEXTURE);
        // A nested level, so the core spin below is dropped again before the orbiting items are
        // drawn.
        GlStateManager.func_179094_E();

        // Continuous rotation spin
        float coreSpin = (float) (systemTime * -60.0 % 360.0);
        // At -60 degrees per second the core makes one turn every 6 seconds, against the positive
        // direction. Java's % keeps the sign, so the angle runs from 0 toward -360; at 7 s, -420 %
        // 360 gives -60.
        GlStateManager.func_179114_b(coreSpin, 0.0F, 0.0F, 1.0F);

        GlStateManager.func_179129_p();
        GlStateManager.func_179140_f();
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder bufferbuilder = tessellator.func_178180_c();
        bufferbuilder.func_181668_a(7, DefaultVertexFormats.field_181707_g);

        // Centered square geometry (0.625 blocks wide)
        double hs = 0.3125;
        // The square lies in the x-y plane at z = 0. That is why the spin uses the z axis: it
        // turns the square within its own plane.
        double depth = 0.0;

        bufferbuilder.func_181662_b(-hs, -hs, depth).func_187315_a(0.0, 1.0).func_181675_d();
        bufferbuilder.func_181662_b(hs, -hs, depth).func_187315_a(1.0, 1.0).func_181675_d();
        bufferbuilder.func_181662_b(hs, hs, depth).func_187315_a(1.0, 0.0).func_181675_d();
        bufferbuilder.func_181662_b(-hs, hs, depth).func_187315_a(0.0, 0.0).func_181675_d();

        tessellator.func_78381_a();

        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        // Closes the nested level, dropping the core spin but keeping the centring and facing turn
        // for the items.
        GlStateManager.func_179121_F();

        // Render items orbiting inside the frame
        int activeSlot = te.getActiveSlot();
        // Active needs both a slot other than -1 and a power rate above zero.
        boolean active = activeSlot != -1 && te.getPowerGenerationRate() > 0;

        // Spin speed grows with the active slot
        double spinSpeed = active ? 3.0 + (activeSlot * 2.0) : 0.8;

        // Floating wave offset
        double floatOffset = Math.sin(systemTime * 2.5) * 0.04;

        // Orbiting items count
        int particlesCount = active ? 4 : 2;
        // When active there are 4 items on a 0.25 radius at speed 3 + 2·slot; slot 2 gives 7, so
        // the orbit angle grows by 14 radians per second. When idle there are 2 items on a 0.20
        // radius at 0.8, which is 1.6 radians per second.
        double radius = active ? 0.25 : 0.20;

        // One stack is built per frame and reused for every orbiting item.
        ItemStack particleItem = new ItemStack(Items.field_151079_bi);
        RenderHelper.func_74519_b();

        for (int i = 0; i < particlesCount; i++) {
            // Orbital angle (arranged symmetrically)
            double angle = systemTime * spinSpeed * 2.0 + i * (Math.PI * 2.0 / particlesCount);

            // Adding i·2π/count spaces the items evenly, 90 degrees apart with four and 180 with
            // two. Cos and sin then place each item on a circle in the x-z plane.
            double px = Math.cos(angle) * radius;
            // Adds a per-item bob of ±0.02, phase-shifted by i, to the shared ±0.04 float, so each
            // item stays within ±0.06 of the centre height.
            double py = floatOffset + Math.sin(systemTime * 4.0 + i) * 0.02; // Individual bobbing motion
            double pz = Math.sin(angle) * radius;

            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(px, py, pz);

            // Individual object rotation
            float elementSpin = (float)((systemTime * 180.0 + i * 45.0) % 360.0);
            // Each item turns 180 degrees per second about its own vertical axis, offset by 45
            // degrees per index.
            GlStateManager.func_179114_b(elementSpin, 0.0F, 1.0F, 0.0F);

            double pScale = active ? 0.15 : 0.10;
            // Active items are drawn at 15% of normal size, idle ones at 10%.
            GlStateManager.func_179139_a(pScale, pScale, pScale);

            Minecraft.func_71410_x().func_175599_af().func_181564_a(particleItem, ItemCameraTransforms.TransformType.FIXED);
            // Closes the per-item level, so each item's offset, spin and scale start fresh from
            // the faced frame.
            GlStateManager.func_179121_F();
        }

        // Closes the outer level opened after the facing was found. Every level opened in this
        // method is closed before it returns.
        GlStateManager.func_179121_F();
    }
}
