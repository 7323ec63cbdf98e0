/*
 * Sends a slot index and a long limit for the farm controller at a position, and the server stores
 * them through setLimit. The handler takes the world from func_71121_q() for both the loaded check
 * and the tile lookup. It ignores positions that are unloaded, too far away, or hold a tile entity
 * of another type.
 */
package com.norlarel.network;

import com.norlarel.tileentity.TileEntityFarmController;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketUpdateControllerLimit implements IMessage {
    private BlockPos pos;
    private int index;
    private long limit;

    public PacketUpdateControllerLimit() {}
    public PacketUpdateControllerLimit(BlockPos pos, int index, long limit) {
        this.pos = pos;
        this.index = index;
        this.limit = limit;
    }

    /**
     * The wire layout is the packed position long, the index int, then the limit long, 20 bytes in
     * all. fromBytes must read them in that order.
     */
    @Override public void fromBytes(ByteBuf buf) {
        pos = BlockPos.func_177969_a(buf.readLong());
        index = buf.readInt();
        limit = buf.readLong();
    }

    @Override public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(index);
        buf.writeLong(limit);
    }

    public static class Handler implements IMessageHandler<PacketUpdateControllerLimit, IMessage> {
        @Override
        public IMessage onMessage(PacketUpdateControllerLimit message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // The player's func_70092_e value to the block centre must be at most 64.0.
                if (player.func_71121_q().func_175667_e(message.pos) && player.func_70092_e(message.pos.func_177958_n() + 0.5, message.pos.func_177956_o() + 0.5,
                        message.pos.func_177952_p() + 0.5) <= 64.0D) {
                    TileEntity te = player.func_71121_q().func_175625_s(message.pos);
                    if (te instanceof TileEntityFarmController) {
                        ((TileEntityFarmController) te).setLimit(message.index, message.limit);
                    }
                }
            });
            return null;
        }
    }
}
