// Stand-in for Minecraft 1.12.2's BlockChest: a single chest with FACING whose TileEntityChest holds 27 slots, dropped when broken.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockChest extends Block implements ITileEntityProvider {
    public static final PropertyDirection field_176459_a = BlockHorizontal.field_185512_D;

    public BlockChest() {
        super(Material.field_151575_d);
        func_180632_j(func_176223_P().func_177226_a(field_176459_a, EnumFacing.NORTH));
        func_149672_a(SoundType.field_185848_a);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176459_a); }

    /** Meta is the facing's index; up and down read as north. */
    @Override
    public IBlockState func_176203_a(int meta) {
        EnumFacing f = EnumFacing.func_82600_a(meta);
        if (f.func_176736_b() < 0) f = EnumFacing.NORTH;
        return func_176223_P().func_177226_a(field_176459_a, f);
    }

    @Override
    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176459_a).func_176745_a(); }

    /** The front faces the player who places it. */
    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        EnumFacing dir = placer == null ? EnumFacing.SOUTH : placer.func_174811_aO().func_176734_d();
        return func_176223_P().func_177226_a(field_176459_a, dir);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) { return new TileEntityChest(); }

    /** The chest has no screen here; a right-click is taken and does nothing more. */
    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        return true;
    }

    /** The contents fall out as items when the chest goes. */
    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityChest) {
            IItemHandler items = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            for (int i = 0; i < items.getSlots(); i++) func_180635_a(world, pos, items.extractItem(i, 64, false));
        }
    }
}
