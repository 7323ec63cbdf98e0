// Stand-in for Minecraft 1.12.2's RenderLiving: a living-entity renderer with a model and a shadow size.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.EntityLiving;

public abstract class RenderLiving<T extends EntityLiving> extends Render<T> {
    protected ModelBase mainModel;
    protected float shadowSize;

    public RenderLiving(RenderManager manager, ModelBase model, float shadowSize) {
        super(manager);
        this.mainModel = model;
        this.shadowSize = shadowSize;
    }
}
