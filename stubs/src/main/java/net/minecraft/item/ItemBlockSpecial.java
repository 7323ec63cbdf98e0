// Stand-in for Minecraft 1.12.2's ItemBlockSpecial: an item that places a block without being its ItemBlock (sugar cane).
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlockSpecial extends Item {
    private final Block block;

    public ItemBlockSpecial(Block block) { this.block = block; }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) pos = pos.func_177972_a(facing);
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_190926_b() || !world.func_175623_d(pos)) return EnumActionResult.FAIL;
        // The set's result is ignored and the stack shrinks anyway; Minecraft shrinks only when
        // the set succeeds.
        world.func_180501_a(pos, block.func_176223_P(), 11);
        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }
}
