/*
 * Supplies one fixed texture for every librarian worker, and a Factory that turns the
 * RenderManager it is given into a new renderer.
 */
package com.norlarel.client.render;

import com.norlarel.entity.EntityLibrarianWorker;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Librarian worker drawn as a biped with a 0.5 shadow size. The texture is looked up in the
 * norlarel namespace.
 */
public class RenderLibrarianWorker extends RenderLiving<EntityLibrarianWorker> {
    /**
     * Static and final, so all renderer instances share this single location object.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("norlarel", "textures/entity/librarian_worker.png");

    public RenderLibrarianWorker(RenderManager manager) { super(manager, new ModelBiped(), 0.5F); }

    /**
     * Ignores e and always returns TEXTURE.
     */
    @Override protected ResourceLocation func_110775_a(EntityLibrarianWorker e) { return TEXTURE; }

    /**
     * Creates a fresh RenderLibrarianWorker on each call to createRenderFor.
     */
    public static class Factory implements IRenderFactory<EntityLibrarianWorker> {
        @Override public Render<? super EntityLibrarianWorker> createRenderFor(RenderManager m) { return new RenderLibrarianWorker(m); }
    }
}
