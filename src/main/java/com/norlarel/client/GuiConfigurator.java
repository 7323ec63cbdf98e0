/*
 * Client screen for setting a per-item limit. The player puts an item in the single virtual slot,
 * types a number and presses SAVE, which sends the item's key and value to the server. The right
 * panel lists the entries of LimitManager.clientLimits five per page, and each row has a delete
 * button that sends a removal packet. Neither the list nor the shown limit is changed here; they
 * follow clientLimits. Each tick refills the text field when the slot's item changes, and key
 * input keeps the field numeric. The background draw clamps the page and shows or hides delete
 * buttons before the foreground draws the page label.
 */
package com.norlarel.client;

import com.norlarel.container.ContainerConfigurator;
import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketRemoveLimit;
import com.norlarel.network.PacketSaveLimit;
import com.norlarel.util.LimitManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;

public class GuiConfigurator extends GuiContainer
{

    /**
     * Numeric entry for the limit; it is created in the setup hook, so every other method relies
     * on setup having run first.
     */
    private GuiTextField limitField;
    /**
     * Snapshot of the slot's item from the previous tick. It starts empty, so a first non-empty
     * item counts as a change; it is only compared, never shown.
     */
    private ItemStack lastStack = ItemStack.field_190927_a;

    // Pagination
    private int currentPage = 0;
    /**
     * Rows per page; it also fixes the count of delete buttons (ids 10 to 14) and the row index
     * math in the click and draw code.
     */
    private static final int PAGE_SIZE = 5;

    public GuiConfigurator(InventoryPlayer playerInventory)
    {
        // The container is built from the player's inventory here; the frame is then set to 256
        // wide and 218 tall.
        super(new ContainerConfigurator(playerInventory));
        field_146999_f = 256;
        field_147000_g = 218;
    }

    @Override
    public void func_73866_w_()
    {
        super.func_73866_w_();
        Keyboard.enableRepeatEvents(true);

        // Clearing first keeps buttons from piling up when setup runs again. The background draw
        // reads delete buttons by list position 3 to 7, which depends on this exact add order.
        field_146292_n.clear();

        // Save Button
        field_146292_n.add(new GuiButton(0, field_147003_i + 12, field_147009_r + 93, 70, 16, "SAVE"));

        // Nav Buttons
        field_146292_n.add(new GuiButton(4, field_147003_i + 110, field_147009_r + 104, 16, 16, "<"));
        field_146292_n.add(new GuiButton(5, field_147003_i + 222, field_147009_r + 104, 16, 16, ">"));

        // Delete Buttons - Start at x 230 (Right aligned inside list panel)
        for (int i = 0; i < PAGE_SIZE; i++)
        {
            // Each delete button sits on the same y as its row in the background draw (top + 22 +
            // i*16), at x 230 inside the 148-wide panel that starts at x 100.
            field_146292_n.add(new GuiButton(10 + i, field_147003_i + 230, field_147009_r + 22 + (i * 16), 12, 12, "x"));
        }

        this.limitField = new GuiTextField(1, field_146289_q, field_147003_i + 12, field_147009_r + 75, 70, 12);
        // Holds at most 12 characters, drawn with its own background and white text.
        this.limitField.func_146203_f(12);
        this.limitField.func_146185_a(true);
        this.limitField.func_146193_g(16777215);
    }

    @Override
    public void func_146281_b()
    {
        super.func_146281_b();
        // Turns key repeat back off, pairing with the call in setup.
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException
    {
        // A fresh copy of the entries on each click; the delete index below matches the drawn row
        // only while the map's iteration order stays the same between drawing and clicking.
        List<Map.Entry<String, Long>> list = new ArrayList<>(LimitManager.clientLimits.entrySet());
        // Ceiling division: 11 entries give (11+4)/5 = 3 pages. No entries give 0, which is raised
        // to 1 so the page range is never empty.
        int maxPage = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (maxPage == 0)
        {
            maxPage = 1;
        }

        if (button.field_146127_k == 0)
        {
            ItemStack stack = ((ContainerConfigurator) this.field_147002_h).getVirtualInventory().getStackInSlot(0);
            if (!stack.func_190926_b())
            {
                String text = limitField.func_146179_b().trim();
                try
                {
                    // Unparsable text, including an empty field or a lone "-", is caught below and
                    // nothing is sent; negative values are sent as typed.
                    long val = Long.parseLong(text);
                    ResourceLocation reg = stack.func_77973_b().getRegistryName();
                    if (reg != null)
                    {
                        String key = reg.toString();
                        // Items with subtypes or damage get their metadata appended, e.g. meta 14
                        // turns "minecraft:wool" into "minecraft:wool:14". This is the same format
                        // the panel splits back apart when drawing rows.
                        if (stack.func_77981_g() || stack.func_77984_f())
                        {
                            key += ":" + stack.func_77960_j();
                        }
                        // The limit is only sent to the server; the panel and the Limit line show
                        // it once clientLimits changes.
                        NetworkHandler.INSTANCE.sendToServer(new PacketSaveLimit(key, val));
                    }
                } catch (NumberFormatException e)
                {
                }
            }
        } else if (button.field_146127_k == 4) // Prev
        {
            if (currentPage > 0) currentPage--;
        } else if (button.field_146127_k == 5) // Next
        {
            // Stops at the last page; with 3 pages currentPage goes no higher than 2.
            if (currentPage < maxPage - 1) currentPage++;
        } else if (button.field_146127_k >= 10 && button.field_146127_k < 10 + PAGE_SIZE) // Delete
        {
            int rowIndex = button.field_146127_k - 10;
            // Maps the row to the full list: page index 1, row 3 gives entry 1*5+3 = 8. The bound
            // check skips rows past the end, which are also hidden.
            int index = (currentPage * PAGE_SIZE) + rowIndex;
            if (index < list.size())
            {
                String key = list.get(index).getKey();
                NetworkHandler.INSTANCE.sendToServer(new PacketRemoveLimit(key));
            }
        }
    }

    @Override
    public void func_73876_c()
    {
        super.func_73876_c();
        ItemStack current = ((ContainerConfigurator) this.field_147002_h).getVirtualInventory().getStackInSlot(0);
        // The field is refilled only when the slot's item differs from the snapshot, not on every
        // tick, so what the player is typing is not wiped.
        if (!ItemStack.func_77989_b(current, lastStack))
        {
            // Stores a copy, so later changes to the stack in the slot still register as a
            // difference.
            lastStack = current.func_77946_l();
            if (current.func_190926_b()) limitField.func_146180_a("");
            else
            {
                long limit = LimitManager.getLimit(current);
                limitField.func_146180_a(String.valueOf(limit));
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException
    {
        String before = this.limitField.func_146179_b();
        // When the field takes the key, the screen's own key handling is skipped, so letters typed
        // into it do not also act as shortcuts such as closing the screen.
        if (this.limitField.func_146201_a(typedChar, keyCode))
        {
            String text = this.limitField.func_146179_b();
            if (!text.isEmpty())
            {
                try
                {
                    // A lone "-" is let through so a negative number can be started. Any other
                    // unparsable text goes back to what it was before the key.
                    if (!text.equals("-")) Long.parseLong(text);
                } catch (NumberFormatException e)
                {
                    // E.g. typing "a" after "12" gives "12a", which fails to parse and restores
                    // "12".
                    this.limitField.func_146180_a(before);
                }
            }
        } else
        {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
    {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Lets the field gain or lose focus from the same click.
        this.limitField.func_146192_a(mouseX, mouseY, mouseButton);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        // Dims the world behind, draws the frame, slots and items, and then the hovered slot's
        // tooltip last so it sits on top.
        this.func_146276_q_();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY)
    {
        String s = I18n.func_135052_a("item.norlarel.configurator.name");
        this.field_146289_q.func_78276_b(s, 8, 6, 0xE0E0E0);

        ItemStack stack = ((ContainerConfigurator) this.field_147002_h).getVirtualInventory().getStackInSlot(0);
        if (!stack.func_190926_b())
        {
            // requireNonNull throws if the item has no registry name. A path longer than 13
            // characters keeps its first 11 plus "..", so a 20-character path shows as 13.
            String path = Objects.requireNonNull(stack.func_77973_b().getRegistryName()).func_110623_a();
            if (path.length() > 13) path = path.substring(0, 11) + "..";
            this.field_146289_q.func_78276_b("ID: " + path, 10, 22, 0x909090);

            long currentLimit = LimitManager.getLimit(stack);
            String limitStr;
            // Zero or less reads as off; exactly 10000 or 100 gets a "(Def)" suffix.
            if (currentLimit <= 0) limitStr = I18n.func_135052_a("gui.norlarel.off");
            else if (currentLimit == 10000 || currentLimit == 100) limitStr = currentLimit + " (Def)";
            else limitStr = String.valueOf(currentLimit);

            this.field_146289_q.func_78276_b("Limit: " + limitStr, 10, 33, 0xE0E0E0);
        } else
        {
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.norlarel.place_item"), 10, 26, 0x808080);
        }

        // Display Page Number
        List<Map.Entry<String, Long>> list = new ArrayList<>(LimitManager.clientLimits.entrySet());
        // Same page count as the click handler; currentPage is already clamped here, because the
        // container draws the background layer before this layer.
        int maxPage = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (maxPage == 0) maxPage = 1;
        String pageStr = (currentPage + 1) + "/" + maxPage;

        int widthStr = this.field_146289_q.func_78256_a(pageStr);
        // Centres the label on x 172 by shifting it left by half its pixel width.
        this.field_146289_q.func_78276_b(pageStr, 172 - (widthStr / 2), 108, 0xD0D0D0);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
    {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        // Background
        int bg = 0xEE1A1C1E;
        int border = 0xFF3C3F41;
        int shadow = 0xFF1C1C1E;

        // Fills the frame, then adds a one-pixel border: lighter top and left edges, darker bottom
        // and right edges.
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, bg);
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + 1, border);
        func_73734_a(field_147003_i, field_147009_r + field_147000_g - 1, field_147003_i + field_146999_f, field_147009_r + field_147000_g, shadow);
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + 1, field_147009_r + field_147000_g, border);
        func_73734_a(field_147003_i + field_146999_f - 1, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, shadow);

        drawSlot(field_147003_i + 36, field_147009_r + 45);

        // A one-pixel border just outside the text field's rectangle, with the field drawn on top.
        func_73734_a(limitField.field_146209_f - 1, limitField.field_146210_g - 1, limitField.field_146209_f + limitField.field_146218_h + 1, limitField.field_146210_g + limitField.field_146219_i + 1, border);
        limitField.func_146194_f();

        // Right Panel (Cards Area)
        int panelX = field_147003_i + 100;
        int panelY = field_147009_r + 18;
        int panelWidth = 148;
        int panelHeight = 82;

        // The list panel uses the same sunken style as drawSlot: dark top and left edges, light
        // bottom and right edges.
        func_73734_a(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF2D3033);
        func_73734_a(panelX, panelY, panelX + panelWidth, panelY + 1, 0xFF1C1E20);
        func_73734_a(panelX, panelY, panelX + 1, panelY + panelHeight, 0xFF1C1E20);
        func_73734_a(panelX + panelWidth - 1, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF4C5055);
        func_73734_a(panelX, panelY + panelHeight - 1, panelX + panelWidth, panelY + panelHeight, 0xFF4C5055);

        // Render Items (Pagination 5 rows)
        List<Map.Entry<String, Long>> list = new ArrayList<>(LimitManager.clientLimits.entrySet());
        int maxPage = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (maxPage == 0) maxPage = 1;
        // Clamps the page after deletions shrink the list; e.g. removing the only entry on page 3
        // leaves 10 entries and 2 pages, so currentPage drops from 2 to 1.
        if (currentPage >= maxPage) currentPage = maxPage - 1;
        if (currentPage < 0) currentPage = 0;

        int startIndex = currentPage * PAGE_SIZE;
        int endIndex = Math.min(list.size(), startIndex + PAGE_SIZE);

        for (int i = 0; i < PAGE_SIZE; i++)
        {
            // Get Button
            GuiButton delBtn = this.field_146292_n.get(3 + i); // Offset: Save(0), Prev(1), Next(2) -> index 3 is first Delete (10)

            // Rows past the end hide their delete button, which also stops it from taking clicks.
            if (startIndex + i < endIndex)
            {
                Map.Entry<String, Long> entry = list.get(startIndex + i);
                int rowY = field_147009_r + 22 + (i * 16);

                // Show Button
                delBtn.field_146125_m = true;

                // Render Item
                String[] parts = entry.getKey().split(":");
                String mod = parts[0];
                String path = parts[1];
                int meta = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
                // An unknown registry name gives an empty stack, so the row draws no icon or text,
                // but its delete button stays visible and usable.
                Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(mod, path));
                ItemStack displayStack = (item != null) ? new ItemStack(item, 1, meta) : ItemStack.field_190927_a;

                if (!displayStack.func_190926_b())
                {
                    // Saves and restores the render state around the item, so the icon's changes
                    // do not carry into the text drawn next.
                    GlStateManager.func_179094_E();
                    this.field_146296_j.func_180450_b(displayStack, panelX + 4, rowY - 2);
                    GlStateManager.func_179121_F();

                    // Name
                    String name = displayStack.func_82833_r();
                    // Names over 10 characters keep 8 plus "..", which keeps them clear of the
                    // limit column at panel x + 90.
                    if (name.length() > 10) name = name.substring(0, 8) + "..";
                    this.field_146289_q.func_78276_b(name, panelX + 24, rowY + 2, 0xD0D0D0);

                    // Limit (Gray)
                    String limitText = entry.getValue() <= 0 ? "Inf" : String.valueOf(entry.getValue());
                    this.field_146289_q.func_78276_b(limitText, panelX + 90, rowY + 2, 0xA0A0A0);
                }
            } else
            {
                // Hide Button
                delBtn.field_146125_m = false;
            }
        }

        // Inventory Slots
        int invY = 134;
        // Three rows of player inventory at y 134, 152 and 170, then the hotbar 58 below the first
        // row at 192, leaving a 4-pixel gap.
        for (int r = 0; r < 3; ++r) for (int c = 0; c < 9; ++c)
            drawSlot(field_147003_i + 8 + c * 18, field_147009_r + invY + r * 18);
        for (int c = 0; c < 9; ++c)
            drawSlot(field_147003_i + 8 + c * 18, field_147009_r + invY + 58);
    }

    /**
     * Draws an 18-pixel slot frame: dark top and left edges around a mid fill, with light bottom
     * and right edges, for a sunken look.
     */
    private void drawSlot(int x, int y)
    {
        func_73734_a(x, y, x + 18, y + 18, 0xFF2D3033);
        func_73734_a(x, y, x + 18, y + 1, 0xFF1C1E20);
        func_73734_a(x, y, x + 1, y + 18, 0xFF1C1E20);
        func_73734_a(x + 17, y, x + 18, y + 18, 0xFF4C5055);
        func_73734_a(x, y + 17, x + 18, y + 18, 0xFF4C5055);
    }
}
