// Stand-in for Minecraft 1.12.2's BlockStairs: stairs with horizontal FACING and HALF (no vanilla stairs are used here).
package net.minecraft.block;

import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;

public class BlockStairs extends Block {
    public static final PropertyDirection field_176309_a = BlockHorizontal.field_185512_D;
    public static final PropertyEnum<EnumHalf> field_176308_b = PropertyEnum.func_177709_a("half", EnumHalf.class);

    protected BlockStairs(IBlockState modelState) {
        super(modelState.func_185904_a());
        func_180632_j(func_176223_P().func_177226_a(field_176309_a, EnumFacing.NORTH).func_177226_a(field_176308_b, EnumHalf.BOTTOM));
    }

    /**
     * Only facing and half make up the state here; Minecraft's stairs also have a shape property
     * (straight, inner or outer corner) that depends on neighbouring stairs.
     */
    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176309_a, field_176308_b); }

    /** Bits 0-1: 0 east, 1 west, 2 south, 3 north; bit 2 the top half. */
    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176309_a, EnumFacing.func_82600_a(5 - (meta & 3)))
                .func_177226_a(field_176308_b, (meta & 4) != 0 ? EnumHalf.TOP : EnumHalf.BOTTOM);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        int meta = 5 - state.func_177229_b(field_176309_a).func_176745_a();
        return state.func_177229_b(field_176308_b) == EnumHalf.TOP ? meta | 4 : meta;
    }

    public enum EnumHalf implements IStringSerializable {
        TOP("top"), BOTTOM("bottom");

        private final String name;

        EnumHalf(String name) { this.name = name; }

        @Override
        public String func_176610_l() { return name; }
    }
}
