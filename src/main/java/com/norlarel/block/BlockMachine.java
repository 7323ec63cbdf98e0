/*
 * Base for the machine blocks: each one has a tile entity made by the subclass and keeps the
 * screen id it was given at construction. A right-click opens that screen through openGui, using
 * NorlaRel.instance and the block position, only when field_72995_K is false. The click is
 * reported as handled either way.
 */
package com.norlarel.block;

import com.norlarel.NorlaRel;
import com.norlarel.init.ModItems;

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
 * A machine block: named "norlarel.<name>" in the mod's tab, it makes its own tile entity and a
 * right-click opens its screen on the server.
 */
public abstract class BlockMachine extends Block {
    private final int guiId;

    protected BlockMachine(String name, int guiId) {
        super(Material.field_151573_f);
        this.guiId = guiId;
        // The registry name is the bare name, while the other setter gets it prefixed with
        // "norlarel.".
        this.setRegistryName(name);
        this.func_149663_c("norlarel." + name);
        this.func_149647_a(ModItems.CREATIVE_TAB);
        this.func_149711_c(3.0F);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        // Always true, so Forge asks every subclass for a tile entity in each of its states.
        return true;
    }

    @Override
    public abstract TileEntity createTileEntity(World world, IBlockState state);

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (!world.field_72995_K) {
            player.openGui(NorlaRel.instance, guiId, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        // Returns true even where no screen opens locally, so the click counts as used on both
        // sides.
        return true;
    }
}
