// Stand-in for Minecraft 1.12.2's BlockBeetroot: a crop with BEETROOT_AGE 0-3.
package net.minecraft.block;

import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

/**
 * Bone meal here adds two to five ages, not Minecraft's third of that.
 */
public class BlockBeetroot extends BlockCrops {
    public static final PropertyInteger field_185531_a = PropertyInteger.func_177719_a("age", 0, 3);

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_185531_a); }

    @Override
    protected PropertyInteger func_185524_e() { return field_185531_a; }

    @Override
    public int func_185526_g() { return 3; }

    @Override
    protected Item func_149866_i() { return Items.field_185163_cU; }

    @Override
    protected Item func_149865_P() { return Items.field_185164_cV; }
}
