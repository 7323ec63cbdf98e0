// Stand-in for one AE2 ME storage block: holds a TileMEChest.
package appeng.block;

import appeng.tile.TileMEChest;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * A block registered as appliedenergistics2:chest whose only added behaviour is to create a
 * TileMEChest.
 */
public class BlockMEChest extends Block {
    public BlockMEChest() {
        super(Material.field_151573_f);
        setRegistryName("appliedenergistics2", "chest");
        func_149663_c("appliedenergistics2.chest");
    }

    @Override
    public boolean hasTileEntity(IBlockState state) { return true; }

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) { return new TileMEChest(); }
}
