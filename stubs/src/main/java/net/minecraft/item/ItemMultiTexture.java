// Stand-in for Minecraft 1.12.2's ItemMultiTexture: the item of a block with variants; its damage is the placed meta.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemMultiTexture extends ItemBlock {
    /** Gives the variant name shown after the block's key, e.g. "oak" in tile.sapling.oak. */
    public interface Mapper {
        String apply(ItemStack stack);
    }

    private final Mapper nameFunction;

    public ItemMultiTexture(Block block, Block block2, Mapper nameFunction) {
        super(block);
        this.nameFunction = nameFunction;
        func_77656_e(0);
        func_77627_a(true);
    }

    @Override
    public int func_77647_b(int damage) { return damage; }

    @Override
    public String func_77667_c(ItemStack stack) { return super.func_77658_a() + "." + nameFunction.apply(stack); }
}
