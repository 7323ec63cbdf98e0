/*
 * Runs a powered seed farm block: seeds in the first slots of a 166-slot inventory become essence
 * in matching output slots each cycle, sometimes with extra seeds, while stored energy is spent
 * every tick. The tick method does its work in a fixed order: it rebuilds a mask of paused slots,
 * can push outputs to neighbours, pulls energy wirelessly, charges the per-tick cost and runs
 * production when the timer reaches the cycle length. Pausing and export both check a stock count,
 * cached per item for 20 world ticks. That count comes from an adjacent appeng grid reached by
 * reflection, or else from neighbouring item handlers. Tier, upgrades in four fixed slots and that
 * count together set slot limits, speed and energy cost.
 */
package com.norlarel.tileentity;

import com.norlarel.NorlaRel;
import com.norlarel.block.BlockGreenhouse;
import com.norlarel.block.GreenhouseTier;
import com.norlarel.init.ModItems;
import com.norlarel.util.LimitManager;
import com.norlarel.util.SeedResolver;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Slot layout used throughout: 0-53 seeds (only the first getTier().getSeedSlots() usable), 54
 * speed, 55 wireless receiver, 56 capacity, 57 energy upgrade, 58-111 essence output for seed slot
 * i at i+58, and 112-165 extra seed output at i+112. These offsets are written out as literals in
 * each method, so changing the layout means changing every one of them.
 */
public class TileEntityGreenhouse extends TileEntity implements ITickable {

    /**
     * Read through getTier, which fills a null value from the block at this position or with
     * BASIC.
     */
    private GreenhouseTier tier;
    private int energyStored = 0;
    private boolean autoExport = false;
    private boolean lockSeeds = false;
    private int timer = 0;
    /**
     * Bit i is set when seed slot i was paused at the last tick; the 54 seed slots fit within the
     * 64 bits of a long.
     */
    private long pausedMask = 0;
    /**
     * Network stock counts keyed by item, meta and tag, each stored with the world time it was
     * read; filled only by getCachedAE2ItemCount.
     */
    private final Map<ItemStackKey, QueryRecord> cachedNetworkCounts = new HashMap<>();

    /**
     * Backing store for all 166 slots; getInventory hands it out directly, while neighbours reach
     * the slots through automationHandler via getCapability.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(166) {
        @Override
        public void setSize(int size) {
            super.setSize(166);
        }

        @Override
        protected void onContentsChanged(int slot) {
            TileEntityGreenhouse.this.func_70296_d();
            if (TileEntityGreenhouse.this.field_145850_b != null && !TileEntityGreenhouse.this.field_145850_b.field_72995_K) {
                IBlockState state = TileEntityGreenhouse.this.field_145850_b.func_180495_p(TileEntityGreenhouse.this.field_174879_c);
                TileEntityGreenhouse.this.field_145850_b.func_184138_a(TileEntityGreenhouse.this.field_174879_c, state, state, 3);
            }
        }

        @Override
        public int getSlotLimit(int slot) {
            if (slot >= 0 && slot < 54) {
                int capacityUpgrades = getCapacityUpgradesCount();
                return 64 * (1 << capacityUpgrades);
            }
            if (slot >= 54 && slot <= 57) {
                // The speed slot holds as many upgrades as the tier can use, matching the caps in
                // getSpeedUpgradesCount; the receiver slot holds 1, and the capacity and energy
                // slots hold 8 each.
                if (slot == 54) {
                    switch (getTier()) {
                        case BASIC: return 2;
                        case ADVANCED: return 4;
                        case ELITE: return 6;
                        case ULTIMATE: return 8;
                    }
                }
                return slot == 55 ? 1 : 8;
            }
            if (slot >= 58 && slot < 112) {
                int capacityUpgrades = getCapacityUpgradesCount();
                return 64 * (1 << capacityUpgrades);
            }
            // Extra seed output slots 112-165 stay at a plain 64 and do not grow with capacity
            // upgrades.
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            if (slot >= 0 && slot < 54) {
                if (slot >= getTier().getSeedSlots()) return false;
                return !SeedResolver.getEssenceForSeed(stack).func_190926_b();
            }
            if (slot == 54) return stack.func_77973_b() == ModItems.SPEED_UPGRADE;
            if (slot == 55) return stack.func_77973_b() == ModItems.WIRELESS_RECEIVER;
            if (slot == 56) return stack.func_77973_b() == ModItems.CAPACITY_UPGRADE;
            if (slot == 57) return stack.func_77973_b() == ModItems.ENERGY_UPGRADE;
            return false;
        }
    };

    /**
     * The side exposed to neighbours: seed slots beyond the tier's count look empty, outputs can
     * only be extracted, and seeds and upgrades can be inserted but never taken back out.
     */
    private final IItemHandler automationHandler = new IItemHandler() {
        @Override public int getSlots() { return inventory.getSlots(); }
        @Nonnull @Override public ItemStack getStackInSlot(int slot) {
            if (slot >= 0 && slot < 54 && slot >= getTier().getSeedSlots()) return ItemStack.field_190927_a;
            return inventory.getStackInSlot(slot);
        }
        // A rejected stack is returned whole, which an IItemHandler caller reads as nothing
        // inserted.
        @Nonnull @Override public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
            if (slot >= 0 && slot < 54) {
                if (slot >= getTier().getSeedSlots()) return stack;
                if (SeedResolver.getEssenceForSeed(stack).func_190926_b()) return stack;
            }
            if (slot == 54 && stack.func_77973_b() != ModItems.SPEED_UPGRADE) return stack;
            if (slot == 55 && stack.func_77973_b() != ModItems.WIRELESS_RECEIVER) return stack;
            if (slot == 56 && stack.func_77973_b() != ModItems.CAPACITY_UPGRADE) return stack;
            if (slot == 57 && stack.func_77973_b() != ModItems.ENERGY_UPGRADE) return stack;
            // Output slots refuse insertion here, so only production fills them.
            if (slot >= 58 && slot < 166) return stack;
            return inventory.insertItem(slot, stack, simulate);
        }
        // Output extraction is held back while the network already holds at least the LimitManager
        // limit of that item; a limit of 0 or less means no cap. With a limit of 1000 and a cached
        // count of 1200, for example, the slot yields nothing.
        @Nonnull @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (slot >= 0 && slot < 54) return ItemStack.field_190927_a;
            if (slot >= 54 && slot <= 57) return ItemStack.field_190927_a;
            if (slot >= 58 && slot < 166) {
                ItemStack stack = inventory.getStackInSlot(slot);
                if (!stack.func_190926_b()) {
                    long limit = LimitManager.getLimit(stack);
                    if (limit > 0) {
                        long stored = getCachedAE2ItemCount(stack);
                        if (stored >= limit) return ItemStack.field_190927_a;
                    }
                }
            }
            return inventory.extractItem(slot, amount, simulate);
        }
        @Override public int getSlotLimit(int slot) { return inventory.getSlotLimit(slot); }
    };

    /**
     * Energy input only: received energy is capped at the tier maximum, and extraction always
     * yields 0.
     */
    private final IEnergyStorage energyStorage = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int maxEnergy = getTier().getEnergyMax();
            // With a maximum of 10000, 9500 stored and 800 offered, 500 is accepted; a full buffer
            // accepts 0 and skips func_70296_d.
            int energyReceived = Math.min(maxEnergy - energyStored, maxReceive);
            if (!simulate && energyReceived > 0) {
                energyStored += energyReceived;
                func_70296_d();
            }
            return energyReceived;
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override public int getEnergyStored() { return energyStored; }
        @Override public int getMaxEnergyStored() { return getTier().getEnergyMax(); }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return true; }
    };

    public TileEntityGreenhouse() { this.tier = GreenhouseTier.BASIC; }
    public TileEntityGreenhouse(GreenhouseTier tier) { this.tier = tier; }

    /**
     * Resolves a missing tier once from the BlockGreenhouse at this position, or BASIC when the
     * world is absent or the block differs, and keeps the result in tier.
     */
    public GreenhouseTier getTier() {
        if (tier == null) {
            if (field_145850_b != null && field_145850_b.func_180495_p(field_174879_c).func_177230_c() instanceof BlockGreenhouse) {
                tier = ((BlockGreenhouse) field_145850_b.func_180495_p(field_174879_c).func_177230_c()).getTier();
            } else { tier = GreenhouseTier.BASIC; }
        }
        return tier;
    }
    public void setTier(GreenhouseTier tier) { this.tier = tier; func_70296_d(); }
    public int getEnergyStored() { return energyStored; }
    public void setEnergyStored(int energy) { this.energyStored = energy; func_70296_d(); }
    public boolean isAutoExport() { return autoExport; }
    public void setAutoExport(boolean autoExport) { this.autoExport = autoExport; func_70296_d(); }
    public boolean isLockSeeds() { return lockSeeds; }
    public void setLockSeeds(boolean lockSeeds) { this.lockSeeds = lockSeeds; func_70296_d(); }
    public int getTimer() { return timer; }
    public void setTimer(int timer) { this.timer = timer; }
    /**
     * setTimer and setPausedMask do not call func_70296_d, unlike the setters above.
     */
    public long getPausedMask() { return pausedMask; }
    public void setPausedMask(long pausedMask) { this.pausedMask = pausedMask; }
    public ItemStackHandler getInventory() { return inventory; }

    /**
     * Only the speed item in slot 54 counts, capped by tier at BASIC 2, ADVANCED 4, ELITE 6 and
     * ULTIMATE 8; the default of 8 applies to any other tier.
     */
    public int getSpeedUpgradesCount() {
        ItemStack upgradeStack = inventory.getStackInSlot(54);
        if (upgradeStack.func_77973_b() == ModItems.SPEED_UPGRADE) {
            int max = 8;
            switch (getTier()) {
                case BASIC: max = 2; break;
                case ADVANCED: max = 4; break;
                case ELITE: max = 6; break;
                case ULTIMATE: max = 8; break;
            }
            return Math.min(upgradeStack.func_190916_E(), max);
        }
        return 0;
    }

    /**
     * At most one receiver counts, and any other item in slot 55 counts as none.
     */
    public int getWirelessReceiverCount() {
        ItemStack upgradeStack = inventory.getStackInSlot(55);
        return upgradeStack.func_77973_b() == ModItems.WIRELESS_RECEIVER ? Math.min(upgradeStack.func_190916_E(), 1) : 0;
    }
    public boolean hasWirelessReceiver() { return getWirelessReceiverCount() > 0; }

    /**
     * The cap of 8 keeps the shift in getSlotLimit at most 64 << 8.
     */
    public int getCapacityUpgradesCount() {
        ItemStack upgradeStack = inventory.getStackInSlot(56);
        return upgradeStack.func_77973_b() == ModItems.CAPACITY_UPGRADE ? Math.min(upgradeStack.func_190916_E(), 8) : 0;
    }

    /**
     * The cap of 8 keeps the energy multiplier between 1.0 and 0.03.
     */
    public int getEnergyUpgradesCount() {
        ItemStack upgradeStack = inventory.getStackInSlot(57);
        return upgradeStack.func_77973_b() == ModItems.ENERGY_UPGRADE ? Math.min(upgradeStack.func_190916_E(), 8) : 0;
    }

    /**
     * Each speed upgrade divides the tier's base ticks by 1.5, with the result rounded and never
     * below 1. For example, ELITE with 2 upgrades gives 400 / 2.25 = 177.8, so 178 ticks.
     */
    public int getCycleTicks() {
        int baseTicks;
        switch (getTier()) {
            case ADVANCED: baseTicks = 500; break;
            case ELITE: baseTicks = 400; break;
            case ULTIMATE: baseTicks = 300; break;
            default: baseTicks = 600; break;
        }
        int upgrades = getSpeedUpgradesCount();
        if (upgrades <= 0) return baseTicks;
        return (int) Math.max(1, Math.round(baseTicks / Math.pow(1.5, upgrades)));
    }

    // --- 核心状态判定：判断单个槽位是否暂停 ---
    // 检查逻辑：先看本地，再看网络库存，判定此种子是否已经过剩
    public boolean isSlotPaused(int slotIndex) {
        // An empty slot, or a seed with no essence, is never reported paused even though
        // production and energy use both skip it.
        ItemStack seedStack = inventory.getStackInSlot(slotIndex);
        if (seedStack.func_190926_b()) return false;
        ItemStack essenceStack = SeedResolver.getEssenceForSeed(seedStack);
        if (essenceStack.func_190926_b()) return false;
        // 1. 本地输出槽满检查 (硬停止)
        ItemStack existingEssence = inventory.getStackInSlot(slotIndex + 58);
        // The limit for slot+58 follows the capacity upgrades, so removing upgrades can pause a
        // slot whose output now exceeds the lower limit.
        if (!existingEssence.func_190926_b()) {
            int limit = inventory.getSlotLimit(slotIndex + 58);
            if (existingEssence.func_190916_E() >= limit) return true;
        }
        // 2. 网络库存限额检查
        TileEntityFarmController controller = TileEntityFarmController.getControllerFor(field_145850_b);
        // A controller found for this world takes over the limit check entirely; the local
        // LimitManager limit and cached count are used only when no controller is found.
        if (controller != null) {
            if (controller.isLimitExceeded(essenceStack)) return true;
        } else {
            long limit = LimitManager.getLimit(essenceStack);
            if (limit > 0) {
                long stored = getCachedAE2ItemCount(essenceStack);
                if (stored >= limit) return true;
            }
        }
        return false;
    }

    /**
     * The count is refreshed when no record exists or when 20 or more world ticks have passed
     * since the last query; between refreshes, every caller asking about the same item, meta and
     * tag shares one value.
     */
    public long getCachedAE2ItemCount(ItemStack stack) {
        if (stack.func_190926_b()) return 0;
        ItemStackKey key = new ItemStackKey(stack);
        long time = field_145850_b.func_82737_E();
        QueryRecord record = cachedNetworkCounts.get(key);
        if (record == null || time >= record.queryTime + 20) {
            long count = getAE2ItemCount(stack);
            // -1 means no grid was reached, so neighbouring inventories are counted instead; a 0
            // from the grid query is kept as it is.
            if (count == -1L) count = countItemsInAdjacentInventories(stack);
            record = new QueryRecord(count, time);
            cachedNetworkCounts.put(key, record);
        }
        return record.count;
    }

    /**
     * Walks neighbours in EnumFacing.field_82609_l order and returns the total from the first one
     * that reaches an item storage list, even if that total is 0. It returns -1 when no neighbour
     * gets that far, and 0 when field_145850_b is null or field_72995_K is true.
     */
    public long getAE2ItemCount(ItemStack stack) {
        if (field_145850_b == null || field_145850_b.field_72995_K) return 0L;
        for (EnumFacing facing : EnumFacing.field_82609_l) {
            BlockPos adjacentPos = field_174879_c.func_177972_a(facing);
            if (!field_145850_b.func_175667_e(adjacentPos)) continue;
            TileEntity te = field_145850_b.func_175625_s(adjacentPos);
            if (te == null) continue;
            try {
                // Every appeng type is looked up by name, so this class needs that API only at run
                // time; a missing class or method throws into the catch below, which logs the
                // error and moves on to the next side.
                Class<?> gridHostClass = Class.forName("appeng.api.networking.IGridHost");
                if (!gridHostClass.isInstance(te)) continue;
                Class<?> aePartLocationClass = Class.forName("appeng.api.util.AEPartLocation");
                Method getGridNodeMethod = gridHostClass.getMethod("getGridNode", aePartLocationClass);
                Object gridNode = null;
                try {
                    // The node is first asked for the side facing this block, the opposite of
                    // facing; if that throws or gives null, the INTERNAL location is tried.
                    Object sideLoc = Enum.valueOf((Class<Enum>) aePartLocationClass, facing.func_176734_d().name());
                    gridNode = getGridNodeMethod.invoke(te, sideLoc);
                } catch (Exception ignored) {}
                if (gridNode == null) {
                    Object internalLoc = Enum.valueOf((Class<Enum>) aePartLocationClass, "INTERNAL");
                    gridNode = getGridNodeMethod.invoke(te, internalLoc);
                }
                if (gridNode == null) continue;
                Class<?> gridNodeClass = Class.forName("appeng.api.networking.IGridNode");
                Object grid = gridNodeClass.getMethod("getGrid").invoke(gridNode);
                if (grid == null) continue;
                Class<?> gridClass = Class.forName("appeng.api.networking.IGrid");
                Class<?> storageGridClass = Class.forName("appeng.api.networking.storage.IStorageGrid");
                Object storageGrid = gridClass.getMethod("getCache", Class.class).invoke(grid, storageGridClass);
                if (storageGrid == null) continue;
                Object aeApiInstance = Class.forName("appeng.api.AEApi").getMethod("instance").invoke(null);
                Object storageHelper = Class.forName("appeng.api.IAppEngApi").getMethod("storage").invoke(aeApiInstance);
                Class<?> storageHelperClass = Class.forName("appeng.api.storage.IStorageHelper");
                Class<?> itemChannelClass = Class.forName("appeng.api.storage.channels.IItemStorageChannel");
                Object itemChannel = storageHelperClass.getMethod("getStorageChannel", Class.class).invoke(storageHelper, itemChannelClass);
                if (itemChannel == null) continue;
                Class<?> storageChannelClass = Class.forName("appeng.api.storage.IStorageChannel");
                Object monitor = storageGridClass.getMethod("getInventory", storageChannelClass).invoke(storageGrid, itemChannel);
                if (monitor == null) continue;
                Class<?> monitorClass = Class.forName("appeng.api.storage.IMEMonitor");
                Object aeStackList = monitorClass.getMethod("getStorageList").invoke(monitor);
                if (aeStackList == null) continue;
                Class<?> aeStackClass = Class.forName("appeng.api.storage.data.IAEStack");
                Class<?> aeItemStackClass = Class.forName("appeng.api.storage.data.IAEItemStack");
                Method createItemStackMethod = aeItemStackClass.getMethod("createItemStack");
                Method getStackSizeMethod = aeStackClass.getMethod("getStackSize");
                long totalCount = 0L;
                // Stacks match on item and func_77960_j only, so stored stacks with different tags
                // are summed together, unlike countItemsInAdjacentInventories, which also compares
                // tags.
                for (Object aeStackObj : (Iterable<?>) aeStackList) {
                    if (aeItemStackClass.isInstance(aeStackObj)) {
                        ItemStack storedStack = (ItemStack) createItemStackMethod.invoke(aeStackObj);
                        if (!storedStack.func_190926_b() && storedStack.func_77973_b() == stack.func_77973_b() && storedStack.func_77960_j() == stack.func_77960_j()) {
                            totalCount += (Long) getStackSizeMethod.invoke(aeStackObj);
                        }
                    }
                }
                return totalCount;
            } catch (Exception ex) {
                NorlaRel.LOGGER.error("AE2 count query failed: ", ex);
            }
        }
        return -1L;
    }

    /**
     * Sums every matching stack in each neighbour's item handler, reached from the side facing
     * this block. A match needs func_179545_c and func_77970_a to both hold against the template.
     */
    public int countItemsInAdjacentInventories(ItemStack template) {
        int total = 0;
        for (EnumFacing facing : EnumFacing.field_82609_l) {
            BlockPos adjacentPos = field_174879_c.func_177972_a(facing);
            if (field_145850_b.func_175667_e(adjacentPos)) {
                TileEntity adjacentTe = field_145850_b.func_175625_s(adjacentPos);
                if (adjacentTe != null && adjacentTe.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, facing.func_176734_d())) {
                    IItemHandler targetHandler = adjacentTe.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, facing.func_176734_d());
                    if (targetHandler != null) {
                        for (int i = 0; i < targetHandler.getSlots(); i++) {
                            ItemStack stack = targetHandler.getStackInSlot(i);
                            if (!stack.func_190926_b() && ItemStack.func_179545_c(stack, template) && ItemStack.func_77970_a(stack, template)) {
                                total += stack.func_190916_E();
                            }
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * The share of getEnergyUsagePerTick that belongs to one slot: the same formula, with
     * activeIndex counting the active slots below this one. For example, ADVANCED with 10 seeds,
     * two active slots before it, 1 speed and 4 energy upgrades gives 14 × 10 × 1.2 = 168, then ×
     * 1.5 = 252, then × 0.515 = 129.78, shown as 130. Because each share is rounded on its own and
     * has no floor of 1, the shares need not add up to the total.
     */
    public int getSlotEnergyUsage(int slotIndex) {
        ItemStack seedStack = inventory.getStackInSlot(slotIndex);
        if (seedStack.func_190926_b() || SeedResolver.getEssenceForSeed(seedStack).func_190926_b() || isSlotPaused(slotIndex)) return 0;
        int activeIndex = 0;
        for (int i = 0; i < slotIndex; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.func_190926_b() && !SeedResolver.getEssenceForSeed(stack).func_190926_b() && !isSlotPaused(i)) activeIndex++;
        }
        double tierBaseUsage;
        switch (getTier()) {
            case ADVANCED: tierBaseUsage = 14.0; break;
            case ELITE: tierBaseUsage = 28.0; break;
            case ULTIMATE: tierBaseUsage = 56.0; break;
            default: tierBaseUsage = 7.0; break;
        }
        double slotMultiplier = 1.0 + 0.10 * activeIndex;
        double baseEnergy = tierBaseUsage * seedStack.func_190916_E() * slotMultiplier;
        double speedMultiplier = Math.pow(1.5, getSpeedUpgradesCount());
        // Each energy upgrade removes 0.97/8 of the cost, so 8 upgrades leave 3%.
        double energyMultiplier = 1.0 - (0.97 * (getEnergyUpgradesCount() / 8.0));
        return (int) Math.round(baseEnergy * speedMultiplier * energyMultiplier);
    }

    /**
     * Each active slot costs the tier base × its seeds, raised 10% for every active slot before
     * it; the sum is then scaled by 1.5 per speed upgrade and by the energy factor, with a floor
     * of 1 whenever any slot is active. For example, BASIC with 4 and 6 seeds active gives 28 +
     * 46.2 = 74.2, rounded to 74; with 8 energy upgrades this becomes 2.226, rounded to 2.
     */
    public int getEnergyUsagePerTick() {
        int seedSlotsCount = getTier().getSeedSlots();
        int activeIndex = 0;
        double totalBaseEnergy = 0.0;
        double tierBaseUsage;
        switch (getTier()) {
            case ADVANCED: tierBaseUsage = 14.0; break;
            case ELITE: tierBaseUsage = 28.0; break;
            case ULTIMATE: tierBaseUsage = 56.0; break;
            default: tierBaseUsage = 7.0; break;
        }
        for (int i = 0; i < seedSlotsCount; i++) {
            ItemStack seedStack = inventory.getStackInSlot(i);
            // Paused slots are skipped without raising activeIndex, so the next active slot takes
            // over their multiplier.
            if (seedStack.func_190926_b() || SeedResolver.getEssenceForSeed(seedStack).func_190926_b() || isSlotPaused(i)) continue;
            int seedsCount = seedStack.func_190916_E();
            double slotMultiplier = 1.0 + 0.10 * activeIndex;
            totalBaseEnergy += tierBaseUsage * seedsCount * slotMultiplier;
            activeIndex++;
        }
        if (activeIndex > 0) {
            double speedMultiplier = Math.pow(1.5, getSpeedUpgradesCount());
            double energyMultiplier = 1.0 - (0.97 * (getEnergyUpgradesCount() / 8.0));
            int usage = (int) Math.round(totalBaseEnergy * speedMultiplier * energyMultiplier);
            return Math.max(1, usage);
        }
        return 0;
    }

    /**
     * Runs only when field_145850_b is set and field_72995_K is false. Pausing and export are
     * decided before production, so new output from a cycle is exported on a later tick at the
     * earliest.
     */
    @Override
    public void func_73660_a() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            // Rebuilt every tick; each isSlotPaused call may read the network count, which the
            // cache refreshes at most once per 20 ticks per item.
            long newMask = 0;
            int seedSlotsCount = getTier().getSeedSlots();
            for (int i = 0; i < seedSlotsCount; i++) {
                if (isSlotPaused(i)) newMask |= (1L << i);
            }
            if (pausedMask != newMask) {
                pausedMask = newMask;
                func_70296_d();
            }
            if (autoExport) performAutoExport();
            // Draws from each generator in activeGenerators that has at least one transmitter, in
            // list order, until the buffer reaches the tier maximum, lowering each generator
            // through setEnergyStored. For example, a need of 300 with generators holding 200 and
            // 500 takes 200 and then 100.
            if (hasWirelessReceiver()) {
                int maxEnergy = getTier().getEnergyMax();
                int needed = maxEnergy - energyStored;
                if (needed > 0) {
                    for (TileEntitySingularityGenerator gen : TileEntitySingularityGenerator.activeGenerators) {
                        if (gen.getWirelessTransmittersCount() > 0) {
                            int genEnergy = gen.getEnergyStored();
                            if (genEnergy > 0) {
                                int toTransfer = Math.min(needed, genEnergy);
                                gen.setEnergyStored(genEnergy - toTransfer);
                                energyStored += toTransfer;
                                needed -= toTransfer;
                                if (needed <= 0) break;
                            }
                        }
                    }
                }
            }
            int energyPerTick = getEnergyUsagePerTick();
            if (energyPerTick > 0) {
                // When the buffer cannot pay for a whole tick, nothing is consumed and the timer
                // keeps its value until enough energy arrives.
                if (energyStored >= energyPerTick) {
                    energyStored -= energyPerTick;
                    timer++;
                    int cycleTicks = getCycleTicks();
                    if (timer >= cycleTicks) {
                        performProduction();
                        timer = 0;
                    }
                    // Every powered tick calls func_70296_d and func_184138_a, not only ticks that
                    // finish a cycle.
                    func_70296_d();
                    if (field_145850_b != null && !field_145850_b.field_72995_K) {
                        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                        field_145850_b.func_184138_a(field_174879_c, state, state, 3);
                    }
                }
            } else {
                // With no active slot the timer falls back to 0, so a full cycle starts over once
                // any slot runs again.
                if (timer > 0) { timer = 0; func_70296_d(); }
            }
        }
    }

    /**
     * For each unpaused usable slot, the yield per cycle is seeds × the essence stack size, added
     * to output i+58 up to its limit, and anything beyond the limit is lost. For example, 10 seeds
     * yielding 2 each, with 60 of 64 already stored, add 4. After that, unless lockSeeds is set,
     * extra seeds are rolled.
     */
    private void performProduction() {
        int seedSlotsCount = getTier().getSeedSlots();
        boolean produced = false;
        for (int i = 0; i < seedSlotsCount; i++) {
            if (isSlotPaused(i)) continue;
            ItemStack seedStack = inventory.getStackInSlot(i);
            if (seedStack.func_190926_b()) continue;
            ItemStack essenceStack = SeedResolver.getEssenceForSeed(seedStack);
            if (essenceStack.func_190926_b()) continue;
            int amount = seedStack.func_190916_E();
            int baseYield = essenceStack.func_190916_E();
            int essenceAmount = amount * baseYield;
            ItemStack existingEssence = inventory.getStackInSlot(i + 58);
            int limit = inventory.getSlotLimit(i + 58);
            if (existingEssence.func_190926_b()) {
                ItemStack newEssence = essenceStack.func_77946_l();
                newEssence.func_190920_e(Math.min(essenceAmount, limit));
                inventory.setStackInSlot(i + 58, newEssence);
            } else {
                int space = limit - existingEssence.func_190916_E();
                if (space > 0) {
                    ItemStack updated = existingEssence.func_77946_l();
                    updated.func_190917_f(Math.min(essenceAmount, space));
                    inventory.setStackInSlot(i + 58, updated);
                }
            }
            if (!lockSeeds) {
                int extraSeeds = 0;
                // Each seed has a 3% chance per cycle to add one extra seed, so 100 seeds give
                // about 3.
                for (int k = 0; k < amount; k++) if (field_145850_b.field_73012_v.nextFloat() < 0.03f) extraSeeds++;
                if (extraSeeds > 0) {
                    // Extra seeds are placed in order: into this slot up to its limit, then into
                    // other usable seed slots with the same item, meta and tag, then into empty
                    // usable seed slots, and last into output i+112. Whatever still remains after
                    // that is dropped.
                    int seedLimit = inventory.getSlotLimit(i);
                    int currentCount = seedStack.func_190916_E();
                    int spaceLeft = seedLimit - currentCount;
                    if (spaceLeft > 0) {
                        int added = Math.min(extraSeeds, spaceLeft);
                        ItemStack updatedSeed = seedStack.func_77946_l();
                        updatedSeed.func_190917_f(added);
                        inventory.setStackInSlot(i, updatedSeed);
                        extraSeeds -= added;
                    }
                    if (extraSeeds > 0) {
                        for (int j = 0; j < seedSlotsCount; j++) {
                            if (j == i) continue;
                            ItemStack targetStack = inventory.getStackInSlot(j);
                            if (!targetStack.func_190926_b() && ItemStack.func_179545_c(targetStack, seedStack) && ItemStack.func_77970_a(targetStack, seedStack)) {
                                int limitJ = inventory.getSlotLimit(j); int currentJ = targetStack.func_190916_E();
                                int spaceJ = limitJ - currentJ;
                                if (spaceJ > 0) {
                                    int toAdd = Math.min(extraSeeds, spaceJ);
                                    ItemStack updated = targetStack.func_77946_l(); updated.func_190917_f(toAdd);
                                    inventory.setStackInSlot(j, updated); extraSeeds -= toAdd;
                                    if (extraSeeds <= 0) break;
                                }
                            }
                        }
                    }
                    // Seeds put into an empty slot with a higher index are produced from later in
                    // this same pass, because the outer loop has not reached that slot yet.
                    if (extraSeeds > 0) {
                        for (int j = 0; j < seedSlotsCount; j++) {
                            ItemStack targetStack = inventory.getStackInSlot(j);
                            if (targetStack.func_190926_b()) {
                                int limitJ = inventory.getSlotLimit(j); int toAdd = Math.min(extraSeeds, limitJ);
                                ItemStack newStack = seedStack.func_77946_l(); newStack.func_190920_e(toAdd);
                                inventory.setStackInSlot(j, newStack); extraSeeds -= toAdd;
                                if (extraSeeds <= 0) break;
                            }
                        }
                    }
                    // The extra seed output has a limit of 64, so it fills up faster than the
                    // essence output beside it.
                    if (extraSeeds > 0) {
                        ItemStack extraSeedOutput = inventory.getStackInSlot(i + 112);
                        int seedOutLimit = inventory.getSlotLimit(i + 112);
                        if (extraSeedOutput.func_190926_b()) {
                            ItemStack newSeed = seedStack.func_77946_l();
                            newSeed.func_190920_e(Math.min(extraSeeds, seedOutLimit));
                            inventory.setStackInSlot(i + 112, newSeed);
                        } else {
                            int space = seedOutLimit - extraSeedOutput.func_190916_E();
                            if (space > 0) {
                                ItemStack updated = extraSeedOutput.func_77946_l();
                                updated.func_190917_f(Math.min(extraSeeds, space));
                                inventory.setStackInSlot(i + 112, updated);
                            }
                        }
                    }
                }
            }
            // This is set even when no output space was found, which still leads to func_70296_d.
            produced = true;
        }
        if (produced) func_70296_d();
    }

    /**
     * For each neighbour with an item handler on the facing side, offers every non-empty output
     * slot from 58 to 165, essence and extra seeds alike, and skips any item whose network count
     * already meets its LimitManager limit. A slot is written back only when the neighbour
     * accepted part of its stack.
     */
    private void performAutoExport() {
        for (EnumFacing facing : EnumFacing.field_82609_l) {
            BlockPos adjacentPos = field_174879_c.func_177972_a(facing);
            if (!field_145850_b.func_175667_e(adjacentPos)) continue;
            TileEntity adjacentTe = field_145850_b.func_175625_s(adjacentPos);
            if (adjacentTe == null || !adjacentTe.hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, facing.func_176734_d())) continue;
            IItemHandler targetHandler = adjacentTe.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, facing.func_176734_d());
            if (targetHandler == null) continue;
            for (int slot = 58; slot < 166; slot++) {
                ItemStack stack = inventory.getStackInSlot(slot);
                if (stack.func_190926_b()) continue;
                long limit = LimitManager.getLimit(stack);
                if (limit > 0) {
                    long stored = getCachedAE2ItemCount(stack);
                    if (stored >= limit) continue;
                }
                // A copy is offered, and the slot keeps its own stack until the remainder is
                // known.
                ItemStack remainder = insertItemStack(targetHandler, stack.func_77946_l());
                if (remainder.func_190916_E() != stack.func_190916_E()) {
                    inventory.setStackInSlot(slot, remainder);
                    func_70296_d();
                }
            }
        }
    }

    /**
     * Fills the handler's slots in index order for real, not simulated, passing the remainder from
     * one slot to the next, and returns field_190927_a as soon as nothing is left.
     */
    private ItemStack insertItemStack(IItemHandler handler, ItemStack stack) {
        ItemStack remainder = stack.func_77946_l();
        for (int i = 0; i < handler.getSlots(); i++) {
            remainder = handler.insertItem(i, remainder, false);
            if (remainder.func_190926_b()) return ItemStack.field_190927_a;
        }
        return remainder;
    }

    /**
     * The tier is stored as an ordinal, so reordering GreenhouseTier changes the tier of saved
     * blocks, and an ordinal outside values() throws.
     */
    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        if (compound.func_74764_b("Tier")) this.tier = GreenhouseTier.values()[compound.func_74762_e("Tier")];
        this.energyStored = compound.func_74762_e("EnergyStored");
        this.autoExport = compound.func_74767_n("AutoExport");
        this.lockSeeds = compound.func_74767_n("LockSeeds");
        this.timer = compound.func_74762_e("Timer");
        if (compound.func_74764_b("Inventory")) this.inventory.deserializeNBT(compound.func_74775_l("Inventory"));
        int[] counts = compound.func_74759_k("Counts");
        // Runs after the inventory has been read, replacing each slot's size with a positive saved
        // count; a 0 entry leaves the slot as it was read.
        for (int i = 0; i < counts.length && i < inventory.getSlots(); i++) if (counts[i] > 0) inventory.getStackInSlot(i).func_190920_e(counts[i]);
    }

    @Override
    @Nonnull
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("Tier", getTier().ordinal());
        compound.func_74768_a("EnergyStored", energyStored);
        compound.func_74757_a("AutoExport", autoExport);
        compound.func_74757_a("LockSeeds", lockSeeds);
        compound.func_74768_a("Timer", timer);
        compound.func_74782_a("Inventory", inventory.serializeNBT());
        // A saved stack keeps its count in one byte, but capacity upgrades let slots hold more,
        // so every slot's full count is saved beside the inventory.
        int[] counts = new int[inventory.getSlots()];
        for (int i = 0; i < counts.length; i++) counts[i] = inventory.getStackInSlot(i).func_190916_E();
        compound.func_74783_a("Counts", counts);
        return compound;
    }

    @Override
    public boolean hasCapability(@Nonnull Capability<?> capability, @Nullable EnumFacing facing) {
        // Both capabilities are offered on every side, including a null facing, and getCapability
        // always hands out automationHandler and energyStorage rather than the raw inventory.
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) return true;
        if (capability == CapabilityEnergy.ENERGY) return true;
        return super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(@Nonnull Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) return CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(automationHandler);
        if (capability == CapabilityEnergy.ENERGY) return CapabilityEnergy.ENERGY.cast(energyStorage);
        return super.getCapability(capability, facing);
    }

    /**
     * The update packet and the tag from func_189517_E_ both carry the full func_189515_b output,
     * including all 166 slots and their counts; onDataPacket loads it back through func_145839_a.
     */
    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound nbt = new NBTTagCompound(); this.func_189515_b(nbt);
        return new SPacketUpdateTileEntity(this.field_174879_c, 1, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        this.func_145839_a(pkt.func_148857_g());
    }

    @Nonnull
    @Override
    public NBTTagCompound func_189517_E_() {
        NBTTagCompound nbt = new NBTTagCompound(); this.func_189515_b(nbt);
        return nbt;
    }

    /**
     * The cache key for cachedNetworkCounts: two keys are equal when item, meta and tag match
     * regardless of stack size, so different amounts of one item share one record.
     */
    public static class ItemStackKey {
        private final Item item; private final int meta; private final NBTTagCompound tag;
        public ItemStackKey(ItemStack stack) {
            this.item = stack.func_77973_b(); this.meta = stack.func_77960_j();
            this.tag = stack.func_77942_o() ? stack.func_77978_p().func_74737_b() : null;
        }
        @Override public boolean equals(Object o) {
            if (this == o) return true; if (o == null || getClass() != o.getClass()) return false;
            ItemStackKey that = (ItemStackKey) o;
            return meta == that.meta && Objects.equals(item, that.item) && Objects.equals(tag, that.tag);
        }
        @Override public int hashCode() { return Objects.hash(item, meta, tag); }
    }

    /**
     * Holds the count from the grid or neighbours and the world time of that read, which
     * getCachedAE2ItemCount compares against 20 ticks.
     */
    public static class QueryRecord {
        public final long count; public final long queryTime;
        public QueryRecord(long count, long queryTime) { this.count = count; this.queryTime = queryTime; }
    }

    /**
     * Adds this tile to TileEntityFarmController.ACTIVE_GREENHOUSES; the contains check keeps a
     * single entry per tile, and both removal paths below take it out again.
     */
    @Override public void func_145829_t() { super.func_145829_t(); if (!TileEntityFarmController.ACTIVE_GREENHOUSES.contains(this)) TileEntityFarmController.ACTIVE_GREENHOUSES.add(this); }
    @Override public void func_145843_s() { super.func_145843_s(); TileEntityFarmController.ACTIVE_GREENHOUSES.remove(this); }
    @Override public void onChunkUnload() { super.onChunkUnload(); TileEntityFarmController.ACTIVE_GREENHOUSES.remove(this); }
}
