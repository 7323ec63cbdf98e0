/*
 * Asks the server to delete one named limit from LimitManager and then resend the limits to the
 * requesting player. The key travels as a UTF-8 string. The handler does its work inside
 * func_152344_a and drops the request unless the player holds ModItems.CONFIGURATOR in either
 * hand.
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

public class PacketRemoveLimit implements IMessage {
    private String key;

    public PacketRemoveLimit() {}
    public PacketRemoveLimit(String key) { this.key = key; }

    @Override
    public void fromBytes(ByteBuf buf) { this.key = ByteBufUtils.readUTF8String(buf); }

    @Override
    public void toBytes(ByteBuf buf) { ByteBufUtils.writeUTF8String(buf, key); }

    public static class Handler implements IMessageHandler<PacketRemoveLimit, IMessage> {
        @Override
        public IMessage onMessage(PacketRemoveLimit message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // The request goes ahead if either hand holds the configurator. It only returns
                // early when both hands lack it.
                if (player.func_184586_b(EnumHand.MAIN_HAND).func_77973_b() != ModItems.CONFIGURATOR
                        && player.func_184586_b(EnumHand.OFF_HAND).func_77973_b() != ModItems.CONFIGURATOR) return;
                // The key is passed as received. Removal and write happen before the sync, so the
                // sync carries the table after the removal.
                LimitManager.removeLimitAndWrite(message.key);
                
                // Gửi ngay dữ liệu mới về cho Client để GUI tự refresh
                LimitManager.syncToPlayer(player);
            });
            return null;
        }
    }
}
