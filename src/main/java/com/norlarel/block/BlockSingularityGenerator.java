package com.norlarel.block;

import com.norlarel.NorlaRel;
import com.norlarel.init.ModItems;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntitySingularityGenerator;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Faces the player who placed it; RenderSingularityGenerator reads FACING.
 */
public class BlockSingularityGenerator extends Block {
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

    public BlockSingularityGenerator(String name) {
        super(Material.field_151573_f);
        this.setRegistryName(name);
        this.func_149663_c("norlarel." + name);
        this.func_149647_a(ModItems.CREATIVE_TAB);
        this.func_149711_c(3.0F);
        this.func_180632_j(this.func_176223_P().func_177226_a(FACING, EnumFacing.NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        return this.func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        return this.func_176223_P().func_177226_a(FACING, placer.func_174811_aO().func_176734_d());
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntitySingularityGenerator();
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (!world.field_72995_K) {
            player.openGui(NorlaRel.instance, GuiProxyHandler.SINGULARITY_GENERATOR_GUI_ID, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return true;
    }
}
