/*
 * Asks the server to start construction on the station at a position. After the loaded and
 * proximity checks, the handler tests the tile entity against six station classes in turn and
 * calls startConstruction on the first match. Unlike crop selection, this handler makes no
 * getState() test before the call.
 */
package com.norlarel.network;

import com.norlarel.tileentity.TileEntityButcherStation;
import com.norlarel.tileentity.TileEntityFarmerStation;
import com.norlarel.tileentity.TileEntityForesterStation;
import com.norlarel.tileentity.TileEntityGardenerStation;
import com.norlarel.tileentity.TileEntityLibrarianStation;
import com.norlarel.tileentity.TileEntityShepherdStation;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketStartConstruction implements IMessage {
    private BlockPos pos;

    public PacketStartConstruction() {}
    public PacketStartConstruction(BlockPos pos) { this.pos = pos; }

    @Override
    public void fromBytes(ByteBuf buf) { this.pos = BlockPos.func_177969_a(buf.readLong()); }

    @Override
    public void toBytes(ByteBuf buf) { buf.writeLong(pos.func_177986_g()); }

    public static class Handler implements IMessageHandler<PacketStartConstruction, IMessage> {
        @Override
        public IMessage onMessage(PacketStartConstruction message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                World world = player.field_70170_p;
                // Same gate as the other station packets: func_175667_e must accept the position,
                // and func_70092_e to the block centre must be at most 64.0. For pos (0, 70, 0)
                // the centre is (0.5, 70.5, 0.5).
                if (world.func_175667_e(message.pos) && player.func_70092_e(message.pos.func_177958_n() + 0.5, message.pos.func_177956_o() + 0.5,
                        message.pos.func_177952_p() + 0.5) <= 64.0D) {
                    // A null tile entity fails every instanceof below, so the packet is silently
                    // ignored.
                    TileEntity te = world.func_175625_s(message.pos);
                    
                    // Check từng loại Station
                    if (te instanceof TileEntityFarmerStation) {
                        TileEntityFarmerStation station = (TileEntityFarmerStation) te;
                        station.startConstruction();
                    } 
                    else if (te instanceof TileEntityForesterStation) {
                        TileEntityForesterStation station = (TileEntityForesterStation) te;
                        station.startConstruction();
                    }
                    else if (te instanceof TileEntityGardenerStation) {
                        TileEntityGardenerStation station = (TileEntityGardenerStation) te;
                        station.startConstruction();
                    }
                    else if (te instanceof TileEntityButcherStation) {
                        TileEntityButcherStation station = (TileEntityButcherStation) te;
                        station.startConstruction();
                    }
                    else if (te instanceof TileEntityShepherdStation) {
                        TileEntityShepherdStation station = (TileEntityShepherdStation) te;
                        station.startConstruction();
                    }
                    else if (te instanceof TileEntityLibrarianStation) {
                        TileEntityLibrarianStation station = (TileEntityLibrarianStation) te;
                        station.startConstruction();
                    }
                }
            });
            // Returning null means no reply packet goes back to the client.
            return null;
        }
    }
}
