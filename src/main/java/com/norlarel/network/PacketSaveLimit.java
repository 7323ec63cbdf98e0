/*
 * Sends one key and a long value from client to server, where LimitManager stores the pair and the
 * sender's limits are synced back. On the wire it is the UTF-8 key followed by the 8-byte value,
 * and fromBytes reads them back in that order. Each side must keep that order, or the value would
 * be read from the key's bytes.
 */
package com.norlarel.network;

import com.norlarel.init.ModItems;
import com.norlarel.util.LimitManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketSaveLimit implements IMessage {
    private String key;
    private long value;

    public PacketSaveLimit() {}
    public PacketSaveLimit(String key, long value) { this.key = key; this.value = value; }

    @Override
    public void fromBytes(ByteBuf buf) { 
        this.key = ByteBufUtils.readUTF8String(buf);
        this.value = buf.readLong(); 
    }

    @Override
    public void toBytes(ByteBuf buf) { 
        ByteBufUtils.writeUTF8String(buf, key);
        buf.writeLong(value); 
    }

    public static class Handler implements IMessageHandler<PacketSaveLimit, IMessage> {
        @Override
        public IMessage onMessage(PacketSaveLimit message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // Only a player holding the configurator may change the limits.
                if (player.func_184586_b(EnumHand.MAIN_HAND).func_77973_b() != ModItems.CONFIGURATOR
                        && player.func_184586_b(EnumHand.OFF_HAND).func_77973_b() != ModItems.CONFIGURATOR) return;
                // The value is forwarded exactly as sent, with no range check in this handler.
                // Saving comes first so the syncToPlayer call on the next line sends the updated
                // table back to this same player.
                LimitManager.saveLimitAndWrite(message.key, message.value);
                LimitManager.syncToPlayer(player);
            });
            return null;
        }
    }
}
