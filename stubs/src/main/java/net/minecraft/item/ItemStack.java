// Stand-in for Minecraft 1.12.2's ItemStack: item, int count, metadata and NBT tag.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, 0); }

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.damage = Math.max(0, meta);
    }

    public ItemStack(Block block) { this(block, 1); }

    public ItemStack(Block block, int count) { this(block, count, 0); }

    public ItemStack(Block block, int count, int meta) { this(Item.func_150898_a(block), count, meta); }

    /** Reads a stack written by func_77955_b ("id", "Count", "Damage", "tag"). */
    public ItemStack(NBTTagCompound nbt) {
        this.item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("id")));
        this.count = nbt.func_74762_e("Count");
        this.damage = Math.max(0, nbt.func_74762_e("Damage"));
        if (nbt.func_150297_b("tag", 10)) this.tag = nbt.func_74775_l("tag").func_74737_b();
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        nbt.func_74778_a("id", String.valueOf(func_77973_b().getRegistryName()));
        // Count and Damage are int tags here; Minecraft writes a byte and a short, so 200 items
        // would wrap to -56 there.
        nbt.func_74768_a("Count", count);
        nbt.func_74768_a("Damage", damage);
        if (tag != null) nbt.func_74782_a("tag", tag.func_74737_b());
        return nbt;
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
    }

    public Item func_77973_b() { return func_190926_b() ? Items.field_190931_a : item; }

    public int func_190916_E() { return func_190926_b() ? 0 : count; }

    public void func_190920_e(int count) { if (this != field_190927_a) this.count = count; }

    public void func_190917_f(int n) { func_190920_e(count + n); }

    public void func_190918_g(int n) { func_190917_f(-n); }

    /** Splits off up to n items into a new stack. */
    public ItemStack func_77979_a(int n) {
        int k = Math.min(n, func_190916_E());
        ItemStack split = func_77946_l();
        split.func_190920_e(k);
        func_190918_g(k);
        return split;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count, damage);
        if (tag != null) copy.tag = tag.func_74737_b();
        return copy;
    }

    public int func_77960_j() { return damage; }

    public int func_77952_i() { return damage; }

    public int func_77976_d() { return func_77973_b().getItemStackLimit(this); }

    /**
     * Minecraft also refuses to stack a damageable stack that is damaged.
     */
    public boolean func_77985_e() { return func_77976_d() > 1; }

    public boolean func_77981_g() { return func_77973_b().func_77614_k(); }

    /**
     * The Unbreakable tag is not checked here, unlike Minecraft.
     */
    public boolean func_77984_f() { return !func_190926_b() && item.func_77645_m(); }

    public boolean func_77942_o() { return !func_190926_b() && tag != null; }

    public NBTTagCompound func_77978_p() { return tag; }

    public void func_77982_d(NBTTagCompound tag) { this.tag = tag; }

    public String func_82833_r() {
        if (tag != null && tag.func_74775_l("display").func_74764_b("Name")) return tag.func_74775_l("display").func_74779_i("Name");
        return func_77973_b().func_77653_i(this);
    }

    public boolean func_82837_s() { return tag != null && tag.func_74775_l("display").func_74764_b("Name"); }

    /** The display name followed by the item's own lines. */
    public List<String> func_82840_a(EntityPlayer player, ITooltipFlag flag) {
        // Minecraft also adds enchantment and lore lines and attribute modifiers; only these two
        // parts come here.
        List<String> lines = new ArrayList<>();
        lines.add(func_82833_r());
        func_77973_b().func_77624_a(this, player == null ? null : player.field_70170_p, lines, flag);
        return lines;
    }

    public boolean func_77969_a(ItemStack other) {
        return !other.func_190926_b() && item == other.item && damage == other.damage;
    }

    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        return a == b || !a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b);
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        return a.count == b.count && a.item == b.item && a.damage == b.damage && func_77970_a(a, b);
    }

    @Override
    public String toString() {
        // Minecraft prints the translation key and always appends @damage.
        return func_190916_E() + "x" + func_77973_b().getRegistryName() + (damage != 0 ? "@" + damage : "");
    }
}
