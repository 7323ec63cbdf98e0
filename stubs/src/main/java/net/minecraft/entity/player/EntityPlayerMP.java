// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server player; as a container listener it feeds the open screen's container.
package net.minecraft.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.NonNullList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class EntityPlayerMP extends EntityPlayer implements IContainerListener {
    public NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);
    public int currentWindowId;

    public EntityPlayerMP(WorldServer world, String name) { super(world, name); }

    public WorldServer func_71121_q() { return (WorldServer) field_70170_p; }

    /** The container of the screen on show, when it is the client copy of the given server container. */
    private static Container clientCopy(Container server) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || !(mc.field_71462_r instanceof GuiContainer)) return null;
        Container client = ((GuiContainer) mc.field_71462_r).field_147002_h;
        return client != server && client.field_75152_c == server.field_75152_c ? client : null;
    }

    @Override
    public void func_71110_a(Container container, NonNullList<ItemStack> items) {
        for (int i = 0; i < items.size(); i++) func_71111_a(container, i, items.get(i));
    }

    /** The client copy shows the same inventories here, so a slot is only written when it differs. */
    @Override
    public void func_71111_a(Container container, int slot, ItemStack stack) {
        Container client = clientCopy(container);
        if (client == null || slot >= client.field_75151_b.size()) return;
        if (!ItemStack.func_77989_b(client.func_75139_a(slot).func_75211_c(), stack)) client.func_75141_a(slot, stack.func_77946_l());
    }

    @Override
    public void func_71112_a(Container container, int id, int value) {
        Container client = clientCopy(container);
        if (client == null) return;
        Side before = FMLCommonHandler.instance().getEffectiveSide();
        FMLCommonHandler.instance().setEffectiveSide(Side.CLIENT);
        try {
            client.func_75137_b(id, value);
        } finally {
            FMLCommonHandler.instance().setEffectiveSide(before);
        }
    }
}
