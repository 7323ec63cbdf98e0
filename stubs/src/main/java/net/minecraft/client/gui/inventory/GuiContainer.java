// Stand-in for Minecraft 1.12.2's GuiContainer: a screen showing a client copy of a container; slot clicks go to the player's server container.
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public abstract class GuiContainer extends GuiScreen {
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    public Container field_147002_h;
    protected int field_147003_i;
    protected int field_147009_r;
    private Slot hoveredSlot;

    public GuiContainer(Container container) { this.field_147002_h = container; }

    /** Host: the panel's left edge on the screen. */
    public int hostLeft() { return field_147003_i; }

    /** Host: the panel's top edge on the screen. */
    public int hostTop() { return field_147009_r; }

    /** initGui: centres the panel. */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    /** drawScreen: background layer, buttons, slot items, then the foreground layer. */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146976_a(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        hoveredSlot = null;
        for (Slot slot : field_147002_h.field_75151_b) {
            if (!slot.func_111238_b()) continue;
            ItemStack stack = slot.func_75211_c();
            if (!stack.func_190926_b()) field_146296_j.func_180450_b(stack, slot.field_75223_e, slot.field_75221_f);
            if (isOver(slot, mouseX, mouseY)) hoveredSlot = slot;
        }
        func_146979_b(mouseX, mouseY);
    }

    /** drawGuiContainerBackgroundLayer. */
    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

    /** drawGuiContainerForegroundLayer (coordinates relative to the panel). */
    protected void func_146979_b(int mouseX, int mouseY) {
    }

    /** renderHoveredToolTip: the hovered slot's item tooltip while nothing is held. */
    protected void func_191948_b(int mouseX, int mouseY) {
        if (field_146297_k.field_71439_g.field_71071_by.func_70445_o().func_190926_b() && hoveredSlot != null && hoveredSlot.func_75216_d()) {
            func_146285_a(hoveredSlot.func_75211_c(), mouseX, mouseY);
        }
    }

    /** Forge: the slot under the mouse at the last draw. */
    public Slot getSlotUnderMouse() { return hoveredSlot; }

    private boolean isOver(Slot slot, int mouseX, int mouseY) {
        int x = mouseX - field_147003_i;
        int y = mouseY - field_147009_r;
        return x >= slot.field_75223_e - 1 && x < slot.field_75223_e + 17 && y >= slot.field_75221_f - 1 && y < slot.field_75221_f + 17;
    }

    private Slot slotAt(int mouseX, int mouseY) {
        for (Slot slot : field_147002_h.field_75151_b) if (slot.func_111238_b() && isOver(slot, mouseX, mouseY)) return slot;
        return null;
    }

    /**
     * mouseClicked: buttons first, then a left or right click on a slot (QUICK_MOVE with shift) or
     * outside the panel (slot -999) goes to the server container.
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        Slot slot = slotAt(mouseX, mouseY);
        boolean outside = mouseX < field_147003_i || mouseY < field_147009_r
                || mouseX >= field_147003_i + field_146999_f || mouseY >= field_147009_r + field_147000_g;
        int slotId = slot != null ? slot.field_75222_d : outside ? -999 : -1;
        if (slotId == -1 || (mouseButton != 0 && mouseButton != 1)) return;
        ClickType type = func_146272_n() && slotId != -999 ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        func_184098_a(slot, slotId, mouseButton, type);
    }

    /** handleMouseClick: sends the click through the player controller. */
    protected void func_184098_a(Slot slot, int slotId, int mouseButton, ClickType type) {
        if (slot != null) slotId = slot.field_75222_d;
        field_146297_k.field_71442_b.func_187098_a(field_147002_h.field_75152_c, slotId, mouseButton, type, field_146297_k.field_71439_g);
    }

    /** keyTyped: Escape or the inventory key (E) closes the screen. */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1 || keyCode == 18) field_146297_k.func_147108_a(null);
    }

    /** onGuiClosed: closes the screen's own container copy. */
    @Override
    public void func_146281_b() {
        if (field_146297_k != null && field_146297_k.field_71439_g != null) field_147002_h.func_75134_a(field_146297_k.field_71439_g);
    }
}
