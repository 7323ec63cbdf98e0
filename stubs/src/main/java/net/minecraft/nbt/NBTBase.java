// Stand-in for Minecraft 1.12.2's NBTBase: a named-binary-tag value, with the NBT binary format.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();

    abstract void write(DataOutput out) throws IOException;

    abstract void read(DataInput in) throws IOException;

    static NBTBase create(byte id) {
        switch (id) {
            case 3: return new NBTTagInt(0);
            case 4: return new NBTTagLong(0);
            case 6: return new NBTTagDouble(0);
            case 8: return new NBTTagString("");
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            case 11: return new NBTTagIntArray(new int[0]);
            default: throw new IllegalArgumentException("Unknown NBT type " + id);
        }
    }

    /** Writes a root compound (type, empty name, body). */
    public static void writeRoot(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        tag.write(out);
    }

    /** Reads a root compound written by writeRoot; null for the end tag. */
    public static NBTTagCompound readRoot(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id == 0) return null;
        in.readUTF();
        NBTTagCompound tag = new NBTTagCompound();
        tag.read(in);
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && toString().equals(o.toString());
    }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
