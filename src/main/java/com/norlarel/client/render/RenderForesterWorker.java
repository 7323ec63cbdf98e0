/*
 * Gives every forester worker the same look. The nested Factory makes a new RenderForesterWorker
 * for each RenderManager it receives, and func_110775_a hands back the one shared texture.
 */
package com.norlarel.client.render;

import com.norlarel.entity.EntityForesterWorker;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Forester worker renderer: the stock biped model and a 0.5 shadow size, with the texture from the
 * norlarel assets.
 */
public class RenderForesterWorker extends RenderLiving<EntityForesterWorker> {
    /**
     * Static and final, so this one location object is shared by all renderer instances.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("norlarel", "textures/entity/forester_worker.png");

    public static class Factory implements IRenderFactory<EntityForesterWorker> {
        /**
         * Builds a new renderer on every call, using the manager it is given.
         */
        @Override public Render<? super EntityForesterWorker> createRenderFor(RenderManager manager) {
            return new RenderForesterWorker(manager);
        }
    }

    public RenderForesterWorker(RenderManager manager) { super(manager, new ModelBiped(), 0.5F); }
    @Override protected ResourceLocation func_110775_a(EntityForesterWorker entity) { return TEXTURE; }
}
