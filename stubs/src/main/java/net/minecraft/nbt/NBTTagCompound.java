// Stand-in for Minecraft 1.12.2's NBTTagCompound: named tags in insertion order.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    /**
     * Entries keep insertion order and NBTBase.equals compares toString, so the same tags added in
     * another order are unequal here; Minecraft compares the maps, order aside.
     */
    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    @Override
    public byte func_74732_a() { return 10; }

    public Set<String> func_150296_c() { return tags.keySet(); }

    public void func_74782_a(String key, NBTBase tag) { tags.put(key, tag); }

    public boolean func_74764_b(String key) { return tags.containsKey(key); }

    /** hasKey with a type: 99 means any number. */
    public boolean func_150297_b(String key, int type) {
        NBTBase t = tags.get(key);
        if (t == null) return false;
        return t.func_74732_a() == type || type == 99 && t instanceof NBTPrimitive;
    }

    public void func_74768_a(String key, int v) { tags.put(key, new NBTTagInt(v)); }

    public void func_74772_a(String key, long v) { tags.put(key, new NBTTagLong(v)); }

    public void func_74780_a(String key, double v) { tags.put(key, new NBTTagDouble(v)); }

    /**
     * Booleans become int tags (type 3), not Minecraft's byte tags, so func_150297_b(key, 1) never
     * finds them.
     */
    public void func_74757_a(String key, boolean v) { tags.put(key, new NBTTagInt(v ? 1 : 0)); }

    public void func_74778_a(String key, String v) { tags.put(key, new NBTTagString(v)); }

    public void func_74783_a(String key, int[] v) { tags.put(key, new NBTTagIntArray(v)); }

    public void func_186854_a(String key, UUID id) {
        func_74772_a(key + "Most", id.getMostSignificantBits());
        func_74772_a(key + "Least", id.getLeastSignificantBits());
    }

    public UUID func_186857_a(String key) { return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least")); }

    public boolean func_186855_b(String key) {
        return func_150297_b(key + "Most", 99) && func_150297_b(key + "Least", 99);
    }

    public int func_74762_e(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTPrimitive ? ((NBTPrimitive) t).func_150287_d() : 0;
    }

    public long func_74763_f(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTPrimitive ? ((NBTPrimitive) t).func_150291_c() : 0L;
    }

    public double func_74769_h(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTPrimitive ? ((NBTPrimitive) t).func_150286_g() : 0.0D;
    }

    public boolean func_74767_n(String key) { return func_74762_e(key) != 0; }

    public String func_74779_i(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : "";
    }

    public int[] func_74759_k(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTTagIntArray ? ((NBTTagIntArray) t).func_150302_c() : new int[0];
    }

    public NBTTagCompound func_74775_l(String key) {
        NBTBase t = tags.get(key);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    public NBTTagList func_150295_c(String key, int type) {
        NBTBase t = tags.get(key);
        if (t instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) t;
            if (list.func_74745_c() == 0 || list.func_150303_d() == type) return list;
        }
        return new NBTTagList();
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) copy.tags.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) {
            out.writeByte(e.getValue().func_74732_a());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    void read(DataInput in) throws IOException {
        tags.clear();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF();
            NBTBase t = create(id);
            t.read(in);
            tags.put(key, t);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
