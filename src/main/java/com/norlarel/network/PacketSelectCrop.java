/*
 * Lets a client choose a crop index for a farmer, forester or gardener station at a position. The
 * handler acts only when the position passes func_175667_e and the player is close. It then
 * dispatches on the tile entity's class and changes the selection only while getState() returns 0.
 * Any other tile type, or a station in another state, leaves the world unchanged and no reply is
 * sent.
 */
package com.norlarel.network;

import com.norlarel.tileentity.TileEntityFarmerStation;
import com.norlarel.tileentity.TileEntityForesterStation;
import com.norlarel.tileentity.TileEntityGardenerStation;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketSelectCrop implements IMessage {
    private BlockPos pos;
    private int cropIndex;

    public PacketSelectCrop() {}
    public PacketSelectCrop(BlockPos pos, int cropIndex) { 
        this.pos = pos; 
        this.cropIndex = cropIndex;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads the packed position long, then the index int, matching the order toBytes writes.
        this.pos = BlockPos.func_177969_a(buf.readLong());
        this.cropIndex = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeLong(pos.func_177986_g());
        buf.writeInt(cropIndex);
    }

    public static class Handler implements IMessageHandler<PacketSelectCrop, IMessage> {
        @Override
        public IMessage onMessage(PacketSelectCrop message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                World world = player.field_70170_p;
                // The func_70092_e value from the player to the block centre must be at most 64.0.
                // For pos (10, 64, -3) the centre tested is (10.5, 64.5, -2.5).
                if (world.func_175667_e(message.pos) && player.func_70092_e(message.pos.func_177958_n() + 0.5, message.pos.func_177956_o() + 0.5,
                        message.pos.func_177952_p() + 0.5) <= 64.0D) {
                    // A position with no tile entity gives null here, which fails every instanceof
                    // below, so nothing happens.
                    TileEntity te = world.func_175625_s(message.pos);
                    
                    // Check các Station có method setSelectedCrop
                    if (te instanceof TileEntityFarmerStation) {
                        TileEntityFarmerStation station = (TileEntityFarmerStation) te;
                        if (station.getState() == 0) { // Chỉ cho đổi khi chưa xây
                            // cropIndex is forwarded unchanged; this handler does not bound it.
                            station.setSelectedCrop(message.cropIndex);
                        }
                    } 
                    else if (te instanceof TileEntityForesterStation) {
                        TileEntityForesterStation station = (TileEntityForesterStation) te;
                        if (station.getState() == 0) {
                            station.setSelectedCrop(message.cropIndex);
                        }
                    }
                    else if (te instanceof TileEntityGardenerStation) {
                        TileEntityGardenerStation station = (TileEntityGardenerStation) te;
                        if (station.getState() == 0) {
                            station.setSelectedCrop(message.cropIndex);
                        }
                    }
                }
            });
            return null;
        }
    }
}
