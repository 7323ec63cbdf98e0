/*
 * Renders shepherd workers as stock bipeds with a 0.5 shadow size, drawing one texture from the
 * norlarel assets. The nested Factory returns a new renderer for the RenderManager passed in.
 */
package com.norlarel.client.render;

import com.norlarel.entity.EntityShepherdWorker;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderShepherdWorker extends RenderLiving<EntityShepherdWorker> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("norlarel", "textures/entity/shepherd_worker.png");

    public static class Factory implements IRenderFactory<EntityShepherdWorker> {
        @Override public Render<? super EntityShepherdWorker> createRenderFor(RenderManager manager) {
            return new RenderShepherdWorker(manager);
        }
    }

    public RenderShepherdWorker(RenderManager manager) { super(manager, new ModelBiped(), 0.5F); }
    /**
     * Returns the same texture whatever entity is passed, so all shepherds look alike.
     */
    @Override protected ResourceLocation func_110775_a(EntityShepherdWorker entity) { return TEXTURE; }
}
