// Stand-in for Minecraft 1.12.2's World: plain storage of blocks, tile entities and entities, ticked in turn.
package net.minecraft.world;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public abstract class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    public final List<Entity> field_72996_f = new ArrayList<>();
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    protected final Queue<Runnable> scheduledTasks = new ArrayDeque<>();
    private final Map<BlockPos, IBlockState> blocks = new HashMap<>();
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private long totalTime;

    protected World(boolean remote) { this.field_72995_K = remote; }

    public static boolean func_189509_E(BlockPos pos) { return pos.func_177956_o() < 0 || pos.func_177956_o() >= 256; }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState s = blocks.get(pos);
        return s == null ? Blocks.field_150350_a.func_176223_P() : s;
    }

    @Override
    public boolean func_175623_d(BlockPos pos) {
        IBlockState s = func_180495_p(pos);
        return s.func_177230_c().isAir(s, this, pos);
    }

    /**
     * Every position within build height counts as loaded here, unlike the game, which also needs
     * its chunk loaded.
     */
    public boolean func_175667_e(BlockPos pos) { return !func_189509_E(pos); }

    public boolean func_175656_a(BlockPos pos, IBlockState state) { return func_180501_a(pos, state, 3); }

    /** Sets a block: the old block's breakBlock runs, its tile entity goes unless it survives the change, and the new block's tile entity is made. */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        // The flags are not read, so no neighbour or client updates follow, unlike the game;
        // onBlockAdded also runs on client worlds here, where the game runs it only on servers.
        if (func_189509_E(pos)) return false;
        IBlockState old = func_180495_p(pos);
        if (old == state) return false;
        Block oldBlock = old.func_177230_c();
        Block newBlock = state.func_177230_c();
        if (oldBlock != newBlock && !field_72995_K) oldBlock.func_180663_b(this, pos, old);
        if (state.func_177230_c() == Blocks.field_150350_a) blocks.remove(pos);
        else blocks.put(pos.getClass() == BlockPos.class ? pos : new BlockPos(pos), state);
        TileEntity te = tileEntities.get(pos);
        if (te != null && te.shouldRefresh(this, pos, old, state)) func_175713_t(pos);
        if (oldBlock != newBlock) newBlock.func_176213_c(this, pos, state);
        if (newBlock.hasTileEntity(state) && tileEntities.get(pos) == null) {
            TileEntity created = newBlock.createTileEntity(this, state);
            if (created != null) func_175690_a(pos, created);
        }
        return true;
    }

    public boolean func_175698_g(BlockPos pos) { return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3); }

    /** Breaks a block as the game does, dropping its items when asked. */
    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        IBlockState state = func_180495_p(pos);
        if (state.func_177230_c().isAir(state, this, pos)) return false;
        if (dropBlock) state.func_177230_c().func_176226_b(this, pos, state, 0);
        return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        if (func_189509_E(pos)) return null;
        TileEntity te = tileEntities.get(pos);
        if (te == null) {
            IBlockState state = func_180495_p(pos);
            if (state.func_177230_c().hasTileEntity(state)) {
                te = state.func_177230_c().createTileEntity(this, state);
                if (te != null) func_175690_a(pos, te);
            }
        }
        return te;
    }

    /**
     * Stores the tile entity whatever block stands there, unlike the game, which keeps it only
     * when that block has a tile entity.
     */
    public void func_175690_a(BlockPos pos, TileEntity te) {
        pos = new BlockPos(pos);
        TileEntity old = tileEntities.remove(pos);
        if (old != null) {
            old.func_145843_s();
            field_147482_g.remove(old);
        }
        te.func_145834_a(this);
        te.func_174878_a(pos);
        te.func_145829_t();
        tileEntities.put(pos, te);
        field_147482_g.add(te);
        te.onLoad();
    }

    public void func_175713_t(BlockPos pos) {
        TileEntity te = tileEntities.remove(pos);
        if (te != null) {
            te.func_145843_s();
            field_147482_g.remove(te);
        }
    }

    public long func_82737_E() { return totalTime; }

    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
    }

    public void func_184133_a(EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
    }

    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double dx, double dy, double dz, int... params) {
    }

    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        field_72996_f.add(entity);
        entitiesById.put(entity.func_145782_y(), entity);
        if (entity instanceof EntityPlayer) field_73010_i.add((EntityPlayer) entity);
        entity.onAddedToWorld();
        return true;
    }

    public Entity func_73045_a(int id) { return entitiesById.get(id); }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> clazz, AxisAlignedBB box) {
        // Passes no filter, so spectators are included, unlike the game, which leaves them out
        // here.
        return func_175647_a(clazz, box, null);
    }

    public <T extends Entity> List<T> func_175647_a(Class<? extends T> clazz, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : field_72996_f) {
            if (clazz.isInstance(e) && e.func_174813_aQ().func_72326_a(box)) {
                T t = clazz.cast(e);
                if (filter == null || filter.test(t)) found.add(t);
            }
        }
        return found;
    }

    public List<BlockPos> allBlockPositions() { return new ArrayList<>(blocks.keySet()); }

    /** One game tick: scheduled tasks, random block ticks, entities (dead ones removed), then ticking tile entities. */
    public void tick() {
        Runnable task;
        while ((task = scheduledTasks.poll()) != null) task.run();
        totalTime++;
        for (BlockPos pos : allBlockPositions()) {
            IBlockState s = blocks.get(pos);
            // Each randomly ticking block gets its own chance every tick, unlike the game, which
            // ticks a few random positions in each chunk section.
            if (s != null && s.func_177230_c().func_149653_t() && field_73012_v.nextInt(1365) == 0) {
                s.func_177230_c().func_180650_b(this, pos, s, field_73012_v);
            }
        }
        for (Entity e : new ArrayList<>(field_72996_f)) {
            if (!e.field_70128_L) e.func_70071_h_();
        }
        for (Entity e : new ArrayList<>(field_72996_f)) {
            if (e.field_70128_L) {
                field_72996_f.remove(e);
                field_73010_i.remove(e);
                entitiesById.remove(e.func_145782_y());
            }
        }
        for (TileEntity te : new ArrayList<>(field_147482_g)) {
            if (te instanceof ITickable && !te.func_145837_r() && te.func_145830_o()) ((ITickable) te).func_73660_a();
        }
    }
}
