/*
 * Renders gardener workers with the stock biped model, a 0.5 shadow size and one texture. The
 * nested Factory constructs the renderer from a supplied RenderManager.
 */
package com.norlarel.client.render;

import com.norlarel.entity.EntityGardenerWorker;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderGardenerWorker extends RenderLiving<EntityGardenerWorker> {
    /**
     * The path resolves inside the norlarel namespace, so the image sits under that mod's
     * textures/entity assets.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("norlarel", "textures/entity/gardener_worker.png");

    public static class Factory implements IRenderFactory<EntityGardenerWorker> {
        @Override public Render<? super EntityGardenerWorker> createRenderFor(RenderManager manager) {
            return new RenderGardenerWorker(manager);
        }
    }

    public RenderGardenerWorker(RenderManager manager) { super(manager, new ModelBiped(), 0.5F); }
    /**
     * The entity is never consulted, so all gardeners look the same.
     */
    @Override protected ResourceLocation func_110775_a(EntityGardenerWorker entity) { return TEXTURE; }
}
