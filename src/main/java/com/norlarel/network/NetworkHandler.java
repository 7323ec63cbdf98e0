/*
 * Creates the mod's "norlarel" channel and registers every packet type on it, each with its
 * handler class and the side that receives it. IDs come from one shared counter in call order, so
 * both ends must run the same init sequence for a message to decode as the right class.
 */
package com.norlarel.network;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class NetworkHandler {
    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("norlarel");
    /**
     * Counts up from 0 and is never reset. The order below gives PacketToggleMode id 0 through
     * PacketSelectCrop id 7, and a second init call would hand out 8 onward.
     */
    private static int discriminator = 0;

    public static void init() {
        // Toggle Mode
        INSTANCE.registerMessage(PacketToggleMode.Handler.class, PacketToggleMode.class, discriminator++, Side.SERVER);
        
        // GUI Packets
        INSTANCE.registerMessage(PacketOpenGui.Handler.class, PacketOpenGui.class, discriminator++, Side.SERVER);
        
        // Limit Manager Packets
        INSTANCE.registerMessage(PacketSyncLimits.Handler.class, PacketSyncLimits.class, discriminator++, Side.CLIENT);
        INSTANCE.registerMessage(PacketSaveLimit.Handler.class, PacketSaveLimit.class, discriminator++, Side.SERVER);
        INSTANCE.registerMessage(PacketRemoveLimit.Handler.class, PacketRemoveLimit.class, discriminator++, Side.SERVER);

        // --- Controller Limit & Construction ---
        INSTANCE.registerMessage(PacketUpdateControllerLimit.Handler.class, PacketUpdateControllerLimit.class, discriminator++, Side.SERVER);
        INSTANCE.registerMessage(PacketStartConstruction.Handler.class, PacketStartConstruction.class, discriminator++, Side.SERVER);
        
        // Packet chọn hạt giống
        INSTANCE.registerMessage(PacketSelectCrop.Handler.class, PacketSelectCrop.class, discriminator++, Side.SERVER);
    }
}
