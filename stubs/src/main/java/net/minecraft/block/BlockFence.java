// Stand-in for Minecraft 1.12.2's BlockFence: a wooden fence post (its side connections are not modelled).
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockFence extends Block {
    public BlockFence(Material material) {
        super(material);
        func_149672_a(SoundType.field_185848_a);
    }
}
