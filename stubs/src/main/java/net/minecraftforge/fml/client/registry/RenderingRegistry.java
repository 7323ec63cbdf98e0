// Stand-in for Forge 1.12.2's RenderingRegistry: keeps the entity render factories until the host builds the renderers.
package net.minecraftforge.fml.client.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;

public class RenderingRegistry {
    private static final Map<Class<? extends Entity>, IRenderFactory<? extends Entity>> FACTORIES = new LinkedHashMap<>();

    public static <T extends Entity> void registerEntityRenderingHandler(Class<T> entityClass, IRenderFactory<? super T> factory) {
        FACTORIES.put(entityClass, factory);
    }

    /** Host: builds every registered renderer into the manager (as Forge does once the manager exists). */
    public static void hostBuildRenderers(RenderManager manager) {
        for (Map.Entry<Class<? extends Entity>, IRenderFactory<? extends Entity>> e : FACTORIES.entrySet()) {
            manager.hostRenderers.put(e.getKey(), e.getValue().createRenderFor(manager));
        }
    }
}
