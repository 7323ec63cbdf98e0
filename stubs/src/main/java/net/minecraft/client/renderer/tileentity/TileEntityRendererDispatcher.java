// Stand-in for Minecraft 1.12.2's TileEntityRendererDispatcher: the renderers bound per tile entity class, run for a world on request.
package net.minecraft.client.renderer.tileentity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class TileEntityRendererDispatcher {
    public static final TileEntityRendererDispatcher instance = new TileEntityRendererDispatcher();

    /** Tile entity class to its renderer. */
    public final Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<? extends TileEntity>> renderers = new LinkedHashMap<>();

    /** The renderer for this class or its nearest superclass, or null. */
    @SuppressWarnings("unchecked")
    public <T extends TileEntity> TileEntitySpecialRenderer<T> getRenderer(Class<? extends TileEntity> type) {
        for (Class<?> c = type; c != null && TileEntity.class.isAssignableFrom(c); c = c.getSuperclass()) {
            TileEntitySpecialRenderer<? extends TileEntity> r = renderers.get(c);
            if (r != null) return (TileEntitySpecialRenderer<T>) r;
        }
        return null;
    }

    /**
     * Host: runs the bound renderer of every tile entity in the world once, with the effective
     * side CLIENT, at its position relative to the client player (absolute when there is none).
     * Returns how many renderers ran.
     */
    public int hostRenderAll(World world, float partialTicks) {
        int[] ran = {0};
        FMLCommonHandler.instance().runOnClient(() -> {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayer p = mc == null ? null : mc.field_71439_g;
            double cx = p == null ? 0 : p.field_70142_S + (p.field_70165_t - p.field_70142_S) * partialTicks;
            double cy = p == null ? 0 : p.field_70137_T + (p.field_70163_u - p.field_70137_T) * partialTicks;
            double cz = p == null ? 0 : p.field_70136_U + (p.field_70161_v - p.field_70136_U) * partialTicks;
            for (TileEntity te : new ArrayList<>(world.field_147482_g)) {
                TileEntitySpecialRenderer<TileEntity> r = getRenderer(te.getClass());
                if (r == null) continue;
                BlockPos pos = te.func_174877_v();
                r.func_192841_a(te, pos.func_177958_n() - cx, pos.func_177956_o() - cy, pos.func_177952_p() - cz, partialTicks, -1, 1.0F);
                ran[0]++;
            }
        });
        return ran[0];
    }
}
