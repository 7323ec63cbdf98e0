package com.norlarel.block;

import com.norlarel.NorlaRel;
import com.norlarel.init.ModItems;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityGreenhouse;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * One block per tier; the tile entity is made with the block's tier.
 */
public class BlockGreenhouse extends Block {
    private final GreenhouseTier tier;

    public BlockGreenhouse(String name, GreenhouseTier tier) {
        super(Material.field_151573_f);
        this.tier = tier;
        this.setRegistryName(name);
        this.func_149663_c("norlarel." + name);
        this.func_149647_a(ModItems.CREATIVE_TAB);
        this.func_149711_c(3.0F);
    }

    public GreenhouseTier getTier() {
        return tier;
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntityGreenhouse(tier);
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (!world.field_72995_K) {
            player.openGui(NorlaRel.instance, GuiProxyHandler.GREENHOUSE_GUI_ID, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return true;
    }
}
