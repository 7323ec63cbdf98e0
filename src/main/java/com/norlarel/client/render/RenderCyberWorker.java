/*
 * Renders the cyber worker as a stock biped with a 0.5 shadow size and one fixed texture from the
 * norlarel assets. The nested Factory builds a renderer from whatever RenderManager it is handed.
 */
package com.norlarel.client.render;

import com.norlarel.entity.EntityCyberWorker;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderCyberWorker extends RenderLiving<EntityCyberWorker> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("norlarel", "textures/entity/cyber_worker.png");

    public static class Factory implements IRenderFactory<EntityCyberWorker> {
        @Override public Render<? super EntityCyberWorker> createRenderFor(RenderManager manager) {
            return new RenderCyberWorker(manager);
        }
    }

    public RenderCyberWorker(RenderManager manager) { super(manager, new ModelBiped(), 0.5F); }
    /**
     * Every cyber worker gets the same texture, because the entity argument is never read.
     */
    @Override protected ResourceLocation func_110775_a(EntityCyberWorker entity) { return TEXTURE; }
}
