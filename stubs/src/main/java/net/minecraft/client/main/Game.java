// The start: one world and one player with the mod loaded as Forge would; each typed line is one player action.
package net.minecraft.client.main;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import appeng.block.BlockMEChest;
import appeng.tile.TileMEChest;
import mezz.jei.JeiRuntime;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Bootstrap;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class Game {
    private static ModLoader mod;
    private static final JeiRuntime JEI = new JeiRuntime();
    private static Game current;

    public final WorldServer world = new WorldServer();
    public final EntityPlayerMP player;
    public final Minecraft mc;
    private final RenderManager renderManager = new RenderManager();

    /** Loads the mod once per program (Forge loads it once), then makes a fresh world with a player at 0.5, 64, 0.5 looking north. */
    public Game() throws Exception {
        if (current != null) current.unload();
        current = this;
        player = new EntityPlayerMP(world, "Player");
        player.func_70012_b(0.5D, 64.0D, 0.5D, 180.0F, 0.0F);
        world.func_72838_d(player);
        mc = Minecraft.hostCreate(player, world);
        if (mod == null) {
            Bootstrap.func_151354_b();
            Block chest = new BlockMEChest();
            ForgeRegistries.BLOCKS.register(chest);
            ForgeRegistries.ITEMS.register(new ItemBlock(chest).setRegistryName(chest.getRegistryName()));
            TileEntity.func_190560_a("appliedenergistics2:chest", TileMEChest.class);
            ModLoader loader = new ModLoader();
            loader.load(new File("config"));
            mod = loader;
            JEI.load(loader.jeiPlugins);
        }
        RenderingRegistry.hostBuildRenderers(renderManager);
    }

    public static ModLoader mod() { return mod; }

    /** The old world's tile entities unload, as when a world is left. */
    private void unload() {
        if (mc.field_71462_r != null) mc.func_147108_a(null);
        for (TileEntity te : new ArrayList<>(world.field_147482_g)) {
            te.onChunkUnload();
            te.func_145843_s();
        }
    }

    /** What the mod registered, as Forge would log it. */
    public String summary() {
        String id = mod.modId;
        int blocks = 0, items = 0, itemBlocks = 0, tiles = 0, entities = 0;
        for (Block b : ForgeRegistries.BLOCKS) if (id.equals(b.getRegistryName().func_110624_b())) blocks++;
        for (Item i : ForgeRegistries.ITEMS) {
            if (!id.equals(i.getRegistryName().func_110624_b())) continue;
            items++;
            if (i instanceof ItemBlock) itemBlocks++;
        }
        for (ResourceLocation r : TileEntity.hostNames()) if (id.equals(r.func_110624_b())) tiles++;
        for (EntityEntry e : ForgeRegistries.ENTITIES) if (id.equals(e.getRegistryName().func_110624_b())) entities++;
        SimpleNetworkWrapper channel = NetworkRegistry.INSTANCE.getChannel(id);
        return "Loaded " + id + ": " + blocks + " blocks, " + items + " items (" + itemBlocks + " item blocks + " + (items - itemBlocks) + "), "
                + tiles + " tile entities, " + entities + " entities, " + (channel == null ? 0 : channel.size()) + " network messages, GUI handler "
                + (NetworkRegistry.INSTANCE.getGuiHandler(mod.instance) != null ? "registered" : "missing");
    }

    // ---- lookups ----

    public static Item item(String name) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        if (item == null) throw new IllegalArgumentException("no such item: " + name);
        return item;
    }

    public static Block block(String name) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name));
        if (block == null) throw new IllegalArgumentException("no such block: " + name);
        return block;
    }

    /** "id", "id:meta" where id may be "modid:name". */
    public static ItemStack stack(String spec, int count) {
        String[] p = spec.split(":");
        if (p.length == 3 || (p.length == 2 && p[1].matches("\\d+"))) {
            String name = p.length == 3 ? p[0] + ":" + p[1] : p[0];
            return new ItemStack(item(name), count, Integer.parseInt(p[p.length - 1]));
        }
        return new ItemStack(item(spec), count);
    }

    public Entity entity(int id) {
        Entity e = world.func_73045_a(id);
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    public GuiScreen screen() { return mc.field_71462_r; }

    public Container container() {
        return screen() instanceof GuiContainer ? ((GuiContainer) screen()).field_147002_h : null;
    }

    // ---- player actions ----

    /** Places a block as a player looking the given way does (the player looks north unless told). */
    public IBlockState place(String name, BlockPos pos, EnumFacing looking) {
        Item item = item(name);
        player.field_70177_z = looking.func_176736_b() * 90.0F;
        ItemStack before = player.func_184586_b(EnumHand.MAIN_HAND);
        player.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(item));
        item.func_180614_a(player, world, pos, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1.0F, 0.5F);
        player.func_184611_a(EnumHand.MAIN_HAND, before);
        return world.func_180495_p(pos);
    }

    /** Right-clicks a block: the block's own handling, else the held item's use on it. */
    public boolean use(BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        if (state.func_177230_c().func_180639_a(world, pos, state, player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F)) return true;
        ItemStack held = player.func_184586_b(EnumHand.MAIN_HAND);
        return !held.func_190926_b() && held.func_77973_b().func_180614_a(player, world, pos, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F)
                == net.minecraft.util.EnumActionResult.SUCCESS;
    }

    /** Clicks a slot of the open screen through the screen (button 0 left, 1 right; shift for shift-click). */
    public void click(int slot, int button, boolean shift) {
        GuiContainer gui = (GuiContainer) screen();
        Slot s = gui.field_147002_h.func_75139_a(slot);
        GuiScreen.hostSetShift(shift);
        try {
            gui.hostClick(gui.hostLeft() + s.field_75223_e + 8, gui.hostTop() + s.field_75221_f + 8, button);
        } finally {
            GuiScreen.hostSetShift(false);
        }
    }

    /** Puts a stack on the cursor and left-clicks the slot with it; returns what stays on the cursor. */
    public ItemStack put(int slot, ItemStack stack) {
        player.field_71071_by.func_70437_b(stack);
        click(slot, 0, false);
        return player.field_71071_by.func_70445_o();
    }

    /** Puts a stack into the item handler of the block at pos (a chest), as a player filling it would; returns what did not fit. */
    public ItemStack fill(BlockPos pos, ItemStack stack) {
        IItemHandler h = world.func_175625_s(pos).getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        return net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(h, stack, false);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            world.tick();
            if (screen() != null) screen().hostUpdate();
        }
    }

    /** Draws the open screen once with the mouse at x, y (relative to the panel) and returns what was drawn. */
    public List<FontRenderer.Drawn> draw(int x, int y) {
        GuiScreen gui = screen();
        if (gui == null) return new ArrayList<>();
        mc.field_71466_p.hostTakeDrawn();
        if (gui instanceof GuiContainer) gui.hostDraw(((GuiContainer) gui).hostLeft() + x, ((GuiContainer) gui).hostTop() + y);
        else gui.hostDraw(x, y);
        return mc.field_71466_p.hostTakeDrawn();
    }

    public List<String> screenText() {
        List<String> lines = new ArrayList<>();
        for (FontRenderer.Drawn d : draw(-1000, -1000)) lines.add(("text".equals(d.kind) ? "" : "[" + d.kind + "] ") + d.plain());
        return lines;
    }

    public List<String> hover(int x, int y) {
        List<String> lines = new ArrayList<>();
        for (FontRenderer.Drawn d : draw(x, y)) if ("tooltip".equals(d.kind)) lines.add(d.plain());
        return lines;
    }

    /** Saves the tile entity to NBT and loads a new one from it in its place, as a world save and load does. */
    public TileEntity reload(BlockPos pos) {
        TileEntity te = world.func_175625_s(pos);
        NBTTagCompound nbt = te.func_189515_b(new NBTTagCompound());
        te.onChunkUnload();
        world.func_175713_t(pos);
        TileEntity loaded = TileEntity.func_190200_a(world, nbt);
        world.func_175690_a(pos, loaded);
        return loaded;
    }

    /** Saves an entity and loads a new one from the NBT in its place, before the tick that drops the old one (a station looking for it by UUID finds it). */
    public Entity reload(Entity e) {
        NBTTagCompound nbt = EntityList.save(e);
        e.func_70106_y();
        Entity loaded = EntityList.func_75615_a(nbt, world);
        world.func_72838_d(loaded);
        world.tick();
        return loaded;
    }

    public Entity spawn(String name, double x, double y, double z) {
        Entity e;
        switch (name) {
            case "cow": case "minecraft:cow": e = new EntityCow(world); break;
            case "sheep": case "minecraft:sheep": e = new EntitySheep(world); break;
            case "villager": case "minecraft:villager": e = new EntityVillager(world); break;
            default: e = EntityList.func_188429_b(new ResourceLocation(name), world);
        }
        if (e == null) throw new IllegalArgumentException("no such entity: " + name);
        e.func_70012_b(x, y, z, 0.0F, 0.0F);
        world.func_72838_d(e);
        return e;
    }

    /** The offers the librarian's trade lists add, by career level. */
    public Map<Integer, List<MerchantRecipe>> trades() {
        Map<Integer, List<MerchantRecipe>> byLevel = new LinkedHashMap<>();
        VillagerRegistry.VillagerProfession librarian = ForgeRegistries.VILLAGER_PROFESSIONS.getValue(new ResourceLocation("minecraft:librarian"));
        VillagerRegistry.VillagerCareer career = librarian.getCareer(0);
        EntityVillager villager = new EntityVillager(world);
        for (int i = 0; career.getTrades(i) != null; i++) {
            MerchantRecipeList list = new MerchantRecipeList();
            for (net.minecraft.entity.passive.EntityVillager.ITradeList t : career.getTrades(i)) t.func_190888_a(villager, list, world.field_73012_v);
            byLevel.put(i + 1, list);
        }
        return byLevel;
    }

    /** Rolls a loot table n times; counts each item's stacks. */
    public Map<String, Integer> loot(String table, int n, Random rand) {
        LootTable t = LootTableManager.loadLootTable(new ResourceLocation(table));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            for (ItemStack s : t.func_186462_a(rand, new LootContext(0))) counts.merge(String.valueOf(s.func_77973_b().getRegistryName()), 1, Integer::sum);
        }
        return counts;
    }

    public static LootTable lootTable(String table) { return LootTableManager.loadLootTable(new ResourceLocation(table)); }

    /** Changes a config value as the config screen does: the value, then OnConfigChangedEvent. */
    public void config(String field, String value) {
        if (!ConfigManager.setValue(mod.modId, field, value)) throw new IllegalArgumentException("no config field " + field);
        FMLCommonHandler.instance().runOnClient(() -> MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(mod.modId)));
    }

    /** Runs the special renderers, the world-last event and the entity renderers once; returns the renderers run, the stations' hologram boxes and what was drawn. */
    public String render() {
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.hostTakeBatches();
        mc.func_175599_af().hostTakeRendered();
        int renderers = TileEntityRendererDispatcher.instance.hostRenderAll(world, 0.0F);
        FMLCommonHandler.instance().runOnClient(() -> MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(0.0F)));
        List<String> boxes = new ArrayList<>();
        for (BufferBuilder.Batch b : buffer.hostTakeBatches()) {
            if (b.format == DefaultVertexFormats.field_181706_f && b.vertices == 24) boxes.add(new BlockPos(b.minX + 0.01, b.minY + 0.01, b.minZ + 0.01).toString());
        }
        List<String> items = new ArrayList<>();
        for (RenderItem.Rendered r : mc.func_175599_af().hostTakeRendered()) items.add(r.toString());
        List<String> entities = new ArrayList<>();
        for (Entity e : world.field_72996_f) {
            Render<? extends Entity> r = renderManager.hostRenderers.get(e.getClass());
            if (r != null) entities.add("#" + e.func_145782_y() + " " + e.getClass().getSimpleName() + " " + r.hostDraw(e));
        }
        return "renderers run: " + renderers + ", hologram boxes: " + boxes.size() + (boxes.isEmpty() ? "" : " " + boxes.subList(0, Math.min(8, boxes.size())) + (boxes.size() > 8 ? "..." : ""))
                + (items.isEmpty() ? "" : ", items drawn: " + items) + (entities.isEmpty() ? "" : ", entities drawn: " + entities);
    }

    /** JEI's lists, rebuilt as JEI does on a reload, so items other mods registered since start-up count. */
    public JeiRuntime jei() {
        JEI.load(mod.jeiPlugins);
        return JEI;
    }

    public static CreativeTabs tab(String label) {
        for (CreativeTabs t : CreativeTabs.TABS) if (t.func_78013_b().equals("itemGroup." + label)) return t;
        return null;
    }

    public static List<ItemStack> tabItems(CreativeTabs tab) {
        NonNullList<ItemStack> items = NonNullList.func_191196_a();
        tab.func_78018_a(items);
        return items;
    }

    public static List<ModelLoader.Mapping> models() { return ModelLoader.hostMappings(); }

    // ---- text views ----

    static String describe(Entity e) {
        StringBuilder sb = new StringBuilder();
        sb.append('#').append(e.func_145782_y()).append(' ').append(e.getClass().getSimpleName());
        if (e.func_145818_k_()) sb.append(" \"").append(e.func_95999_t()).append('"');
        sb.append(String.format(" at %.1f %.1f %.1f", e.field_70165_t, e.field_70163_u, e.field_70161_v));
        if (e instanceof EntityLivingBase) sb.append(String.format(" health %.0f", ((EntityLivingBase) e).func_110143_aJ()));
        if (e instanceof EntityAgeable && ((EntityAgeable) e).func_70631_g_()) sb.append(" child");
        if (e instanceof EntitySheep) {
            EntitySheep s = (EntitySheep) e;
            sb.append(' ').append(s.func_175509_cj().func_176610_l()).append(s.func_70892_o() ? " sheared" : "");
        }
        if (e instanceof net.minecraft.entity.passive.EntityAnimal && ((net.minecraft.entity.passive.EntityAnimal) e).func_70880_s()) sb.append(" in love");
        if (e instanceof EntityItem) sb.append(' ').append(((EntityItem) e).func_92059_d());
        if (!e.func_184216_O().isEmpty()) sb.append(" tags ").append(e.func_184216_O());
        return sb.toString();
    }

    static String slots(IItemHandler h) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < h.getSlots(); i++) {
            ItemStack s = h.getStackInSlot(i);
            if (!s.func_190926_b()) sb.append(sb.length() == 0 ? "" : ", ").append(i).append('=').append(s);
        }
        return sb.length() == 0 ? "(empty)" : sb.toString();
    }

    static String slots(IInventory inv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack s = inv.func_70301_a(i);
            if (!s.func_190926_b()) sb.append(sb.length() == 0 ? "" : ", ").append(i).append('=').append(s);
        }
        return sb.length() == 0 ? "(empty)" : sb.toString();
    }

    String describe(BlockPos pos) {
        StringBuilder sb = new StringBuilder(world.func_180495_p(pos).toString());
        TileEntity te = world.func_175625_s(pos);
        if (te == null) return sb.toString();
        sb.append("\n  tile ").append(te.getClass().getSimpleName());
        IEnergyStorage energy = te.getCapability(CapabilityEnergy.ENERGY, null);
        if (energy != null) sb.append("\n  energy ").append(energy.getEnergyStored()).append(" / ").append(energy.getMaxEnergyStored());
        if (te instanceof IInventory) sb.append("\n  slots ").append(slots((IInventory) te));
        else {
            IItemHandler items = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            if (items != null) sb.append("\n  slots ").append(slots(items));
        }
        return sb.toString();
    }
}
