// Stand-in for Minecraft 1.12.2's EnumFacing: the six directions, horizontals ordered S, W, N, E.
package net.minecraft.util;

public enum EnumFacing implements IStringSerializable {
    DOWN(1, -1, "down", 0, -1, 0), UP(0, -1, "up", 0, 1, 0),
    NORTH(3, 2, "north", 0, 0, -1), SOUTH(2, 0, "south", 0, 0, 1),
    WEST(5, 1, "west", -1, 0, 0), EAST(4, 3, "east", 1, 0, 0);

    public static final EnumFacing[] field_82609_l = values();
    public static final EnumFacing[] field_176754_o = {SOUTH, WEST, NORTH, EAST};

    private final int opposite, horizontalIndex, dx, dy, dz;
    private final String name;

    EnumFacing(int opposite, int horizontalIndex, String name, int dx, int dy, int dz) {
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public EnumFacing func_176734_d() { return field_82609_l[opposite]; }

    public int func_176745_a() { return ordinal(); }

    public int func_176736_b() { return horizontalIndex; }

    public static EnumFacing func_176731_b(int index) { return field_176754_o[Math.abs(index % 4)]; }

    public static EnumFacing func_82600_a(int index) { return field_82609_l[Math.abs(index % 6)]; }

    /** Horizontal facing for a yaw in degrees. */
    public static EnumFacing func_176733_a(double yaw) { return func_176731_b((int) Math.floor(yaw / 90.0D + 0.5D) & 3); }

    /** Clockwise, seen from above. */
    public EnumFacing func_176746_e() {
        if (horizontalIndex < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return func_176731_b(horizontalIndex + 1);
    }

    public EnumFacing func_176735_f() {
        if (horizontalIndex < 0) throw new IllegalStateException("Unable to get CCW facing of " + this);
        return func_176731_b(horizontalIndex + 3);
    }

    public int func_82601_c() { return dx; }

    public int func_96559_d() { return dy; }

    public int func_82599_e() { return dz; }

    @Override
    public String func_176610_l() { return name; }

    @Override
    public String toString() { return name; }
}
