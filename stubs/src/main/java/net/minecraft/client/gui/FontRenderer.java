// Stand-in for Minecraft 1.12.2's FontRenderer: draws nothing, but records every string drawn so a run can read the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    /** One string drawn: its text, where, its colour and what drew it ("text", "button", "field" or "tooltip"). */
    public static final class Drawn {
        public final String text;
        public final String kind;
        public final float x;
        public final float y;
        public final int color;

        Drawn(String text, String kind, float x, float y, int color) {
            this.text = text;
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.color = color;
        }

        /** The text without its formatting codes (a section sign and the character after it). */
        public String plain() { return stripFormatting(text); }

        @Override
        public String toString() { return text; }
    }

    private final List<Drawn> drawn = new ArrayList<>();
    /** Set by the GUI classes around their own drawing so each record says what drew it. */
    String kind = "text";

    /** Host: every string drawn since the last call, in order; the record is then cleared. */
    public List<Drawn> hostTakeDrawn() {
        List<Drawn> out = new ArrayList<>(drawn);
        drawn.clear();
        return out;
    }

    public static String stripFormatting(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) i++;
            else sb.append(c);
        }
        return sb.toString();
    }

    private int record(String text, float x, float y, int color) {
        if (text == null) return 0;
        drawn.add(new Drawn(text, kind, x, y, color));
        return (int) x + func_78256_a(text);
    }

    /** drawString: returns the x just past the text. */
    public int func_78276_b(String text, int x, int y, int color) { return record(text, x, y, color); }

    /** drawStringWithShadow. */
    public int func_175063_a(String text, float x, float y, int color) { return record(text, x, y, color); }

    /** getStringWidth: 6 pixels per visible character, formatting codes take none. */
    public int func_78256_a(String text) {
        return text == null ? 0 : stripFormatting(text).length() * 6;
    }
}
