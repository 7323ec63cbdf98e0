// Stand-in for Minecraft 1.12.2's NBTTagIntArray.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
    private int[] data;

    public NBTTagIntArray(int[] data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 11; }

    @Override
    public NBTBase func_74737_b() { return new NBTTagIntArray(data.clone()); }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }

    @Override
    void read(DataInput in) throws IOException {
        data = new int[in.readInt()];
        for (int i = 0; i < data.length; i++) data[i] = in.readInt();
    }

    public int[] func_150302_c() { return data; }

    /**
     * Prints as [1, 2, 3]; Minecraft prints [I;1,2,3].
     */
    @Override
    public String toString() { return Arrays.toString(data); }
}
