// Stand-in for Minecraft 1.12.2's GuiScreen: a screen's lifecycle (init, draw, click, key, button, update, close), with host entry points that run on the client side.
package net.minecraft.client.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    private static boolean shiftDown;

    public Minecraft field_146297_k;
    protected RenderItem field_146296_j;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;
    private GuiButton lastPressed;

    /** setWorldAndResolution: takes the client's font and item renderer, clears the buttons and runs initGui. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146296_j = mc.func_175599_af();
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    /** initGui. */
    public void func_73866_w_() {
    }

    /** drawScreen: draws the buttons. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < field_146292_n.size(); i++) field_146292_n.get(i).func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
    }

    /** keyTyped: Escape closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    /** mouseClicked: a left click on a visible, enabled button performs it. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (int i = 0; i < field_146292_n.size(); i++) {
            GuiButton button = field_146292_n.get(i);
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                lastPressed = button;
                func_146284_a(button);
            }
        }
    }

    /** actionPerformed. */
    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /** handleMouseInput: the host sets the wheel (Mouse.getEventDWheel) before calling it. */
    public void func_146274_d() throws IOException {
    }

    /** updateScreen: once per tick. */
    public void func_73876_c() {
    }

    /** onGuiClosed. */
    public void func_146281_b() {
    }

    /** drawDefaultBackground: nothing is drawn. */
    public void func_146276_q_() {
    }

    /** isShiftKeyDown: the host's shift flag (lwjgl's Keyboard has no natives here). */
    public static boolean func_146272_n() { return shiftDown; }

    /** drawHoveringText: records each line as a tooltip line. */
    public void func_146283_a(List<String> lines, int x, int y) {
        if (lines == null || lines.isEmpty()) return;
        String before = field_146289_q.kind;
        field_146289_q.kind = "tooltip";
        try {
            int lineY = y - 12;
            for (String line : lines) {
                field_146289_q.func_175063_a(line, x + 12, lineY, -1);
                lineY += 10;
            }
        } finally {
            field_146289_q.kind = before;
        }
    }

    /** drawHoveringText for one line. */
    public void func_146279_a(String text, int x, int y) { func_146283_a(Arrays.asList(text), x, y); }

    /** renderToolTip: the stack's tooltip lines as hovering text. */
    protected void func_146285_a(ItemStack stack, int x, int y) {
        ITooltipFlag flag = field_146297_k.field_71474_y.field_82882_x ? ITooltipFlag.TooltipFlags.ADVANCED : ITooltipFlag.TooltipFlags.NORMAL;
        func_146283_a(stack.func_82840_a(field_146297_k.field_71439_g, flag), x, y);
    }

    // ---- Host entry points: each runs with the effective side CLIENT. ----

    private interface ClientCode {
        void run() throws IOException;
    }

    private static void onClient(ClientCode code) {
        FMLCommonHandler.instance().runOnClient(() -> {
            try {
                code.run();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Host: holds or releases shift for later clicks. */
    public static void hostSetShift(boolean down) { shiftDown = down; }

    /** Host: draws the screen once with the mouse at x, y (read the text with FontRenderer.hostTakeDrawn). */
    public void hostDraw(int mouseX, int mouseY) { onClient(() -> func_73863_a(mouseX, mouseY, 0.0F)); }

    /** Host: a mouse click (0 left, 1 right) at x, y. */
    public void hostClick(int mouseX, int mouseY, int mouseButton) { onClient(() -> func_73864_a(mouseX, mouseY, mouseButton)); }

    /** Host: one key press with its character and lwjgl key code. */
    public void hostKey(char typedChar, int keyCode) { onClient(() -> func_73869_a(typedChar, keyCode)); }

    /** Host: a named key: enter, escape, backspace, delete, tab, left, right, home, end; or any lwjgl key name (E, F1...). */
    public void hostPressKey(String name) {
        switch (name.toLowerCase()) {
            case "enter": case "return": hostKey('\r', 28); return;
            case "escape": case "esc": hostKey((char) 0, 1); return;
            case "backspace": hostKey('\b', 14); return;
            case "delete": hostKey((char) 0, 211); return;
            case "tab": hostKey('\t', 15); return;
            case "left": hostKey((char) 0, 203); return;
            case "right": hostKey((char) 0, 205); return;
            case "home": hostKey((char) 0, 199); return;
            case "end": hostKey((char) 0, 207); return;
            default:
                int code = Keyboard.getKeyIndex(name.toUpperCase());
                if (code == Keyboard.KEY_NONE) throw new IllegalArgumentException("unknown key: " + name);
                hostKey(name.length() == 1 ? name.toLowerCase().charAt(0) : (char) 0, code);
        }
    }

    /** Host: types each character as one key press. */
    public void hostType(String text) {
        for (char c : text.toCharArray()) hostKey(c, keyCodeOf(c));
    }

    private static int keyCodeOf(char c) {
        switch (c) {
            case ' ': return Keyboard.KEY_SPACE;
            case '-': return Keyboard.KEY_MINUS;
            case '=': return Keyboard.KEY_EQUALS;
            case '.': return Keyboard.KEY_PERIOD;
            case ',': return Keyboard.KEY_COMMA;
            case '/': return Keyboard.KEY_SLASH;
            case ':': case ';': return Keyboard.KEY_SEMICOLON;
            case '_': return Keyboard.KEY_MINUS;
            default: return Keyboard.getKeyIndex(String.valueOf(Character.toUpperCase(c)));
        }
    }

    /**
     * Host: clicks the centre of the first button with this id. Returns whether the screen
     * performed it (false when it is missing, hidden or disabled).
     */
    public boolean hostPressButton(int id) {
        for (GuiButton b : new ArrayList<>(field_146292_n)) {
            if (b.field_146127_k != id) continue;
            if (!b.field_146125_m || !b.field_146124_l) return false;
            lastPressed = null;
            hostClick(b.field_146128_h + b.field_146120_f / 2, b.field_146129_i + b.field_146121_g / 2, 0);
            return lastPressed == b;
        }
        return false;
    }

    /** Host: one tick of the screen. */
    public void hostUpdate() { onClient(this::func_73876_c); }

    /** Host: one mouse-wheel step (positive up, negative down), seen through Mouse.getEventDWheel. */
    public void hostScroll(int wheel) {
        onClient(() -> {
            setWheel(wheel);
            try {
                func_146274_d();
            } finally {
                setWheel(0);
            }
        });
    }

    private static void setWheel(int value) {
        try {
            Field f = Mouse.class.getDeclaredField("event_dwheel");
            f.setAccessible(true);
            f.setInt(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot set the mouse wheel", e);
        }
    }
}
