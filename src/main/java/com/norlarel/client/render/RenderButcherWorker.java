package com.norlarel.client.render;

import com.norlarel.entity.EntityButcherWorker;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the butcher worker with the stock biped model and a 0.5 shadow size. The texture path
 * resolves under the norlarel asset namespace.
 */
public class RenderButcherWorker extends RenderLiving<EntityButcherWorker> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("norlarel", "textures/entity/butcher_worker.png");

    /**
     * The factory form lets the renderer be built later, once a RenderManager is supplied.
     */
    public static class Factory implements IRenderFactory<EntityButcherWorker> {
        @Override public Render<? super EntityButcherWorker> createRenderFor(RenderManager manager) {
            return new RenderButcherWorker(manager);
        }
    }

    public RenderButcherWorker(RenderManager manager) { super(manager, new ModelBiped(), 0.5F); }
    /**
     * Returns the same texture for every entity, so individual butcher workers never look
     * different.
     */
    @Override protected ResourceLocation func_110775_a(EntityButcherWorker entity) { return TEXTURE; }
}
