// Stand-in for Minecraft 1.12.2's BlockOldLog: oak, spruce, birch and jungle logs (VARIANT, LOG_AXIS in meta).
package net.minecraft.block;

import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockOldLog extends BlockLog {
    public static final PropertyEnum<BlockPlanks.EnumType> field_176301_b = PropertyEnum.func_177706_a("variant", BlockPlanks.EnumType.class,
            BlockPlanks.EnumType.OAK, BlockPlanks.EnumType.SPRUCE, BlockPlanks.EnumType.BIRCH, BlockPlanks.EnumType.JUNGLE);

    public BlockOldLog() {
        func_180632_j(func_176223_P().func_177226_a(field_176301_b, BlockPlanks.EnumType.OAK).func_177226_a(field_176299_a, EnumAxis.Y));
    }

    @Override
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176301_b, field_176299_a); }

    /** Bits 0-1 the wood type, bits 2-3 the axis (0 Y, 1 X, 2 Z, 3 none). */
    @Override
    public IBlockState func_176203_a(int meta) {
        EnumAxis axis;
        switch (meta & 12) {
            case 4: axis = EnumAxis.X; break;
            case 8: axis = EnumAxis.Z; break;
            case 12: axis = EnumAxis.NONE; break;
            default: axis = EnumAxis.Y; break;
        }
        return func_176223_P().func_177226_a(field_176301_b, BlockPlanks.EnumType.func_176837_a((meta & 3) % 4)).func_177226_a(field_176299_a, axis);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        int meta = state.func_177229_b(field_176301_b).func_176839_a();
        switch (state.func_177229_b(field_176299_a)) {
            case X: return meta | 4;
            case Z: return meta | 8;
            case NONE: return meta | 12;
            default: return meta;
        }
    }

    @Override
    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176301_b).func_176839_a(); }

    /** The log lies along the axis of the clicked face. */
    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // Minecraft keeps this placement rule in BlockLog, where every log shares it; in this stub
        // only BlockOldLog has it.
        EnumAxis axis = facing.func_96559_d() != 0 ? EnumAxis.Y : facing.func_82601_c() != 0 ? EnumAxis.X : EnumAxis.Z;
        return func_176203_a(meta & 3).func_177226_a(field_176299_a, axis);
    }
}
