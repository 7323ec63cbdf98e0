// Stand-in for Minecraft 1.12.2's ItemSeeds: plants its crop on the top face of its soil.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemSeeds extends Item {
    private final Block crops;
    private final Block soil;

    public ItemSeeds(Block crops, Block soil) {
        this.crops = crops;
        this.soil = soil;
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        ItemStack stack = player.func_184586_b(hand);
        // Soil must be exactly this block, where Forge asks canSustainPlant; edit rights go
        // unchecked.
        if (facing != EnumFacing.UP || world.func_180495_p(pos).func_177230_c() != soil || !world.func_175623_d(pos.func_177984_a())) {
            return EnumActionResult.FAIL;
        }
        world.func_180501_a(pos.func_177984_a(), crops.func_176223_P(), 11);
        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }
}
