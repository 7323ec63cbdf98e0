// Stand-in for Minecraft 1.12.2's TileEntitySpecialRenderer: a per-class tile entity renderer.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.tileentity.TileEntity;

public abstract class TileEntitySpecialRenderer<T extends TileEntity> {
    /** render: x, y, z are the tile entity's position relative to the camera. */
    public void func_192841_a(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
    }
}
