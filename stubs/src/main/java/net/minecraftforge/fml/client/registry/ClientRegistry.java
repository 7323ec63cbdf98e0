// Stand-in for Forge 1.12.2's ClientRegistry: binds a special renderer to a tile entity class.
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

public class ClientRegistry {
    public static <T extends TileEntity> void bindTileEntitySpecialRenderer(Class<T> tileEntityClass, TileEntitySpecialRenderer<? super T> renderer) {
        TileEntityRendererDispatcher.instance.renderers.put(tileEntityClass, renderer);
    }
}
