// Stand-in for Minecraft 1.12.2's ItemBlock: the item that places its block.
package net.minecraft.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    protected final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        BY_BLOCK.put(block, this);
    }

    public Block func_179223_d() { return field_150939_a; }

    @Override
    public String func_77658_a() { return field_150939_a.func_149739_a(); }

    /** Places the block on the clicked face, as a player places it. */
    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) pos = pos.func_177972_a(facing);
        ItemStack stack = player.func_184586_b(hand);
        // Only air passes here, where Minecraft's mayPlace also accepts replaceable blocks and
        // checks for entities in the way; edit rights, tile-entity NBT and the place sound are
        // skipped too.
        if (stack.func_190926_b() || !world.func_175623_d(pos)) return EnumActionResult.FAIL;
        int meta = func_77647_b(stack.func_77960_j());
        IBlockState state = field_150939_a.func_180642_a(world, pos, facing, hitX, hitY, hitZ, meta, player);
        if (!world.func_180501_a(pos, state, 11)) return EnumActionResult.FAIL;
        field_150939_a.func_180633_a(world, pos, state, player, stack);
        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }

    @Override
    public net.minecraft.creativetab.CreativeTabs func_77640_w() { return field_150939_a.func_149708_J(); }
}
