// Stand-in for Minecraft 1.12.2's NBTPrimitive: a numeric tag.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    public abstract long func_150291_c();

    public int func_150287_d() { return (int) func_150291_c(); }

    public double func_150286_g() { return func_150291_c(); }
}
