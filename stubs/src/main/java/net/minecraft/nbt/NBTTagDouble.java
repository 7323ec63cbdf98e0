// Stand-in for Minecraft 1.12.2's NBTTagDouble.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTPrimitive {
    private double data;

    public NBTTagDouble(double data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 6; }

    @Override
    public NBTBase func_74737_b() { return new NBTTagDouble(data); }

    @Override
    void write(DataOutput out) throws IOException { out.writeDouble(data); }

    @Override
    void read(DataInput in) throws IOException { data = in.readDouble(); }

    /**
     * func_150287_d casts this long, so 3.0E9 gives -1294967296, not Minecraft's 2147483647.
     */
    @Override
    public long func_150291_c() { return (long) Math.floor(data); }

    @Override
    public double func_150286_g() { return data; }

    @Override
    public String toString() { return data + "d"; }
}
