// Stand-in for Minecraft 1.12.2's BlockPlanks: wooden planks and the six wood types shared by logs, leaves and saplings.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.IStringSerializable;

public class BlockPlanks extends Block {
    public static final PropertyEnum<EnumType> field_176383_a = PropertyEnum.func_177709_a("variant", EnumType.class);

    /**
     * Unlike Minecraft's constructor, this one sets no creative tab and no OAK default state.
     */
    public BlockPlanks() {
        super(Material.field_151575_d);
        func_149672_a(SoundType.field_185848_a);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176383_a); }

    @Override
    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176383_a, EnumType.func_176837_a(meta)); }

    @Override
    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176383_a).func_176839_a(); }

    @Override
    public int func_180651_a(IBlockState state) { return func_176201_c(state); }

    /**
     * Unlike Minecraft's, these wood types carry no map colour.
     */
    public enum EnumType implements IStringSerializable {
        OAK(0, "oak", "oak"), SPRUCE(1, "spruce", "spruce"), BIRCH(2, "birch", "birch"), JUNGLE(3, "jungle", "jungle"),
        ACACIA(4, "acacia", "acacia"), DARK_OAK(5, "dark_oak", "big_oak");

        private final int meta;
        private final String name;
        private final String key;

        EnumType(int meta, String name, String key) {
            this.meta = meta;
            this.name = name;
            this.key = key;
        }

        public int func_176839_a() { return meta; }

        public String func_176840_c() { return key; }

        public static EnumType func_176837_a(int meta) { return meta >= 0 && meta < values().length ? values()[meta] : OAK; }

        @Override
        public String func_176610_l() { return name; }

        @Override
        public String toString() { return name; }
    }
}
