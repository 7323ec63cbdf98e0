// Stand-in for Minecraft 1.12.2's BlockPane: a glass pane (side connections not modelled); glass panes drop nothing.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;

public class BlockPane extends Block {
    private final boolean canDrop;

    public BlockPane(Material material, boolean canDrop) {
        super(material);
        this.canDrop = canDrop;
    }

    @Override
    public int func_149745_a(Random rand) { return canDrop ? 1 : 0; }
}
