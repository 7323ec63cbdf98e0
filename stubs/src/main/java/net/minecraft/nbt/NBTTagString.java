// Stand-in for Minecraft 1.12.2's NBTTagString.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
    private String data;

    public NBTTagString(String data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 8; }

    @Override
    public NBTBase func_74737_b() { return new NBTTagString(data); }

    @Override
    void write(DataOutput out) throws IOException { out.writeUTF(data); }

    @Override
    void read(DataInput in) throws IOException { data = in.readUTF(); }

    public String func_150285_a_() { return data; }

    /**
     * Quotes and backslashes inside are not escaped, unlike Minecraft.
     */
    @Override
    public String toString() { return "\"" + data + "\""; }
}
