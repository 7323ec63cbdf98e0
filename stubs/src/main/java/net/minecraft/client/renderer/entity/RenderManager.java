// Stand-in for Minecraft 1.12.2's RenderManager: holds the entity renderer built for each entity class.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class RenderManager {
    /** Host: entity class to its renderer (filled by RenderingRegistry.hostBuildRenderers). */
    public final Map<Class<? extends Entity>, Render<? extends Entity>> hostRenderers = new LinkedHashMap<>();

    /** Host: the renderer for this entity's class or its nearest superclass, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> hostRendererFor(T entity) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            Render<? extends Entity> r = hostRenderers.get(c);
            if (r != null) return (Render<T>) r;
        }
        return null;
    }
}
