// Stand-in for Forge 1.12.2's NetworkRegistry: message channels and GUI handlers, and openGui's two halves.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<Object, IGuiHandler> guiHandlers = new HashMap<>();
    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        SimpleNetworkWrapper channel = new SimpleNetworkWrapper(name);
        // A repeated name replaces the old channel here; Forge throws.
        channels.put(name, channel);
        return channel;
    }

    /** Host: a channel made by newSimpleChannel. */
    public SimpleNetworkWrapper getChannel(String name) { return channels.get(name); }

    public void registerGuiHandler(Object mod, IGuiHandler handler) { guiHandlers.put(mod, handler); }

    public IGuiHandler getGuiHandler(Object mod) { return guiHandlers.get(mod); }

    /** Server half: the container becomes the player's open container with the player listening; client half: the screen is shown. */
    public void openGui(EntityPlayer player, Object mod, int id, World world, int x, int y, int z) {
        IGuiHandler handler = guiHandlers.get(mod);
        // A player that is not an EntityPlayerMP returns here; Forge's client-side openGui shows
        // the screen directly.
        if (handler == null || !(player instanceof EntityPlayerMP)) return;
        EntityPlayerMP mp = (EntityPlayerMP) player;
        Object server = handler.getServerGuiElement(id, player, world, x, y, z);
        if (!(server instanceof Container)) return;
        if (player.field_71070_bA != null) player.func_71053_j();
        Container container = (Container) server;
        container.field_75152_c = ++mp.currentWindowId;
        player.field_71070_bA = container;
        // Forge sends an open-GUI packet; here the client screen is only built in-process, for the
        // local player.
        if (Minecraft.func_71410_x() == null || Minecraft.func_71410_x().field_71439_g != player) {
            container.func_75132_a(mp);
            return;
        }
        Object[] screen = new Object[1];
        FMLCommonHandler.instance().runOnClient(() -> screen[0] = handler.getClientGuiElement(id, player, world, x, y, z));
        if (screen[0] == null) return;
        FMLCommonHandler.instance().showGuiScreen(screen[0]);
        if (screen[0] instanceof net.minecraft.client.gui.inventory.GuiContainer) {
            ((net.minecraft.client.gui.inventory.GuiContainer) screen[0]).field_147002_h.field_75152_c = container.field_75152_c;
        }
        container.func_75132_a(mp);
    }
}
