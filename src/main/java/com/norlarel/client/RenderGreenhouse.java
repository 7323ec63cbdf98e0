/*
 * Shows one seed floating and spinning at the greenhouse's centre. It only appears while the
 * greenhouse has stored energy and at least one seed slot that is filled and not paused. The
 * render method first decides whether anything is growing. It then gathers the distinct seed kinds
 * from the seed slots and picks one through a five-second rotation over that list. The chosen seed
 * is drawn at 35% size with a sine bob and a steady spin.
 */
package com.norlarel.client;

import com.norlarel.tileentity.TileEntityGreenhouse;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class RenderGreenhouse extends TileEntitySpecialRenderer<TileEntityGreenhouse> {

    // Holographic Projector textures
    private static final ResourceLocation HOLO_BASIC = new ResourceLocation("norlarel",
            "textures/blocks/greenhouse_basic_hologram.png");
    private static final ResourceLocation HOLO_ADVANCED = new ResourceLocation("norlarel",
            "textures/blocks/greenhouse_advanced_hologram.png");
    private static final ResourceLocation HOLO_ELITE = new ResourceLocation("norlarel",
            "textures/blocks/greenhouse_elite_hologram.png");
    private static final ResourceLocation HOLO_ULTIMATE = new ResourceLocation("norlarel",
            "textures/blocks/greenhouse_ultimate_hologram.png");

    /**
     * Emits a box as six groups of four vertices: the bottom, top, z0, z1, x0 and x1 faces. Each
     * second pair is taken only from 0.3 and 0.7, so every face maps to the central 40% of the
     * bound image.
     */
    private void drawBox(BufferBuilder buffer, double x0, double y0, double z0, double x1, double y1, double z1) {
        buffer.func_181662_b(x0, y0, z0).func_187315_a(0.3, 0.7).func_181675_d();
        buffer.func_181662_b(x1, y0, z0).func_187315_a(0.7, 0.7).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(0.7, 0.3).func_181675_d();
        buffer.func_181662_b(x0, y0, z1).func_187315_a(0.3, 0.3).func_181675_d();

        buffer.func_181662_b(x0, y1, z1).func_187315_a(0.3, 0.7).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(0.7, 0.7).func_181675_d();
        buffer.func_181662_b(x1, y1, z0).func_187315_a(0.7, 0.3).func_181675_d();
        buffer.func_181662_b(x0, y1, z0).func_187315_a(0.3, 0.3).func_181675_d();

        buffer.func_181662_b(x0, y1, z0).func_187315_a(0.3, 0.3).func_181675_d();
        buffer.func_181662_b(x1, y1, z0).func_187315_a(0.7, 0.3).func_181675_d();
        buffer.func_181662_b(x1, y0, z0).func_187315_a(0.7, 0.7).func_181675_d();
        buffer.func_181662_b(x0, y0, z0).func_187315_a(0.3, 0.7).func_181675_d();

        buffer.func_181662_b(x0, y0, z1).func_187315_a(0.3, 0.7).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(0.7, 0.7).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(0.7, 0.3).func_181675_d();
        buffer.func_181662_b(x0, y1, z1).func_187315_a(0.3, 0.3).func_181675_d();

        buffer.func_181662_b(x0, y0, z0).func_187315_a(0.3, 0.7).func_181675_d();
        buffer.func_181662_b(x0, y0, z1).func_187315_a(0.7, 0.7).func_181675_d();
        buffer.func_181662_b(x0, y1, z1).func_187315_a(0.7, 0.3).func_181675_d();
        buffer.func_181662_b(x0, y1, z0).func_187315_a(0.3, 0.3).func_181675_d();

        buffer.func_181662_b(x1, y1, z0).func_187315_a(0.3, 0.3).func_181675_d();
        buffer.func_181662_b(x1, y1, z1).func_187315_a(0.7, 0.3).func_181675_d();
        buffer.func_181662_b(x1, y0, z1).func_187315_a(0.7, 0.7).func_181675_d();
        buffer.func_181662_b(x1, y0, z0).func_187315_a(0.3, 0.7).func_181675_d();
    }

    @Override
    public void func_192841_a(TileEntityGreenhouse te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        // A null tile entity draws nothing; no state has been touched yet.
        if (te == null) return;

        // Track time for floating and spinning animation
        double systemTime = Minecraft.func_71386_F() / 1000.0;

        boolean isGrowing = false;
        // With zero or negative energy the scan is skipped, isGrowing stays false and nothing is
        // drawn.
        if (te.getEnergyStored() > 0) {
            int slots = te.getTier().getSeedSlots();
            long mask = te.getPausedMask();
            for (int i = 0; i < slots; i++) {
                ItemStack seed = te.getInventory().getStackInSlot(i);
                if (!seed.func_190926_b()) {
                    // Bit i of the mask pauses slot i. For example, mask 0b101 pauses slots 0 and
                    // 2, so a seed in slot 1 alone is enough to count as growing.
                    boolean isPaused = (mask & (1L << i)) != 0;
                    if (!isPaused) {
                        isGrowing = true;
                        // One unpaused seed settles the question, so the scan stops at the first.
                        break;
                    }
                }
            }
        }

        if (isGrowing) {
            // Collect unique seeds
            List<ItemStack> uniqueSeeds = new ArrayList<>();
            // This pass also takes seeds from paused slots. Once anything grows, a paused seed's
            // kind can still be the one shown.
            int slots = te.getTier().getSeedSlots();
            for (int i = 0; i < slots; i++) {
                ItemStack seed = te.getInventory().getStackInSlot(i);
                if (!seed.func_190926_b()) {
                    boolean exists = false;
                    for (ItemStack stack : uniqueSeeds) {
                        // Two stacks count as one kind when both func_77973_b and func_77960_j
                        // match. The first slot holding a kind is kept, so the list follows slot
                        // order.
                        if (stack.func_77973_b() == seed.func_77973_b() && stack.func_77960_j() == seed.func_77960_j()) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        uniqueSeeds.add(seed);
                    }
                }
            }

            int count = uniqueSeeds.size();
            // Keeps the index choice below away from an empty list.
            if (count > 0) {
                // Cycle every 5 seconds (5000 ms)
                int index = (int) (Minecraft.func_71386_F() / 5000.0 % count);
                // The clock in milliseconds divided by 5000 advances by one every five seconds,
                // and the remainder keeps it in 0..count-1. With three kinds at 12000 ms, 2.4 % 3
                // = 2.4, which truncates to index 2. Adding or removing a kind can change which
                // seed is on screen immediately.
                ItemStack seedToShow = uniqueSeeds.get(index);

                GlStateManager.func_179094_E();
                GlStateManager.func_179137_b(x + 0.5, y + 0.5, z + 0.5);

                // Sine-wave floating animation (bobbing up and down by 0.04 blocks)
                double floatOffset = Math.sin(systemTime * 1.5) * 0.04;
                // Bobs within ±0.04 blocks of the centre, with a period of 2π / 1.5, about 4.2
                // seconds.
                GlStateManager.func_179137_b(0.0, floatOffset, 0.0);

                // Slowly spin item around in place
                float itemSpin = (float) (systemTime * 40.0 % 360.0);
                // 40 degrees per second gives one full turn every 9 seconds.
                GlStateManager.func_179114_b(itemSpin, 0.0F, 1.0F, 0.0F);

                // Scale down item to fit cleanly inside the Greenhouse structure (approx 35% of normal size)
                double scale = 0.35;
                GlStateManager.func_179139_a(scale, scale, scale);

                GlStateManager.func_179147_l();

                // Render the item
                Minecraft.func_71410_x().func_175599_af().func_181564_a(seedToShow, ItemCameraTransforms.TransformType.FIXED);

                GlStateManager.func_179084_k();

                // Closes the level opened for the item, undoing the centring, bob, spin and scale
                // together. Nothing is opened or closed when no seed is shown.
                GlStateManager.func_179121_F();
            }
        }
    }
}
