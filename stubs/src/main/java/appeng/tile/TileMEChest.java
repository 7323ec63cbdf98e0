// Stand-in for one AE2 ME storage tile entity: its own grid, whose storage list is the items it holds (large counts allowed).
package appeng.tile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appeng.api.networking.IGrid;
import appeng.api.networking.IGridHost;
import appeng.api.networking.IGridNode;
import appeng.api.networking.storage.IStorageGrid;
import appeng.api.storage.IMEMonitor;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.util.AEPartLocation;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * One 27-slot handler, each slot allowing up to 2^30 items, serves as the item-handler capability
 * on every side. It also serves as the whole storage of a one-node grid, whose list merges slots
 * by item and meta, and it is saved under "Storage".
 */
public class TileMEChest extends TileEntity implements IGridHost {
    private final ItemStackHandler storage = new ItemStackHandler(27) {
        @Override
        public int getSlotLimit(int slot) { return 1 << 30; }

        @Override
        protected int getStackLimit(int slot, ItemStack stack) { return getSlotLimit(slot); }
    };
    private final IMEMonitor monitor = this::storageList;
    private final IStorageGrid storageGrid = channel -> monitor;
    private final IGrid grid = new IGrid() {
        @SuppressWarnings("unchecked")
        @Override
        public <C> C getCache(Class<?> cacheClass) { return cacheClass == IStorageGrid.class ? (C) storageGrid : null; }
    };
    private final IGridNode node = () -> grid;

    @Override
    public IGridNode getGridNode(AEPartLocation dir) { return node; }

    /** One entry per item and meta, with the summed count. */
    private List<IAEItemStack> storageList() {
        Map<String, long[]> counts = new LinkedHashMap<>();
        Map<String, ItemStack> kinds = new LinkedHashMap<>();
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack s = storage.getStackInSlot(i);
            if (s.func_190926_b()) continue;
            String key = s.func_77973_b().getRegistryName() + "@" + s.func_77960_j();
            kinds.putIfAbsent(key, s);
            counts.computeIfAbsent(key, k -> new long[1])[0] += s.func_190916_E();
        }
        List<IAEItemStack> list = new ArrayList<>();
        for (Map.Entry<String, ItemStack> e : kinds.entrySet()) {
            long size = counts.get(e.getKey())[0];
            ItemStack kind = e.getValue();
            list.add(new IAEItemStack() {
                @Override
                public ItemStack createItemStack() {
                    ItemStack one = kind.func_77946_l();
                    one.func_190920_e((int) Math.min(Integer.MAX_VALUE, size));
                    return one;
                }

                @Override
                public long getStackSize() { return size; }
            });
        }
        return list;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY;
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ? CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(storage) : null;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        storage.deserializeNBT(nbt.func_74775_l("Storage"));
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74782_a("Storage", storage.serializeNBT());
        return nbt;
    }
}
