/*
 * Carries a block position and a screen id from client to server, where the handler opens that
 * screen for the sending player at that position. The work runs in a lambda handed to
 * func_152344_a, and the screen only opens when func_175667_e accepts the position.
 */
package com.norlarel.network;

import com.norlarel.NorlaRel;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketOpenGui implements IMessage {
    private BlockPos pos;
    private int guiId;

    public PacketOpenGui() {}
    public PacketOpenGui(BlockPos pos, int guiId) { this.pos = pos; this.guiId = guiId; }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads in the same order toBytes writes: the position packed into one long, then the id,
        // 12 bytes in all.
        this.pos = BlockPos.func_177969_a(buf.readLong());
        this.guiId = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(guiId);
    }

    public static class Handler implements IMessageHandler<PacketOpenGui, IMessage> {
        @Override
        public IMessage onMessage(PacketOpenGui message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                World world = player.field_70170_p;
                if (world.func_175667_e(message.pos)) {
                    player.openGui(NorlaRel.instance, message.guiId, world, message.pos.func_177958_n(), message.pos.func_177956_o(), message.pos.func_177952_p());
                }
            });
            // Returning null sends no reply message back to the client.
            return null;
        }
    }
}
