// Stand-in for Minecraft 1.12.2's BlockBush: a small plant standing on grass, dirt or farmland.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

public class BlockBush extends Block {
    public BlockBush() { this(Material.field_151585_k); }

    public BlockBush(Material material) {
        super(material);
        func_149672_a(SoundType.field_185850_c);
    }

    /** A plant is not swept away by a block placed where it stands. */
    @Override
    public boolean func_176200_f(net.minecraft.world.IBlockAccess world, net.minecraft.util.math.BlockPos pos) { return false; }

    /** Whether this plant may stand on the given block. */
    protected boolean func_185514_i(IBlockState state) {
        Block b = state.func_177230_c();
        return b == Blocks.field_150349_c || b == Blocks.field_150346_d || b == Blocks.field_150458_ak;
    }
}
