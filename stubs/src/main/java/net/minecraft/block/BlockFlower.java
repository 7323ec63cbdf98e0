// Stand-in for Minecraft 1.12.2's BlockFlower: a flower block whose TYPE picks one of the flowers of its colour.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.IStringSerializable;

public abstract class BlockFlower extends BlockBush {
    protected BlockFlower() {
        func_180632_j(func_176223_P().func_177226_a(func_176494_l(), EnumFlowerType.func_176967_a(func_176495_j(), 0)));
    }

    /** Which colour group this block holds (yellow: dandelion; red: poppy and the rest). */
    public abstract EnumFlowerColor func_176495_j();

    /**
     * Abstract here, so each subclass must supply the property; in Minecraft this method is
     * concrete and lazily builds a "type" property limited to the block's colour group.
     */
    public abstract PropertyEnum<EnumFlowerType> func_176494_l();

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, func_176494_l()); }

    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(func_176494_l(), EnumFlowerType.func_176967_a(func_176495_j(), meta));
    }

    @Override
    public int func_176201_c(IBlockState state) { return state.func_177229_b(func_176494_l()).func_176968_b(); }

    @Override
    public int func_180651_a(IBlockState state) { return func_176201_c(state); }

    public enum EnumFlowerColor { YELLOW, RED }

    public enum EnumFlowerType implements IStringSerializable {
        DANDELION(EnumFlowerColor.YELLOW, 0, "dandelion"),
        POPPY(EnumFlowerColor.RED, 0, "poppy"),
        BLUE_ORCHID(EnumFlowerColor.RED, 1, "blue_orchid"),
        ALLIUM(EnumFlowerColor.RED, 2, "allium"),
        HOUSTONIA(EnumFlowerColor.RED, 3, "houstonia"),
        RED_TULIP(EnumFlowerColor.RED, 4, "red_tulip"),
        ORANGE_TULIP(EnumFlowerColor.RED, 5, "orange_tulip"),
        WHITE_TULIP(EnumFlowerColor.RED, 6, "white_tulip"),
        PINK_TULIP(EnumFlowerColor.RED, 7, "pink_tulip"),
        OXEYE_DAISY(EnumFlowerColor.RED, 8, "oxeye_daisy");

        private final EnumFlowerColor color;
        private final int meta;
        private final String name;

        EnumFlowerType(EnumFlowerColor color, int meta, String name) {
            this.color = color;
            this.meta = meta;
            this.name = name;
        }

        public int func_176968_b() { return meta; }

        /** The flower of that colour with that meta, or the colour's first flower. */
        public static EnumFlowerType func_176967_a(EnumFlowerColor color, int meta) {
            List<EnumFlowerType> of = func_176966_a(color);
            return meta >= 0 && meta < of.size() ? of.get(meta) : of.get(0);
        }

        public static List<EnumFlowerType> func_176966_a(EnumFlowerColor color) {
            List<EnumFlowerType> of = new ArrayList<>();
            for (EnumFlowerType t : values()) if (t.color == color) of.add(t);
            return of;
        }

        @Override
        public String func_176610_l() { return name; }

        @Override
        public String toString() { return name; }
    }
}
