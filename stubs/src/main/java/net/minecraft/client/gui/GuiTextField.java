// Stand-in for Minecraft 1.12.2's GuiTextField: a one-line text box (focus by click, printable keys, backspace, max length).
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final int id;
    private final FontRenderer font;
    public int field_146209_f;
    public int field_146210_g;
    public int field_146218_h;
    public int field_146219_i;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean focused;
    private boolean background = true;
    private int textColor = 0xE0E0E0;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.id = id;
        this.font = font;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.field_146219_i = height;
    }

    /** setText: cut to the maximum length; the cursor goes to the end. */
    public void func_146180_a(String newText) {
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        cursor = text.length();
    }

    /** getText. */
    public String func_146179_b() { return text; }

    /** setMaxStringLength: a longer text is cut. */
    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) func_146180_a(text);
    }

    /** setEnableBackgroundDrawing. */
    public void func_146185_a(boolean enable) { background = enable; }

    /** setTextColor. */
    public void func_146193_g(int color) { textColor = color; }

    /** isFocused. */
    public boolean func_146206_l() { return focused; }

    private static boolean allowed(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    /** Inserts the allowed characters at the cursor, as many as the maximum length leaves room for. */
    private void write(String typed) {
        StringBuilder ok = new StringBuilder();
        for (char c : typed.toCharArray()) if (allowed(c)) ok.append(c);
        int room = maxLength - text.length();
        String add = ok.length() > room ? ok.substring(0, Math.max(0, room)) : ok.toString();
        text = text.substring(0, cursor) + add + text.substring(cursor);
        cursor += add.length();
    }

    /**
     * textboxKeyTyped: only while focused. Backspace, delete, home, end and the arrows edit or move
     * the cursor; a printable character is written. Anything else (Enter, Escape...) is not taken.
     */
    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!focused) return false;
        switch (keyCode) {
            case 14: // backspace
                if (cursor > 0) {
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                }
                return true;
            case 211: // delete
                if (cursor < text.length()) text = text.substring(0, cursor) + text.substring(cursor + 1);
                return true;
            case 199: // home
                cursor = 0;
                return true;
            case 207: // end
                cursor = text.length();
                return true;
            case 203: // left
                if (cursor > 0) cursor--;
                return true;
            case 205: // right
                if (cursor < text.length()) cursor++;
                return true;
            default:
                if (!allowed(typedChar)) return false;
                write(String.valueOf(typedChar));
                return true;
        }
    }

    /** mouseClicked: a click inside focuses the box (and places the cursor), a click outside unfocuses it. */
    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        boolean inside = mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
                && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
        focused = inside;
        if (inside && mouseButton == 0) {
            int col = (mouseX - field_146209_f - (background ? 4 : 0)) / 6;
            cursor = Math.max(0, Math.min(text.length(), col));
        }
        return inside;
    }

    /** drawTextBox: records the text. */
    public void func_146194_f() {
        String before = font.kind;
        font.kind = "field";
        try {
            int x = background ? field_146209_f + 4 : field_146209_f;
            int y = background ? field_146210_g + (field_146219_i - 8) / 2 : field_146210_g;
            font.func_175063_a(text, x, y, textColor);
        } finally {
            font.kind = before;
        }
    }
}
