// Stand-in for Minecraft 1.12.2's BlockLog: a wood log with LOG_AXIS; breaking it tells nearby leaves to check for decay.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class BlockLog extends Block {
    public static final PropertyEnum<EnumAxis> field_176299_a = PropertyEnum.func_177709_a("axis", EnumAxis.class);

    public BlockLog() {
        super(Material.field_151575_d);
        func_149672_a(SoundType.field_185848_a);
    }

    /** Marks the leaves within four blocks to check whether they still hold on to a log. */
    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    BlockPos p = pos.func_177982_a(dx, dy, dz);
                    IBlockState s = world.func_180495_p(p);
                    if (s.func_177230_c() instanceof BlockLeaves && !s.func_177229_b(BlockLeaves.field_176236_b)) {
                        world.func_180501_a(p, s.func_177226_a(BlockLeaves.field_176236_b, true), 4);
                    }
                }
            }
        }
    }

    public enum EnumAxis implements IStringSerializable {
        X("x"), Y("y"), Z("z"), NONE("none");

        private final String name;

        EnumAxis(String name) { this.name = name; }

        @Override
        public String func_176610_l() { return name; }

        @Override
        public String toString() { return name; }
    }
}
