// Stand-in for Minecraft 1.12.2's Render: an entity renderer; only its texture choice is kept.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render<T extends Entity> {
    protected final RenderManager renderManager;

    protected Render(RenderManager manager) { this.renderManager = manager; }

    /** getEntityTexture. */
    protected abstract ResourceLocation func_110775_a(T entity);

    /** Host: draws the entity (nothing is drawn) and returns the texture its renderer binds for it. */
    @SuppressWarnings("unchecked")
    public ResourceLocation hostDraw(Entity entity) { return func_110775_a((T) entity); }

}
