// Stand-in for Minecraft 1.12.2's BlockLeaves: leaves with DECAYABLE and CHECK_DECAY that decay away from logs and drop saplings.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public abstract class BlockLeaves extends Block {
    public static final PropertyBool field_176237_a = PropertyBool.func_177716_a("decayable");
    public static final PropertyBool field_176236_b = PropertyBool.func_177716_a("check_decay");

    public BlockLeaves() {
        super(Material.field_151584_j);
        func_149675_a(true);
        func_149672_a(SoundType.field_185850_c);
    }

    /** Random tick: decayable leaves told to check, with no log within four blocks, drop and vanish. */
    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        if (!state.func_177229_b(field_176237_a) || !state.func_177229_b(field_176236_b)) return;
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    if (world.func_180495_p(pos.func_177982_a(dx, dy, dz)).func_177230_c() instanceof BlockLog) {
                        world.func_180501_a(pos, state.func_177226_a(field_176236_b, false), 4);
                        return;
                    }
                }
            }
        }
        func_176226_b(world, pos, state, 0);
        world.func_175698_g(pos);
    }

    /** The sapling of this kind of leaves. */
    protected abstract ItemStack saplingFor(IBlockState state);

    /** One in this many leaves drops a sapling. */
    protected int func_176232_d(IBlockState state) { return 20; }

    /** Whether these leaves may also drop an apple (one in 200). */
    protected boolean dropsApple(IBlockState state) { return false; }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_190931_a; }

    @Override
    public int func_149745_a(Random rand) { return 0; }

    @Override
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        if (rand.nextInt(func_176232_d(state)) == 0) drops.add(saplingFor(state));
        if (dropsApple(state) && rand.nextInt(200) == 0) drops.add(new ItemStack(Items.field_151034_e));
    }
}
