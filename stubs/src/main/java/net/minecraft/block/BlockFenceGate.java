// Stand-in for Minecraft 1.12.2's BlockFenceGate: horizontal FACING, OPEN and POWERED in meta; right-click opens or shuts it.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Unlike the real gate, this stub has no in-wall property and ignores redstone.
 */
public class BlockFenceGate extends BlockHorizontal {
    public static final PropertyBool field_176466_a = PropertyBool.func_177716_a("open");
    public static final PropertyBool field_176465_b = PropertyBool.func_177716_a("powered");

    public BlockFenceGate() {
        super(Material.field_151575_d);
        func_180632_j(func_176223_P().func_177226_a(field_185512_D, EnumFacing.NORTH).func_177226_a(field_176466_a, false)
                .func_177226_a(field_176465_b, false));
        func_149672_a(SoundType.field_185848_a);
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_185512_D, field_176466_a, field_176465_b); }

    /** Bits 0-1 the horizontal facing index, bit 2 open, bit 3 powered. */
    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_185512_D, EnumFacing.func_176731_b(meta))
                .func_177226_a(field_176466_a, (meta & 4) != 0).func_177226_a(field_176465_b, (meta & 8) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        int meta = state.func_177229_b(field_185512_D).func_176736_b();
        if (state.func_177229_b(field_176466_a)) meta |= 4;
        if (state.func_177229_b(field_176465_b)) meta |= 8;
        return meta;
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // A null placer gives north here, where the real gate would throw.
        EnumFacing dir = placer == null ? EnumFacing.NORTH : placer.func_174811_aO();
        return func_176223_P().func_177226_a(field_185512_D, dir);
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // This only flips open, while the real gate also turns to face the player when opening and
        // plays a sound.
        world.func_180501_a(pos, state.func_177231_a(field_176466_a), 10);
        return true;
    }
}
