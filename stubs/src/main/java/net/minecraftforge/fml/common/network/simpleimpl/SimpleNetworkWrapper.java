// Stand-in for Forge 1.12.2's SimpleNetworkWrapper: each message is encoded with toBytes, decoded into a fresh instance and handled on the other side.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private static final class Registration {
        final IMessageHandler<IMessage, IMessage> handler;
        final Class<? extends IMessage> type;
        final int discriminator;
        final Side side;

        Registration(IMessageHandler<IMessage, IMessage> handler, Class<? extends IMessage> type, int discriminator, Side side) {
            this.handler = handler;
            this.type = type;
            this.discriminator = discriminator;
            this.side = side;
        }
    }

    private final String name;
    private final List<Registration> registrations = new ArrayList<>();
    /** Host: every message sent, as "side:MessageClass", for a run to print. */
    public final List<String> sent = new ArrayList<>();

    public SimpleNetworkWrapper(String name) { this.name = name; }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            registrations.add(new Registration((IMessageHandler<IMessage, IMessage>) handler.getDeclaredConstructor().newInstance(), type, discriminator, side));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public int size() { return registrations.size(); }

    public void sendToServer(IMessage message) {
        EntityPlayerMP player = (EntityPlayerMP) Minecraft.func_71410_x().field_71439_g;
        // Handled at once on the calling thread; Forge sends the packet over the network and its
        // handler runs later on the netty thread.
        deliver(message, Side.SERVER, player);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        // Messages to any player other than the local client player are dropped here; Forge sends
        // to that player's connection.
        if (Minecraft.func_71410_x() != null && Minecraft.func_71410_x().field_71439_g == player) deliver(message, Side.CLIENT, player);
    }

    private void deliver(IMessage message, Side side, EntityPlayerMP player) {
        for (Registration r : registrations) {
            if (r.type != message.getClass() || r.side != side) continue;
            sent.add(side + ":" + message.getClass().getSimpleName());
            ByteBuf buf = Unpooled.buffer();
            buf.writeByte(r.discriminator);
            message.toBytes(buf);
            IMessage copy;
            try {
                copy = r.type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            buf.readByte();
            copy.fromBytes(buf);
            FMLCommonHandler fml = FMLCommonHandler.instance();
            Side before = fml.getEffectiveSide();
            fml.setEffectiveSide(side);
            try {
                IMessage reply = r.handler.onMessage(copy, new MessageContext(side, player.field_71135_a));
                if (reply != null) deliver(reply, side == Side.SERVER ? Side.CLIENT : Side.SERVER, player);
            } finally {
                fml.setEffectiveSide(before);
            }
        }
    }

    @Override
    public String toString() { return name; }
}
