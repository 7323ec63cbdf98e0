// Stand-in for Minecraft 1.12.2's TextFormatting: the section-sign colour codes.
package net.minecraft.util.text;

public enum TextFormatting {
    DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

    private final char code;

    TextFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
