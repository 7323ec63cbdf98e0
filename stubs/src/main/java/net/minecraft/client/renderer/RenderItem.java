// Stand-in for Minecraft 1.12.2's RenderItem: draws nothing, records which stacks were rendered and how.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;

public class RenderItem {
    /** One stack rendered: a copy of it and where ("gui x,y" or the transform type in the world). */
    public static final class Rendered {
        public final ItemStack stack;
        public final String where;

        Rendered(ItemStack stack, String where) {
            this.stack = stack;
            this.where = where;
        }

        @Override
        public String toString() { return stack + " " + where; }
    }

    private final List<Rendered> rendered = new ArrayList<>();

    /** renderItem (in the world, for example by a special renderer). */
    public void func_181564_a(ItemStack stack, ItemCameraTransforms.TransformType transform) {
        rendered.add(new Rendered(stack.func_77946_l(), String.valueOf(transform)));
    }

    /** renderItemAndEffectIntoGUI. */
    public void func_180450_b(ItemStack stack, int x, int y) {
        rendered.add(new Rendered(stack.func_77946_l(), "gui " + x + "," + y));
    }

    /** Host: the stacks rendered since the last call; the record is then cleared. */
    public List<Rendered> hostTakeRendered() {
        List<Rendered> out = new ArrayList<>(rendered);
        rendered.clear();
        return out;
    }
}
