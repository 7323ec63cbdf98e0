// Stand-in for Minecraft 1.12.2's ItemDye: the sixteen dyes as subtypes, damage = EnumDyeColor.getDyeDamage.
package net.minecraft.item;

public class ItemDye extends Item {
    public ItemDye() {
        func_77627_a(true);
        func_77656_e(0);
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return super.func_77658_a() + "." + EnumDyeColor.func_176766_a(stack.func_77960_j()).func_176610_l();
    }
}
