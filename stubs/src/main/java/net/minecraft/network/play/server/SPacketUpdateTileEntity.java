// Stand-in for Minecraft 1.12.2's SPacketUpdateTileEntity: a tile entity's NBT for clients.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity {
    private final BlockPos pos;
    private final NBTTagCompound nbt;

    public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound nbt) {
        this.pos = pos;
        this.nbt = nbt;
    }

    public NBTTagCompound func_148857_g() { return nbt; }

}
