// Stand-in for Minecraft 1.12.2's BlockPos: an immutable block position.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class BlockPos extends Vec3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(double x, double y, double z) { super((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public BlockPos(Entity e) { this(e.field_70165_t, e.field_70163_u, e.field_70161_v); }

    public BlockPos(Vec3i v) { super(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

    /**
     * Always builds a new BlockPos here, unlike Minecraft, which returns this same object when all
     * three offsets are zero.
     */
    public BlockPos func_177982_a(int dx, int dy, int dz) {
        return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
    }

    public BlockPos func_177984_a() { return func_177981_b(1); }

    public BlockPos func_177981_b(int n) { return func_177982_a(0, n, 0); }

    public BlockPos func_177977_b() { return func_177979_c(1); }

    public BlockPos func_177979_c(int n) { return func_177982_a(0, -n, 0); }

    public BlockPos func_177976_e() { return func_177972_a(EnumFacing.WEST); }

    public BlockPos func_177972_a(EnumFacing f) { return func_177967_a(f, 1); }

    public BlockPos func_177967_a(EnumFacing f, int n) {
        return func_177982_a(f.func_82601_c() * n, f.func_96559_d() * n, f.func_82599_e() * n);
    }

    /** Packs x and z in 26 bits each and y in 12, as the game does. */
    public long func_177986_g() {
        return ((long) func_177958_n() & 0x3FFFFFFL) << 38 | ((long) func_177956_o() & 0xFFFL) << 26 | ((long) func_177952_p() & 0x3FFFFFFL);
    }

    public static BlockPos func_177969_a(long v) {
        int x = (int) (v << 0 >> 38);
        int y = (int) (v << 26 >> 52);
        int z = (int) (v << 38 >> 38);
        return new BlockPos(x, y, z);
    }
}
