// Stand-in for Minecraft 1.12.2's PacketBuffer: a ByteBuf with NBT reading and writing.
package net.minecraft.network;

import java.io.IOException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;

public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) { this.buf = buf; }

    public PacketBuffer func_150786_a(NBTTagCompound nbt) {
        try {
            if (nbt == null) buf.writeByte(0);
            else NBTBase.writeRoot(nbt, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    /**
     * No size limit applies, where Minecraft caps a read compound at 2097152 bytes.
     */
    public NBTTagCompound func_150793_b() throws IOException {
        return NBTBase.readRoot(new ByteBufInputStream(buf));
    }
}
