// Stand-in for Minecraft 1.12.2's BlockDoor: a two-block door with FACING, OPEN and HALF (never placed by the mod).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;

/**
 * Unlike the real door, this stub has no hinge or powered properties, so the upper half keeps only
 * bit 3 of its meta.
 */
public class BlockDoor extends Block {
    public static final PropertyDirection field_176520_a = BlockHorizontal.field_185512_D;
    public static final PropertyBool field_176519_b = PropertyBool.func_177716_a("open");
    public static final PropertyEnum<EnumDoorHalf> field_176523_O = PropertyEnum.func_177709_a("half", EnumDoorHalf.class);

    protected BlockDoor(Material material) {
        super(material);
        func_180632_j(func_176223_P().func_177226_a(field_176520_a, EnumFacing.NORTH).func_177226_a(field_176519_b, false)
                .func_177226_a(field_176523_O, EnumDoorHalf.LOWER));
        func_149672_a(SoundType.field_185848_a);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176520_a, field_176519_b, field_176523_O); }

    /** Bit 3 marks the upper half; the lower half keeps its facing in bits 0-1 and open in bit 2. */
    @Override
    public IBlockState func_176203_a(int meta) {
        if ((meta & 8) != 0) return func_176223_P().func_177226_a(field_176523_O, EnumDoorHalf.UPPER);
        return func_176223_P().func_177226_a(field_176520_a, EnumFacing.func_176731_b(meta & 3).func_176735_f())
                .func_177226_a(field_176519_b, (meta & 4) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        if (state.func_177229_b(field_176523_O) == EnumDoorHalf.UPPER) return 8;
        int meta = state.func_177229_b(field_176520_a).func_176746_e().func_176736_b();
        return state.func_177229_b(field_176519_b) ? meta | 4 : meta;
    }

    /**
     * Both halves drop nothing here, while the real door's lower half drops its door item.
     */
    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_190931_a; }

    public enum EnumDoorHalf implements IStringSerializable {
        UPPER("upper"), LOWER("lower");

        private final String name;

        EnumDoorHalf(String name) { this.name = name; }

        @Override
        public String func_176610_l() { return name; }
    }
}
