// Stand-in for Minecraft 1.12.2's DataSerializers (values are shared in one world, so nothing is encoded).
package net.minecraft.network.datasync;

import net.minecraft.util.math.BlockPos;

public class DataSerializers {
    public static final DataSerializer<Boolean> field_187198_h = new DataSerializer<Boolean>() { };
    public static final DataSerializer<BlockPos> field_187200_j = new DataSerializer<BlockPos>() { };
}
