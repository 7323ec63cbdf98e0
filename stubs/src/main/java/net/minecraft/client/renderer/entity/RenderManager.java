// Stand-in for Minecraft 1.12.2's RenderManager: holds the entity renderer built for each entity class.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class RenderManager {
    /** Host: entity class to its renderer (filled by RenderingRegistry.hostBuildRenderers). */
    public final Map<Class<? extends Entity>, Render<? extends Entity>> hostRenderers = new LinkedHashMap<>();

}
