// Stand-in for Minecraft 1.12.2's TileEntity: block data at a position, saved to NBT, with Forge capabilities.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public abstract class TileEntity implements ICapabilityProvider {
    private static final Map<ResourceLocation, Class<? extends TileEntity>> REGISTRY = new HashMap<>();
    private static final Map<Class<? extends TileEntity>, ResourceLocation> NAMES = new HashMap<>();

    protected World field_145850_b;
    protected BlockPos field_174879_c = BlockPos.field_177992_a;
    protected boolean field_145846_f;

    public static void func_190560_a(String name, Class<? extends TileEntity> clazz) {
        ResourceLocation key = new ResourceLocation(name);
        REGISTRY.put(key, clazz);
        NAMES.put(clazz, key);
    }

    /** Host: every registered tile entity name. */
    public static java.util.Set<ResourceLocation> hostNames() { return REGISTRY.keySet(); }

    /** Makes a tile entity from saved NBT by its "id", as a chunk does on load. */
    public static TileEntity func_190200_a(World world, NBTTagCompound nbt) {
        Class<? extends TileEntity> clazz = REGISTRY.get(new ResourceLocation(nbt.func_74779_i("id")));
        if (clazz == null) return null;
        try {
            TileEntity te = clazz.getDeclaredConstructor().newInstance();
            te.func_145834_a(world);
            te.func_145839_a(nbt);
            return te;
        } catch (ReflectiveOperationException e) {
            // Unknown ids give null as in the game, but a class that can't be built throws here,
            // where the game logs the error and gives null.
            throw new RuntimeException(e);
        }
    }

    public World func_145831_w() { return field_145850_b; }

    public void func_145834_a(World world) { field_145850_b = world; }

    public boolean func_145830_o() { return field_145850_b != null; }

    public BlockPos func_174877_v() { return field_174879_c; }

    public void func_174878_a(BlockPos pos) { field_174879_c = pos; }

    public void func_145839_a(NBTTagCompound nbt) {
        field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }

    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        ResourceLocation id = NAMES.get(getClass());
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        nbt.func_74778_a("id", id.toString());
        nbt.func_74768_a("x", field_174879_c.func_177958_n());
        nbt.func_74768_a("y", field_174879_c.func_177956_o());
        nbt.func_74768_a("z", field_174879_c.func_177952_p());
        return nbt;
    }

    /**
     * Does nothing here, unlike the game, which marks the chunk as changed and updates nearby
     * comparators.
     */
    public void func_70296_d() {
    }

    public boolean func_145837_r() { return field_145846_f; }

    public void func_145843_s() { field_145846_f = true; }

    public void func_145829_t() { field_145846_f = false; }

    public void onLoad() {
    }

    public void onChunkUnload() {
    }

    public SPacketUpdateTileEntity func_189518_D_() { return null; }

    public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
    }

    /** Forge: whether a block change at this position replaces the tile entity. */
    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        return oldState.func_177230_c() != newState.func_177230_c();
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) { return false; }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) { return null; }
}
