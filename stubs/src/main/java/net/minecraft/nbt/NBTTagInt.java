// Stand-in for Minecraft 1.12.2's NBTTagInt.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTPrimitive {
    private int data;

    public NBTTagInt(int data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 3; }

    @Override
    public NBTBase func_74737_b() { return new NBTTagInt(data); }

    @Override
    void write(DataOutput out) throws IOException { out.writeInt(data); }

    /**
     * Reads four bytes with no NBT size tracking, unlike Minecraft.
     */
    @Override
    void read(DataInput in) throws IOException { data = in.readInt(); }

    @Override
    public long func_150291_c() { return data; }

    @Override
    public String toString() { return String.valueOf(data); }
}
