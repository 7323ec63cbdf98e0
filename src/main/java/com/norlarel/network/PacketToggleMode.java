/*
 * Flips one boolean setting on a greenhouse: modeType 0 inverts the auto-export flag and 1 inverts
 * the lock-seeds flag. The client only says which flag to flip, so the server reads the current
 * value and writes its opposite. Two packets in a row therefore restore the original value. The
 * handler applies the same loaded and proximity gate as the station packets before touching the
 * tile entity.
 */
package com.norlarel.network;

import com.norlarel.tileentity.TileEntityGreenhouse;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Packet đồng bộ trạng thái Toggle (Auto Export / Lock Seeds) từ Client lên Server.
 */
public class PacketToggleMode implements IMessage {
    private BlockPos pos;
    private int modeType; // 0: AutoExport, 1: LockSeeds

    public PacketToggleMode() {}

    public PacketToggleMode(BlockPos pos, int modeType) {
        this.pos = pos;
        this.modeType = modeType;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.pos = BlockPos.func_177969_a(buf.readLong());
        this.modeType = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(modeType);
    }

    public static class Handler implements IMessageHandler<PacketToggleMode, IMessage> {
        @Override
        public IMessage onMessage(PacketToggleMode message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            
            player.func_71121_q().func_152344_a(() -> {
                World world = player.field_70170_p;
                // Requires func_175667_e on the position and a func_70092_e value of at most 64.0
                // to the block centre, such as (3.5, 65.5, 8.5) for pos (3, 65, 8).
                if (world.func_175667_e(message.pos) && player.func_70092_e(message.pos.func_177958_n() + 0.5, message.pos.func_177956_o() + 0.5,
                        message.pos.func_177952_p() + 0.5) <= 64.0D) {
                    TileEntity te = world.func_175625_s(message.pos);
                    if (te instanceof TileEntityGreenhouse) {
                        TileEntityGreenhouse greenhouse = (TileEntityGreenhouse) te;
                        
                        // For example, if auto-export is true, modeType 0 sets it to false. Any
                        // modeType other than 0 or 1 changes neither flag.
                        if (message.modeType == 0) {
                            greenhouse.setAutoExport(!greenhouse.isAutoExport());
                        } else if (message.modeType == 1) {
                            greenhouse.setLockSeeds(!greenhouse.isLockSeeds());
                        }
                        
                        // Runs after either branch, and also when modeType matched neither.
                        greenhouse.func_70296_d();
                    }
                }
            });
            
            return null;
        }
    }
}
