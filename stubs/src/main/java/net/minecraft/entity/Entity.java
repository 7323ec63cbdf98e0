// Stand-in for Minecraft 1.12.2's Entity: position, motion, id/UUID, tags, custom name, synced data and NBT.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

/**
 * Keeps position, name, tags and UUID in plain fields with no attached Forge capabilities;
 * ticking, naming and NBT do less than the game's Entity.
 */
public abstract class Entity implements ICapabilityProvider {
    private static int nextEntityId;

    private int entityId = nextEntityId++;
    protected UUID field_96093_i = UUID.randomUUID();
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A;
    public boolean field_70128_L;
    public boolean field_70133_I;
    public int field_70173_aa;
    public float field_70130_N = 0.6F;
    public float field_70131_O = 1.8F;
    protected EntityDataManager field_70180_af;
    private final Set<String> tags = new HashSet<>();
    private String customName = "";
    private boolean alwaysRenderNameTag;

    public Entity(World world) {
        this.field_70170_p = world;
        this.field_70180_af = new EntityDataManager(this);
        func_70088_a();
    }

    protected abstract void func_70088_a();

    protected abstract void func_70037_a(NBTTagCompound compound);

    protected abstract void func_70014_b(NBTTagCompound compound);

    public int func_145782_y() { return entityId; }

    public UUID func_110124_au() { return field_96093_i; }

    /**
     * Without a custom name this gives the bare registry path, while the game translates
     * entity.<name>.name.
     */
    public String func_70005_c_() {
        if (func_145818_k_()) return customName;
        net.minecraft.util.ResourceLocation id = EntityList.func_191301_a(this);
        return id == null ? "generic" : id.func_110623_a();
    }

    protected void func_70105_a(float width, float height) {
        this.field_70130_N = width;
        this.field_70131_O = height;
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70169_q = field_70142_S = x;
        field_70167_r = field_70137_T = y;
        field_70166_s = field_70136_U = z;
        field_70177_z = yaw;
        field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    public AxisAlignedBB func_174813_aQ() {
        double w = field_70130_N / 2.0D;
        return new AxisAlignedBB(field_70165_t - w, field_70163_u, field_70161_v - w, field_70165_t + w, field_70163_u + field_70131_O, field_70161_v + w);
    }

    public BlockPos func_180425_c() { return new BlockPos(this); }

    public EnumFacing func_174811_aO() { return EnumFacing.func_176733_a(field_70177_z); }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity e) { return func_70092_e(e.field_70165_t, e.field_70163_u, e.field_70161_v); }

    public double func_174818_b(BlockPos pos) { return pos.func_177954_c(field_70165_t, field_70163_u, field_70161_v); }

    /**
     * Unlike the game, a tick only saves the last position and counts ticks, with no fire, air or
     * portal handling.
     */
    public void func_70071_h_() { func_70030_z(); }

    public void func_70030_z() {
        field_70169_q = field_70142_S = field_70165_t;
        field_70167_r = field_70137_T = field_70163_u;
        field_70166_s = field_70136_U = field_70161_v;
        field_70173_aa++;
    }

    public void func_70106_y() { field_70128_L = true; }

    public boolean func_70089_S() { return !field_70128_L; }

    public boolean func_70097_a(DamageSource source, float amount) { return false; }

    /** A player's right-click on this entity. */
    public boolean func_184230_a(EntityPlayer player, EnumHand hand) { return false; }

    public Set<String> func_184216_O() { return tags; }

    /**
     * A tag already present gives false here, while the game returns true for it.
     */
    public boolean func_184211_a(String tag) { return tags.size() < 1024 && tags.add(tag); }

    public void func_96094_a(String name) { customName = name; }

    public String func_95999_t() { return customName; }

    public boolean func_145818_k_() { return !customName.isEmpty(); }

    public void func_174805_g(boolean always) { alwaysRenderNameTag = always; }

    public EntityItem func_70099_a(ItemStack stack, float offsetY) {
        if (stack.func_190926_b()) return null;
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + offsetY, field_70161_v, stack);
        item.func_174869_p();
        field_70170_p.func_72838_d(item);
        return item;
    }

    /** Forge: called when the world adds this entity. */
    public void onAddedToWorld() {
    }

    /**
     * Only position, UUID, custom name, name-tag visibility and tags are written; the game also
     * saves motion, rotation, fire, air and more.
     */
    public NBTTagCompound func_189511_e(NBTTagCompound nbt) {
        NBTTagList pos = new NBTTagList();
        pos.func_74742_a(new net.minecraft.nbt.NBTTagDouble(field_70165_t));
        pos.func_74742_a(new net.minecraft.nbt.NBTTagDouble(field_70163_u));
        pos.func_74742_a(new net.minecraft.nbt.NBTTagDouble(field_70161_v));
        nbt.func_74782_a("Pos", pos);
        nbt.func_186854_a("UUID", field_96093_i);
        if (!customName.isEmpty()) nbt.func_74778_a("CustomName", customName);
        if (alwaysRenderNameTag) nbt.func_74757_a("CustomNameVisible", true);
        if (!tags.isEmpty()) {
            NBTTagList list = new NBTTagList();
            for (String t : tags) list.func_74742_a(new NBTTagString(t));
            nbt.func_74782_a("Tags", list);
        }
        func_70014_b(nbt);
        return nbt;
    }

    public void func_70020_e(NBTTagCompound nbt) {
        NBTTagList pos = nbt.func_150295_c("Pos", 6);
        if (pos.func_74745_c() == 3) {
            func_70012_b(((net.minecraft.nbt.NBTPrimitive) pos.func_179238_g(0)).func_150286_g(),
                    ((net.minecraft.nbt.NBTPrimitive) pos.func_179238_g(1)).func_150286_g(),
                    ((net.minecraft.nbt.NBTPrimitive) pos.func_179238_g(2)).func_150286_g(), 0, 0);
        }
        if (nbt.func_186855_b("UUID")) field_96093_i = nbt.func_186857_a("UUID");
        // A missing CustomName clears the name here, while the game keeps the current one.
        customName = nbt.func_74779_i("CustomName");
        alwaysRenderNameTag = nbt.func_74767_n("CustomNameVisible");
        // Tags are cleared even when the compound has none, where the game keeps them.
        tags.clear();
        NBTTagList list = nbt.func_150295_c("Tags", 8);
        for (int i = 0; i < list.func_74745_c(); i++) tags.add(((NBTTagString) list.func_179238_g(i)).func_150285_a_());
        func_70037_a(nbt);
    }

    /**
     * No capabilities are ever attached, so both lookups report none.
     */
    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) { return false; }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) { return null; }

    @Override
    public String toString() {
        return String.format("%s['%s'/%d, %.2f, %.2f, %.2f]", getClass().getSimpleName(), func_70005_c_(), entityId, field_70165_t, field_70163_u, field_70161_v);
    }
}
