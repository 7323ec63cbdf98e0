// Stand-in for Minecraft 1.12.2's Gui: the drawing helpers of every screen; shapes draw nothing, strings go to the font renderer.
package net.minecraft.client.gui;

public class Gui {
    /** drawRect: nothing is drawn. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    /** drawCenteredString. */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

}
