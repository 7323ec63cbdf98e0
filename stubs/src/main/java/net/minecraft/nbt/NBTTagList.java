// Stand-in for Minecraft 1.12.2's NBTTagList: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<>();
    private byte tagType = 0;

    @Override
    public byte func_74732_a() { return 9; }

    public void func_74742_a(NBTBase tag) {
        if (tagType == 0) tagType = tag.func_74732_a();
        else if (tagType != tag.func_74732_a()) return;
        tags.add(tag);
    }

    public NBTTagCompound func_150305_b(int i) {
        if (i >= 0 && i < tags.size() && tags.get(i) instanceof NBTTagCompound) return (NBTTagCompound) tags.get(i);
        return new NBTTagCompound();
    }

    /**
     * An out-of-range index gives null here; Minecraft returns a new end tag.
     */
    public NBTBase func_179238_g(int i) { return i >= 0 && i < tags.size() ? tags.get(i) : null; }

    public int func_74745_c() { return tags.size(); }

    public int func_150303_d() { return tagType; }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase t : tags) copy.func_74742_a(t.func_74737_b());
        return copy;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(tags.isEmpty() ? 0 : tagType);
        out.writeInt(tags.size());
        for (NBTBase t : tags) t.write(out);
    }

    @Override
    void read(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        tags.clear();
        tagType = type;
        for (int i = 0; i < n; i++) {
            NBTBase t = create(type);
            t.read(in);
            tags.add(t);
        }
    }

    @Override
    public String toString() { return tags.toString(); }
}
