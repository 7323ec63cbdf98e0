// The start: loads the mod, prints what it registered, then runs one player action per typed line (or per line of a script file).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.village.MerchantRecipe;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Main {
    static final String HELP = String.join("\n",
            "place <block> x y z [north|south|east|west]   place as a player looking that way (default north)",
            "set <block>[:meta] x y z      set a world block        break x y z   break it as a player",
            "item <modid:name>             register a plain item as another installed mod would",
            "give <item>[:meta] [count]    into the inventory       hold <item>[:meta] [count] | hold -   in hand",
            "use x y z                     right-click a block      useitem   right-click the held item",
            "interact <id> | attack <id>   right/left-click an entity   spawn cow|sheep|villager x y z",
            "click <slot> [right|shift]    click a slot of the open screen   put <slot> <item>[:meta] [count]",
            "button <id> | type <text> | key <enter|escape|backspace|...> | mouse x y [1] | scroll <n> | hover x y",
            "fill x y z <item>[:meta] [count]   into the chest (item handler) at x y z",
            "screen | close | tick [n] | inv [x y z | entity <id> | player] | nbt x y z | entities",
            "reload x y z | reload entity <id>   save and load again     tp x y z | xp <points> | creative on|off",
            "trades | loot <table> [rolls] | jei | tab | models | config <field> <value> | render | help");

    /**
     * Unlike Minecraft's launcher, which parses command-line options and starts the game client,
     * this main takes an optional args[0] as a path to a script file (an empty or absent one means
     * standard input). It prints the loaded game's summary first, then runs each non-blank line
     * that does not start with # as one command, printing "> line" and then its result or "!
     * exception".
     */
    public static void main(String[] args) throws Exception {
        PrintStream out = System.out;
        Game game = new Game();
        out.println(game.summary());
        Reader in = args.length > 0 && !args[0].isEmpty() ? new FileReader(args[0]) : new InputStreamReader(System.in);
        try (BufferedReader reader = new BufferedReader(in)) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                try {
                    String result = run(game, line);
                    if (!result.isEmpty()) out.println(result);
                } catch (RuntimeException e) {
                    out.println("! " + e);
                }
            }
        }
    }

    static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    static int count(String[] a, int i, int fallback) { return a.length > i ? Integer.parseInt(a[i]) : fallback; }

    /** Runs one line and returns what the game shows for it. */
    public static String run(Game g, String line) {
        String[] a = line.split("\\s+");
        StringBuilder sb = new StringBuilder();
        switch (a[0]) {
            case "help":
                return HELP;
            case "place": {
                EnumFacing looking = a.length > 5 ? EnumFacing.valueOf(a[5].toUpperCase()) : EnumFacing.NORTH;
                return "placed " + g.place(a[1], pos(a, 2), looking) + screenNote(g);
            }
            case "set": {
                String[] p = a[1].split(":");
                int meta = p[p.length - 1].matches("\\d+") ? Integer.parseInt(p[p.length - 1]) : 0;
                String name = p[p.length - 1].matches("\\d+") ? a[1].substring(0, a[1].lastIndexOf(':')) : a[1];
                net.minecraft.block.Block block = Game.block(name);
                g.world.func_180501_a(pos(a, 2), block.func_176203_a(meta), 3);
                return "set " + g.world.func_180495_p(pos(a, 2));
            }
            case "break":
                g.world.func_175655_b(pos(a, 1), true);
                return "broken, now " + g.world.func_180495_p(pos(a, 1));
            case "item": {
                ResourceLocation name = new ResourceLocation(a[1]);
                Item item = new Item().setRegistryName(name).func_77655_b(name.func_110624_b() + "." + name.func_110623_a());
                ForgeRegistries.ITEMS.register(item);
                net.minecraft.client.resources.I18n.hostPut(item.func_77658_a() + ".name", name.func_110623_a());
                return "registered item " + name;
            }
            case "give": {
                ItemStack s = Game.stack(a[1], count(a, 2, 1));
                String what = s.toString();
                g.player.field_71071_by.func_70441_a(s);
                return "gave " + what + (s.func_190926_b() ? "" : ", no room for " + s);
            }
            case "hold":
                g.player.func_184611_a(EnumHand.MAIN_HAND, a[1].equals("-") ? ItemStack.field_190927_a : Game.stack(a[1], count(a, 2, 1)));
                return "holding " + g.player.func_184586_b(EnumHand.MAIN_HAND);
            case "use":
                return (g.use(pos(a, 1)) ? "used " : "nothing happened at ") + g.world.func_180495_p(pos(a, 1)) + screenNote(g);
            case "useitem": {
                ItemStack held = g.player.func_184586_b(EnumHand.MAIN_HAND);
                held.func_77973_b().func_77659_a(g.world, g.player, EnumHand.MAIN_HAND);
                return "used " + held + screenNote(g);
            }
            case "interact":
                return g.player.func_190775_a(g.entity(Integer.parseInt(a[1])), EnumHand.MAIN_HAND) + screenNote(g);
            case "attack": {
                Entity e = g.entity(Integer.parseInt(a[1]));
                g.player.func_71059_n(e);
                return Game.describe(e) + (e.field_70128_L ? " (dead)" : "");
            }
            case "spawn":
                return "spawned " + Game.describe(g.spawn(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
            case "click":
                g.click(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("right") ? 1 : 0, a.length > 2 && a[2].equals("shift"));
                return "slot " + a[1] + " = " + g.container().func_75139_a(Integer.parseInt(a[1])).func_75211_c() + ", cursor " + g.player.field_71071_by.func_70445_o();
            case "fill": {
                ItemStack left = g.fill(pos(a, 1), Game.stack(a[4], count(a, 5, 1)));
                return "filled " + a[4] + (left.func_190926_b() ? "" : ", no room for " + left) + "\n" + g.describe(pos(a, 1));
            }
            case "put":
                return "slot " + a[1] + " = " + afterPut(g, a) + ", cursor " + g.player.field_71071_by.func_70445_o();
            case "button":
                return g.screen().hostPressButton(Integer.parseInt(a[1])) ? "pressed " + a[1] + screenNote(g) : "button " + a[1] + " is not there or not enabled";
            case "type":
                g.screen().hostType(line.substring(line.indexOf(' ') + 1));
                return "";
            case "key":
                g.screen().hostPressKey(a[1]);
                return screenNote(g);
            case "mouse": {
                net.minecraft.client.gui.inventory.GuiContainer gui = (net.minecraft.client.gui.inventory.GuiContainer) g.screen();
                gui.hostClick(gui.hostLeft() + Integer.parseInt(a[1]), gui.hostTop() + Integer.parseInt(a[2]), count(a, 3, 0));
                return "clicked" + screenNote(g);
            }
            case "scroll":
                g.screen().hostScroll(Integer.parseInt(a[1]));
                return "";
            case "hover":
                return String.join("\n", g.hover(Integer.parseInt(a[1]), Integer.parseInt(a[2])));
            case "screen":
                if (g.screen() == null) return "(no screen)";
                sb.append(g.screen().getClass().getSimpleName()).append("\n  ").append(String.join("\n  ", g.screenText()));
                if (g.container() != null) {
                    for (Slot slot : g.container().field_75151_b) {
                        if (slot.func_75216_d() && !(slot.field_75224_c instanceof InventoryPlayer)) sb.append("\n  slot ").append(slot.field_75222_d).append(": ").append(slot.func_75211_c());
                    }
                }
                return sb.toString();
            case "close":
                g.mc.func_147108_a(null);
                return "closed";
            case "tick":
                g.tick(count(a, 1, 1));
                return "tick " + g.world.func_82737_E();
            case "inv":
                if (a.length == 1 || a[1].equals("player")) return "inventory " + Game.slots((IInventory) g.player.field_71071_by) + ", hand " + g.player.func_184586_b(EnumHand.MAIN_HAND);
                if (a[1].equals("entity")) return inventoryOf(g.entity(Integer.parseInt(a[2])));
                return g.describe(pos(a, 1));
            case "nbt": {
                TileEntity te = g.world.func_175625_s(pos(a, 1));
                return te == null ? "(no tile entity)" : te.func_189515_b(new net.minecraft.nbt.NBTTagCompound()).toString();
            }
            case "entities":
                for (Entity e : g.world.field_72996_f) sb.append(sb.length() == 0 ? "" : "\n").append(Game.describe(e));
                return sb.toString();
            case "reload":
                if (a[1].equals("entity")) return "reloaded " + Game.describe(g.reload(g.entity(Integer.parseInt(a[2]))));
                return "reloaded " + g.reload(pos(a, 1)).getClass().getSimpleName() + "\n" + g.describe(pos(a, 1));
            case "tp":
                g.player.func_70012_b(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), g.player.field_70177_z, 0.0F);
                return "at " + a[1] + " " + a[2] + " " + a[3];
            case "xp":
                g.player.func_71023_q(Integer.parseInt(a[1]));
                return "level " + g.player.field_71068_ca + ", total " + g.player.field_71067_cb;
            case "creative":
                g.player.field_71075_bZ.field_75098_d = a[1].equals("on");
                return "creative " + a[1];
            case "trades":
                for (Map.Entry<Integer, List<MerchantRecipe>> e : g.trades().entrySet()) {
                    for (MerchantRecipe r : e.getValue()) sb.append(sb.length() == 0 ? "" : "\n").append("level ").append(e.getKey()).append(": ")
                            .append(r.func_77394_a()).append(" -> ").append(r.func_77397_d());
                }
                return sb.toString();
            case "loot": {
                int rolls = count(a, 2, 1000);
                net.minecraft.world.storage.loot.LootTable table = Game.lootTable(a[1]);
                for (net.minecraft.world.storage.loot.LootPool p : table.getPools()) sb.append("pool ").append(p.getName()).append('\n');
                sb.append(rolls).append(" rolls:");
                for (Map.Entry<String, Integer> e : g.loot(a[1], rolls, new Random()).entrySet()) sb.append("\n  ").append(e.getKey()).append(" x").append(e.getValue());
                return sb.toString();
            }
            case "jei":
                return jei(g);
            case "tab": {
                CreativeTabs tab = Game.tab(a.length > 1 ? a[1] : "norlarel");
                List<ItemStack> items = Game.tabItems(tab);
                sb.append(net.minecraft.client.resources.I18n.func_135052_a(tab.func_78013_b())).append(" icon ").append(tab.func_78016_d()).append(", ").append(items.size()).append(" items:");
                for (ItemStack s : items) sb.append("\n  ").append(s);
                return sb.toString();
            }
            case "models":
                for (ModelLoader.Mapping m : Game.models()) sb.append(sb.length() == 0 ? "" : "\n").append(m.item.getRegistryName()).append('@').append(m.meta).append(" -> ").append(m.location);
                return sb.toString();
            case "config":
                g.config(a[1], a[2]);
                return "config " + a[1] + " = " + a[2];
            case "render":
                return g.render();
            default:
                return "unknown command (try help)";
        }
    }

    private static ItemStack afterPut(Game g, String[] a) {
        int slot = Integer.parseInt(a[1]);
        g.put(slot, Game.stack(a[2], count(a, 3, 1)));
        return g.container().func_75139_a(slot).func_75211_c();
    }

    private static String screenNote(Game g) {
        return g.screen() == null ? "" : " [screen " + g.screen().getClass().getSimpleName() + "]";
    }

    private static String inventoryOf(Entity e) {
        try {
            Object inv = e.getClass().getMethod("getInventory").invoke(e);
            return Game.describe(e) + "\n  slots " + Game.slots((IInventory) inv);
        } catch (ReflectiveOperationException ex) {
            return Game.describe(e);
        }
    }

    private static String jei(Game g) {
        mezz.jei.JeiRuntime jei = g.jei();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, mezz.jei.api.recipe.IRecipeCategory<?>> c : jei.categories.entrySet()) {
            sb.append("category ").append(c.getKey()).append(" \"").append(c.getValue().getTitle()).append("\"\n");
            for (Object r : jei.recipes.getOrDefault(c.getKey(), new java.util.ArrayList<>())) sb.append("  recipe ").append(jei.layout(c.getKey(), r)).append('\n');
            sb.append("  catalysts ").append(jei.catalysts.get(c.getKey())).append('\n');
        }
        for (Object[] info : jei.info) {
            sb.append("info ").append(info[0]).append(':');
            for (String k : (String[]) info[1]) sb.append(' ').append(net.minecraft.client.resources.I18n.func_135052_a(k));
            sb.append('\n');
        }
        return sb.toString().trim();
    }
}
