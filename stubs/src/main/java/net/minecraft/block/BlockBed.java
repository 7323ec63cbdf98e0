// Stand-in for Minecraft 1.12.2's BlockBed: a two-block bed with FACING, PART and OCCUPIED (never placed by the mod).
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;

public class BlockBed extends BlockHorizontal {
    public static final PropertyEnum<EnumPartType> field_176472_a = PropertyEnum.func_177709_a("part", EnumPartType.class);
    public static final PropertyBool field_176471_b = PropertyBool.func_177716_a("occupied");

    public BlockBed() {
        super(Material.field_151580_n);
        func_180632_j(func_176223_P().func_177226_a(field_185512_D, EnumFacing.NORTH).func_177226_a(field_176472_a, EnumPartType.FOOT)
                .func_177226_a(field_176471_b, false));
        func_149672_a(SoundType.field_185848_a);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_185512_D, field_176472_a, field_176471_b); }

    /** Bits 0-1 the horizontal facing, bit 2 occupied, bit 3 the head. */
    @Override
    public IBlockState func_176203_a(int meta) {
        // Occupied is read for either half here; Minecraft reads bit 2 only for the head and
        // leaves the foot unoccupied.
        return func_176223_P().func_177226_a(field_185512_D, EnumFacing.func_176731_b(meta))
                .func_177226_a(field_176472_a, (meta & 8) != 0 ? EnumPartType.HEAD : EnumPartType.FOOT)
                .func_177226_a(field_176471_b, (meta & 4) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        int meta = state.func_177229_b(field_185512_D).func_176736_b();
        if (state.func_177229_b(field_176472_a) == EnumPartType.HEAD) meta |= 8;
        if (state.func_177229_b(field_176471_b)) meta |= 4;
        return meta;
    }

    /**
     * Drops nothing for either half; Minecraft's head half drops a bed.
     */
    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_190931_a; }

    public enum EnumPartType implements IStringSerializable {
        HEAD("head"), FOOT("foot");

        private final String name;

        EnumPartType(String name) { this.name = name; }

        @Override
        public String func_176610_l() { return name; }
    }
}
