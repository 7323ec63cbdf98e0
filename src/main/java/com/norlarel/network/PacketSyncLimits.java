/*
 * Carries the whole limit table from server to client as one NBT compound and replaces
 * LimitManager.clientLimits with it on the client. fromBytes reads the compound through a
 * PacketBuffer wrapped around the raw buffer. If that read throws IOException, the trace is
 * printed and data stays null.
 */
package com.norlarel.network;

import com.norlarel.util.LimitManager;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Packet đồng bộ dữ liệu Limits từ Server -> Client.
 * Sử dụng PacketBuffer để đọc/ghi NBTTagCompound.
 */
public class PacketSyncLimits implements IMessage {

    private NBTTagCompound data;

    public PacketSyncLimits() {}

    public PacketSyncLimits(NBTTagCompound data) {
        this.data = data;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        PacketBuffer packetBuffer = new PacketBuffer(buf);
        try {
            this.data = packetBuffer.func_150793_b();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {
        PacketBuffer packetBuffer = new PacketBuffer(buf);
        packetBuffer.func_150786_a(this.data);
    }

    public static class Handler implements IMessageHandler<PacketSyncLimits, IMessage> {

        @Override
        public IMessage onMessage(PacketSyncLimits message, MessageContext ctx) {
            // Runs on the client through func_152344_a on the Minecraft instance, not directly
            // inside onMessage.
            Minecraft.func_71410_x().func_152344_a(() -> {
                // clientLimits là public static trong LimitManager nên truy cập trực tiếp được
                LimitManager.clientLimits.clear();

                if (message.data != null) {
                    for (String key : message.data.func_150296_c()) {
                        // Every key is read as a long with func_74763_f, so a compound holding
                        // "wheat" = 500 gives the map entry wheat → 500.
                        long value = message.data.func_74763_f(key);
                        LimitManager.clientLimits.put(key, value);
                    }
                }
            });
            return null;
        }
    }
}
