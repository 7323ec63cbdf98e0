// Stand-in for Minecraft 1.12.2's EnumDyeColor: the sixteen colours, wool meta and dye damage.
package net.minecraft.item;

import net.minecraft.util.IStringSerializable;

public enum EnumDyeColor implements IStringSerializable {
    WHITE("white"), ORANGE("orange"), MAGENTA("magenta"), LIGHT_BLUE("light_blue"), YELLOW("yellow"), LIME("lime"),
    PINK("pink"), GRAY("gray"), SILVER("silver"), CYAN("cyan"), PURPLE("purple"), BLUE("blue"), BROWN("brown"),
    GREEN("green"), RED("red"), BLACK("black");

    private final String name;

    EnumDyeColor(String name) { this.name = name; }

    /** Wool and carpet meta: the colour's own index. */
    public int func_176765_a() { return ordinal(); }

    /** Dye item damage: the reverse order (white is 15, black 0). */
    public int func_176767_b() { return 15 - ordinal(); }

    public static EnumDyeColor func_176764_b(int meta) { return values()[meta & 15]; }

    public static EnumDyeColor func_176766_a(int dyeDamage) { return values()[15 - (dyeDamage & 15)]; }

    @Override
    public String func_176610_l() { return name; }
}
