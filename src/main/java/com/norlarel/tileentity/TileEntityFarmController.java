/*
 * Keeps a 9-slot filter inventory with a per-slot limit. While field_72995_K is false, it recounts
 * every 20 calls of func_73660_a how many of each filtered item are held in an appeng storage grid
 * reached through an adjacent block, then pushes the result out. Controllers add themselves to a
 * static list in func_145829_t and leave it in func_145843_s or onChunkUnload, and
 * getControllerFor searches that list. isLimitExceeded reads only the cached counts, so its answer
 * can lag storage by up to one interval. Filters, limits and counts go through the same NBT for
 * saving and for update packets.
 */
package com.norlarel.tileentity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Farm Controller Tile Entity.
 * Acts as a brain for greenhouses in the same world. Monitors ME system inventory
 * and reports whether filtered items have reached their configured limit.
 */
public class TileEntityFarmController extends TileEntity implements ITickable {
    
    /**
     * Copy-on-write, so lookups can iterate while controllers are added or removed without a
     * ConcurrentModificationException; list order decides which controller getControllerFor finds
     * first.
     */
    public static final List<TileEntityFarmController> ACTIVE_CONTROLLERS = new CopyOnWriteArrayList<>();
    
    // Static registry of all TileEntityGreenhouse instances
    public static final List<TileEntityGreenhouse> ACTIVE_GREENHOUSES = new CopyOnWriteArrayList<>();
    
    /**
     * Returns the first listed controller whose func_145831_w is the given World by reference and
     * whose func_145837_r is false, or null if there is none; with two controllers in one World,
     * the one added earlier wins.
     */
    public static TileEntityFarmController getControllerFor(World world) {
        for (TileEntityFarmController controller : ACTIVE_CONTROLLERS) {
            if (controller.func_145831_w() == world && !controller.func_145837_r()) {
                return controller;
            }
        }
        return null;
    }
    
    @Override
    public void func_145829_t() {
        super.func_145829_t();
        // The contains check keeps an instance from being listed twice if func_145829_t runs again
        // on it.
        if (!ACTIVE_CONTROLLERS.contains(this)) {
            ACTIVE_CONTROLLERS.add(this);
        }
    }
    
    @Override
    public void func_145843_s() {
        super.func_145843_s();
        // Removing on this path and in onChunkUnload keeps gone controllers out of lookups; remove
        // does nothing if the entry is already absent.
        ACTIVE_CONTROLLERS.remove(this);
    }

    @Override
    public void onChunkUnload() {
        super.onChunkUnload();
        ACTIVE_CONTROLLERS.remove(this);
    }

    // Filter inventory (9 slots)
    private final ItemStackHandler filterInventory = new ItemStackHandler(9) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the tile with func_70296_d, then syncs so the new filter stack is sent out at
            // once rather than at the next count.
            func_70296_d();
            syncToClient();
        }
    };
    
    // Limits for each slot
    private final long[] limits = new long[9];
    
    // Cached counts from ME storage
    private final long[] cachedCounts = new long[9];
    
    /**
     * Counts func_73660_a calls up to 20. It is not saved, so after loading the first recount
     * comes a full 20 calls later.
     */
    private int updateTimer = 0;
    
    public TileEntityFarmController() {
        for (int i = 0; i < 9; i++) {
            // limits is indexed like the filter slots, and each slot starts at 1000; func_145839_a
            // overrides a slot only when its Limit key is present.
            limits[i] = 1000; // Default limit
        }
    }
    
    public ItemStackHandler getFilterInventory() {
        return filterInventory;
    }
    
    public long getLimit(int index) {
        // An out-of-range index returns 0, which isLimitExceeded would treat as no limit.
        if (index < 0 || index >= 9) return 0;
        return limits[index];
    }
    
    public void setLimit(int index, long value) {
        // An out-of-range index is ignored without error. Since a value of 0 or less disables the
        // slot's limit, setLimit(i, 0) turns that slot off.
        if (index >= 0 && index < 9) {
            limits[index] = value;
            func_70296_d();
            syncToClient();
        }
    }

    public long getCachedCount(int index) {
        // cachedCounts holds the totals from the last queryMECounts pass, and an out-of-range
        // index gives 0.
        if (index < 0 || index >= 9) return 0;
        return cachedCounts[index];
    }
    
    /**
     * Only the first filter slot with the same item and func_77960_j value decides, and NBT is not
     * compared. The limit counts as reached at equality: count 1000 with limit 1000 gives true. A
     * limit of 0 or less means no limit and is never reached.
     */
    public boolean isLimitExceeded(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        for (int i = 0; i < 9; i++) {
            ItemStack filter = filterInventory.getStackInSlot(i);
            if (!filter.func_190926_b() && filter.func_77973_b() == stack.func_77973_b() && filter.func_77960_j() == stack.func_77960_j()) {
                return limits[i] > 0 && cachedCounts[i] >= limits[i];
            }
        }
        return false;
    }
    
    // Auto-linking to all greenhouses in the world
    public List<TileEntityGreenhouse> getConnectedGreenhouses() {
        List<TileEntityGreenhouse> list = new ArrayList<>();
        // Returns an empty list rather than null when field_145850_b is unset, so callers can
        // iterate without a check.
        if (field_145850_b == null) return list;
        
        for (TileEntityGreenhouse gh : ACTIVE_GREENHOUSES) {
            // Matches func_145831_w by reference and skips entries whose func_145837_r is true;
            // the result is a new ArrayList, so callers may change it freely.
            if (gh.func_145831_w() == this.field_145850_b && !gh.func_145837_r()) {
                list.add(gh);
            }
        }
        return list;
    }
    
    @Override
    public void func_73660_a() {
        // Does nothing while field_145850_b is null or field_72995_K is true, so counting and
        // syncing run only on the other side.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        
        // Update every 20 ticks (1 second)
        updateTimer++;
        // Starting from 0, the counter reaches 20 on the twentieth call, resets, recounts and
        // syncs; the sync happens even when no count changed.
        if (updateTimer >= 20) {
            updateTimer = 0;
            queryMECounts();
            syncToClient();
        }
    }
    
    // Reflection helper to find connected AE2 grid
    private void queryMECounts() {
        // Counts are zeroed first, so an empty filter slot, an item missing from storage, or a
        // pass where no neighbour yields a grid all leave 0.
        for (int i = 0; i < 9; i++) {
            cachedCounts[i] = 0;
        }
        
        if (field_145850_b == null) return;
        
        // Let's check the 6 adjacent faces for AE2 blocks
        for (EnumFacing facing : EnumFacing.field_82609_l) {
            BlockPos adjacentPos = field_174879_c.func_177972_a(facing);
            // Positions where func_175667_e is false are skipped before any tile lookup.
            if (!field_145850_b.func_175667_e(adjacentPos)) continue;
            
            TileEntity te = field_145850_b.func_175625_s(adjacentPos);
            if (te == null) continue;
            
            try {
                // Classes are looked up by name on every pass. If the appeng API is absent,
                // Class.forName throws, the catch at the bottom swallows it and the next face is
                // tried, so all counts stay 0.
                Class<?> gridHostClass = Class.forName("appeng.api.networking.IGridHost");
                if (!gridHostClass.isInstance(te)) continue;
                
                Class<?> aePartLocationClass = Class.forName("appeng.api.util.AEPartLocation");
                Method getGridNodeMethod = gridHostClass.getMethod("getGridNode", aePartLocationClass);
                
                // AEPartLocation constant named after the opposite side
                Object gridNode = null;
                try {
                    // Any failure here, such as a missing constant or getGridNode throwing, leaves
                    // gridNode null, so the INTERNAL lookup below is tried.
                    Object sideLoc = Enum.valueOf((Class<Enum>) aePartLocationClass, facing.func_176734_d().name());
                    gridNode = getGridNodeMethod.invoke(te, sideLoc);
                } catch (Exception ex) { // If a specific side fails or isn't available
                }
                
                if (gridNode == null) {
                    // Try internal
                    Object internalLoc = Enum.valueOf((Class<Enum>) aePartLocationClass, "INTERNAL");
                    // If this call throws, the outer catch abandons this face and moves to the
                    // next.
                    gridNode = getGridNodeMethod.invoke(te, internalLoc);
                }
                
                if (gridNode == null) continue;
                
                Class<?> gridNodeClass = Class.forName("appeng.api.networking.IGridNode");
                Object grid = gridNodeClass.getMethod("getGrid").invoke(gridNode);
                if (grid == null) continue;
                
                Class<?> gridClass = Class.forName("appeng.api.networking.IGrid");
                Class<?> storageGridClass = Class.forName("appeng.api.networking.storage.IStorageGrid");
                // The storage cache is requested by its interface class; a null result moves on to
                // the next face.
                Object storageGrid = gridClass.getMethod("getCache", Class.class).invoke(grid, storageGridClass);
                if (storageGrid == null) continue;
                
                // Get the storage monitor for items
                Object aeApiInstance = Class.forName("appeng.api.AEApi").getMethod("instance").invoke(null);
                // The item storage channel comes from the global AEApi instance, not from the
                // grid.
                Object storageHelper = Class.forName("appeng.api.IAppEngApi").getMethod("storage").invoke(aeApiInstance);
                
                Class<?> storageHelperClass = Class.forName("appeng.api.storage.IStorageHelper");
                Class<?> itemChannelClass = Class.forName("appeng.api.storage.channels.IItemStorageChannel");
                Object itemChannel = storageHelperClass.getMethod("getStorageChannel", Class.class).invoke(storageHelper, itemChannelClass);
                if (itemChannel == null) continue;
                
                Class<?> storageChannelClass = Class.forName("appeng.api.storage.IStorageChannel");
                Object monitor = storageGridClass.getMethod("getInventory", storageChannelClass).invoke(storageGrid, itemChannel);
                if (monitor == null) continue;
                
                Class<?> monitorClass = Class.forName("appeng.api.storage.IMEMonitor");
                // Fetch the stored item list from the monitor
                Object aeStackList = monitorClass.getMethod("getStorageList").invoke(monitor);
                if (aeStackList == null) continue;
                
                Class<?> aeStackClass = Class.forName("appeng.api.storage.data.IAEStack");
                Class<?> aeItemStackClass = Class.forName("appeng.api.storage.data.IAEItemStack");
                Method createItemStackMethod = aeItemStackClass.getMethod("createItemStack");
                Method getStackSizeMethod = aeStackClass.getMethod("getStackSize");
                
                // IItemList<IAEItemStack> implements Iterable<IAEItemStack>
                Iterable<?> iterable = (Iterable<?>) aeStackList;
                
                // Totals are keyed by registry name, @ and func_77960_j, so stacks differing only
                // in NBT merge. Example: entries of 64 and 36 for the same item and func_77960_j
                // give one key holding 100.
                Map<String, Long> meInventory = new HashMap<>();
                
                for (Object aeStackObj : iterable) {
                    if (aeItemStackClass.isInstance(aeStackObj)) {
                        // call IAEItemStack.createItemStack()
                        ItemStack storedStack = (ItemStack) createItemStackMethod.invoke(aeStackObj);
                        if (!storedStack.func_190926_b()) {
                            String key = storedStack.func_77973_b().getRegistryName().toString() + "@" + storedStack.func_77960_j();
                            // invoke boxes a primitive result, and this cast expects it to be a
                            // Long.
                            long size = (Long) getStackSizeMethod.invoke(aeStackObj);
                            meInventory.put(key, meInventory.getOrDefault(key, 0L) + size);
                        }
                    }
                }
                
                // Now compare with filter inventory
                for (int i = 0; i < 9; i++) {
                    ItemStack filter = filterInventory.getStackInSlot(i);
                    if (!filter.func_190926_b()) {
                        // Filters use the same key form, so matching ignores NBT just as
                        // isLimitExceeded does.
                        String key = filter.func_77973_b().getRegistryName().toString() + "@" + filter.func_77960_j();
                        cachedCounts[i] = meInventory.getOrDefault(key, 0L);
                    }
                }
                
                // Returns after the first face whose grid yields a storage list, so a second
                // adjacent grid is neither counted nor added.
                return;
                
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Absent keys leave current values in place, so a compound with no Limit keys keeps the
        // default of 1000.
        if (compound.func_74764_b("FilterInventory")) {
            filterInventory.deserializeNBT(compound.func_74775_l("FilterInventory"));
        }
        for (int i = 0; i < 9; i++) {
            if (compound.func_74764_b("Limit" + i)) {
                limits[i] = compound.func_74763_f("Limit" + i);
            }
            if (compound.func_74764_b("CachedCount" + i)) {
                // Cached counts are read back as well, so the receiving side of an update packet
                // shows the counts from the last pass.
                cachedCounts[i] = compound.func_74763_f("CachedCount" + i);
            }
        }
    }
    
    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        // All nine limits and counts are written every time, because func_189517_E_ builds the
        // update tag with this same method.
        compound.func_74782_a("FilterInventory", filterInventory.serializeNBT());
        for (int i = 0; i < 9; i++) {
            compound.func_74772_a("Limit" + i, limits[i]);
            compound.func_74772_a("CachedCount" + i, cachedCounts[i]);
        }
        return compound;
    }
    
    // --- Networking Synchronization ---
    
    private void syncToClient() {
        // Skipped when field_72995_K is true. The state from func_180495_p is passed as both old
        // and new with flag 3, so the block itself is left unchanged.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // The packet carries the full NBT from func_189517_E_, including filters, limits and
        // counts.
        return new SPacketUpdateTileEntity(field_174879_c, 1, func_189517_E_());
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // Reuses func_145839_a, so the receiver takes on filters, limits and counts exactly as a
        // load would.
        func_145839_a(pkt.func_148857_g());
    }
    
    // --- Capabilities ---
    
    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        // The item handler is offered on every face, and also for a null facing.
        return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY
                || super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // Exposes filterInventory itself, so inserts and extracts from outside change the
            // filters and go through onContentsChanged's sync.
            return CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(filterInventory);
        }
        return super.getCapability(capability, facing);
    }
}
