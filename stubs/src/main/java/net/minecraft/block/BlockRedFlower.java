// Stand-in for Minecraft 1.12.2's BlockRedFlower: poppy, orchid, allium, bluet, tulips and daisy.
package net.minecraft.block;

import net.minecraft.block.properties.PropertyEnum;

public class BlockRedFlower extends BlockFlower {
    public static final PropertyEnum<EnumFlowerType> TYPE = PropertyEnum.func_177706_a("type", EnumFlowerType.class,
            EnumFlowerType.func_176966_a(EnumFlowerColor.RED).toArray(new EnumFlowerType[0]));

    @Override
    public EnumFlowerColor func_176495_j() { return EnumFlowerColor.RED; }

    @Override
    public PropertyEnum<EnumFlowerType> func_176494_l() { return TYPE; }
}
