/*
 * Drives a three-phase gardener station: while inactive it counts matching items in an adjacent
 * chest, then it places a prefab farm one block at a time, then it keeps a spawned worker entity
 * supplied, in bounds and emptied into the chest. The tick method switches on the state field (0,
 * 1, 2), and startConstruction is the only shown path from 0 to 1, after hasAllResources passes
 * and consumeResources runs. Every setter and phase change persists and calls syncToClient, whose
 * block update sends the full NBT written by the write method. The client reads it back through
 * onDataPacket. Energy lives in a nested storage that re-syncs whenever its amount actually
 * changes.
 */
package com.norlarel.tileentity;

import com.norlarel.block.BlockGardenerStation;
import com.norlarel.entity.EntityGardenerWorker;
import com.norlarel.util.PrefabGardenerLayout;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.oredict.OreDictionary;

public class TileEntityGardenerStation extends TileEntity implements ITickable {
    /**
     * Only the tick method interprets these values; setState stores any int, and a value other
     * than 0, 1 or 2 makes every tick branch skip.
     */
    private int state = 0; // 0 = Inactive, 1 = Constructing, 2 = Active
    /**
     * Passed to PrefabGardenerLayout to choose both the resource list and the block list, and it
     * picks the seed threshold in the active phase.
     */
    private int selectedCrop = 0;
    /**
     * Index of the next entry of the layout's block list to place; it reaches the list size
     * exactly when construction finishes.
     */
    private int buildProgress = 0;
    /**
     * Recomputed every 100 ticks in the active phase, and stored and synced only when it differs
     * from the last value.
     */
    private int status = 0; // 0=Active/Working, 1=NoChest, 2=NoSeeds, 3=NoVillager, 4=NoEnergy, 5=Charging, 6=InventoryFull
    /**
     * Persisted so the same entity can be found again after a reload; null means no worker is
     * tracked.
     */
    private UUID workerUUID = null;
    /**
     * Never persisted, so after a reload the 20, 2 and 100 tick cadences restart from zero.
     */
    private int tickCounter = 0;
    /**
     * Capacity 50000, accepts up to 1000 per call, and gives up to 1000 per call, more than the
     * worker's largest draw of 20.
     */
    private final StationEnergyStorage energyStorage = new StationEnergyStorage(this, 50000, 1000, 1000);

    public int getStatus() {
        return status;
    }

    /**
     * On the server this only holds the last counts, used to detect changes. The client gets its
     * values from the AvailableCounts tag, which the write method recomputes from the chest.
     */
    private int[] clientAvailableCounts = new int[8];

    public int[] getClientAvailableCounts() {
        return clientAvailableCounts;
    }

    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state; func_70296_d(); syncToClient();
    }
    public int getBuildProgress() {
        return buildProgress;
    }
    public UUID getWorkerUUID() {
        return workerUUID;
    }
    public int getSelectedCrop() {
        return selectedCrop;
    }
    public void setSelectedCrop(int selectedCrop) {
        this.selectedCrop = selectedCrop; func_70296_d(); syncToClient();
    }
    public void setBuildProgress(int buildProgress) {
        this.buildProgress = buildProgress;
        func_70296_d(); syncToClient();
    }

    /**
     * Checks the neighbour in each facing of that array in order and returns the first chest
     * found, so with two neighbouring chests only one is used.
     */
    public TileEntityChest getAdjacentChest() {
        if (field_145850_b == null) return null;
        for (EnumFacing facing : EnumFacing.field_176754_o) {
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(facing));
            if (te instanceof TileEntityChest) {
                return (TileEntityChest) te;
            }
        }
        return null;
    }

    /**
     * A requirement with the wildcard damage value matches any metadata of the same item;
     * otherwise the metadata must be equal. For example, a requirement with metadata 2 rejects the
     * same item with metadata 0.
     */
    private boolean matchItem(ItemStack stack, ItemStack req) {
        if (stack.func_190926_b()) return false;
        if (stack.func_77973_b() != req.func_77973_b()) return false;
        return req.func_77960_j() == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == req.func_77960_j();
    }

    /**
     * Starts each counter at the required amount and subtracts every matching stack. A requirement
     * of 16 is met by stacks of 10 and 6 in different slots, giving 0, and fails with only 10,
     * giving 6.
     */
    public boolean hasAllResources() {
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) return false;
        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return false;

        List<ItemStack> required = PrefabGardenerLayout.getRequiredResources(selectedCrop);
        int[] counts = new int[required.size()];
        for (int i = 0; i < required.size(); i++) {
            counts[i] = required.get(i).func_190916_E();
        }

        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (stack.func_190926_b()) continue;
            for (int i = 0; i < required.size(); i++) {
                ItemStack req = required.get(i);
                if (matchItem(stack, req)) {
                    counts[i] -= stack.func_190916_E();
                }
            }
        }

        for (int count : counts) {
            if (count > 0) return false;
        }
        return true;
    }

    /**
     * Each requirement draws from the slots in order until its amount is taken. For a need of 10
     * with stacks of 6 and 8, slot one gives 6 and slot two gives 4. If the chest holds too
     * little, it takes what there is without failing, so callers check hasAllResources first.
     */
    public void consumeResources() {
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) return;
        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return;

        List<ItemStack> required = PrefabGardenerLayout.getRequiredResources(selectedCrop);
        for (ItemStack req : required) {
            int toConsume = req.func_190916_E();
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (stack.func_190926_b()) continue;
                if (matchItem(stack, req)) {
                    int take = Math.min(toConsume, stack.func_190916_E());
                    handler.extractItem(slot, take, false);
                    toConsume -= take;
                    if (toConsume <= 0) break;
                }
            }
        }
    }

    /**
     * Maps layout offsets to world positions by the station's facing: NORTH adds them, SOUTH
     * negates them, and EAST and WEST swap axes. For the dock (-2, 0, -9) facing EAST, x moves by
     * +9 and z by -2. An unlisted facing leaves only the vertical offset applied.
     */
    public BlockPos getRotatedPos(int rx, int ry, int rz, EnumFacing facing) {
        int ax = field_174879_c.func_177958_n();
        int ay = field_174879_c.func_177956_o() + ry;
        int az = field_174879_c.func_177952_p();

        switch (facing) {
            case NORTH: ax += rx; az += rz; break;
            case SOUTH: ax -= rx; az -= rz; break;
            case EAST:  ax -= rz; az += rx; break;
            case WEST:  ax += rz; az -= rx; break;
        }
        return new BlockPos(ax, ay, az);
    }

    /**
     * Inverse of getRotatedPos for the same facing. Taking the EAST example back, z difference -2
     * gives rx and minus the x difference (+9) gives rz -9, so the result is (-2, 0, -9) again.
     */
    public BlockPos getRelativePos(BlockPos absolute, EnumFacing facing) {
        int rx = 0, rz = 0;
        switch (facing) {
            case NORTH:
                rx = absolute.func_177958_n() - field_174879_c.func_177958_n();
                rz = absolute.func_177952_p() - field_174879_c.func_177952_p();
                break;
            case SOUTH:
                rx = field_174879_c.func_177958_n() - absolute.func_177958_n();
                rz = field_174879_c.func_177952_p() - absolute.func_177952_p();
                break;
            case EAST:
                rx = absolute.func_177952_p() - field_174879_c.func_177952_p();
                rz = field_174879_c.func_177958_n() - absolute.func_177958_n();
                break;
            case WEST:
                rx = field_174879_c.func_177952_p() - absolute.func_177952_p();
                rz = absolute.func_177958_n() - field_174879_c.func_177958_n();
                break;
        }
        return new BlockPos(rx, absolute.func_177956_o() - field_174879_c.func_177956_o(), rz);
    }

    /**
     * Together with the suffixes, this gives 20 × 15 = 300 possible names.
     */
    private static final String[] NAME_PREFIXES = {
        "Flora", "Petal", "Rose", "Sprout", "Green", "Leaf", "Bloom", "Root",
        "Bud", "Twig", "Fern", "Moss", "Herb", "Berry", "Shrub", "Bush",
        "Edo", "Lawn", "Weed", "Clover"
    };
    private static final String[] NAME_SUFFIXES = {
        "Alpha", "Beta", "Prime", "Mk. I", "Mk. II", "Mk. III",
        "X-2", "V-12", "7", "Pro", "Lite", "Nova", "Apex", "Delta", "Omega"
    };

    /**
     * Joins one random prefix and one random suffix with a space, for example "Fern Nova".
     */
    private String generateUniqueName() {
        Random rand = new Random();
        String prefix = NAME_PREFIXES[rand.nextInt(NAME_PREFIXES.length)];
        String suffix = NAME_SUFFIXES[rand.nextInt(NAME_SUFFIXES.length)];
        return prefix + " " + suffix;
    }

    /**
     * Runs on the server only. It removes any tracked worker first, so the station tracks at most
     * the one it just spawned. The local state below is the block state and hides the phase field
     * inside this method.
     */
    public void spawnVillager() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof BlockGardenerStation)) return;
        // The build, spawn, bounds and cleanup code all derive the facing from the block's FACING
        // property this same way, so the layout offsets resolve to the same world positions.
        EnumFacing facing = state.func_177229_b(BlockGardenerStation.FACING).func_176734_d();

        // Spawn at the designated dock (-2, 0, -9) in front of the base
        BlockPos spawnPos = getRotatedPos(-2, 0, -9, facing);

        despawnVillager();

        EntityGardenerWorker worker = new EntityGardenerWorker(field_145850_b);
        // The half-block offsets put the worker in the centre of the dock block rather than on its
        // corner.
        worker.func_70012_b(spawnPos.func_177958_n() + 0.5, spawnPos.func_177956_o(), spawnPos.func_177952_p() + 0.5, 0.0F, 0.0F);
        worker.setStationPos(field_174879_c);
        worker.func_96094_a(generateUniqueName());
        field_145850_b.func_72838_d(worker);
        // The new entity's UUID is stored and persisted, so later ticks and despawnVillager can
        // look it up after a reload.
        workerUUID = worker.func_110124_au();
        func_70296_d();
        syncToClient();
    }

    /**
     * The entity is removed only if the world can find it by UUID. The UUID is cleared either way,
     * so an unloaded worker is forgotten.
     */
    public void despawnVillager() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        if (workerUUID != null) {
            if (field_145850_b instanceof WorldServer) {
                Entity e = ((WorldServer) field_145850_b).func_175733_a(workerUUID);
                if (e != null) {
                    e.func_70106_y();
                }
            }
            workerUUID = null;
        }
    }

    /**
     * Does nothing unless the station is inactive and the chest holds every requirement. Resources
     * are taken before the state changes, and building restarts from the first block.
     */
    public void startConstruction() {
        if (state == 0 && hasAllResources()) {
            consumeResources();
            state = 1;
            buildProgress = 0;
            func_70296_d();
            syncToClient();
        }
    }

    @Override
    public void func_73660_a() {
        // All logic is server-side; clients only receive the results through the sync packets.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        tickCounter++;

        if (state == 0) {
            // Once a second, counts the matching chest items per requirement and syncs only when a
            // count differs from the cached array. An empty chest gives all zeros, and a missing
            // one does too.
            if (tickCounter % 20 == 0) {
                List<ItemStack> required = PrefabGardenerLayout.getRequiredResources(selectedCrop);
                int[] newCounts = new int[required.size()];
                TileEntityChest chest = getAdjacentChest();
                if (chest != null) {
                    IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                    if (handler != null) {
                        for (int slot = 0; slot < handler.getSlots(); slot++) {
                            ItemStack stack = handler.getStackInSlot(slot);
                            if (stack.func_190926_b()) continue;
                            for (int i = 0; i < required.size(); i++) {
                                ItemStack req = required.get(i);
                                if (matchItem(stack, req)) {
                                    newCounts[i] += stack.func_190916_E();
                                }
                            }
                        }
                    }
                }

                boolean changed = false;
                for (int i = 0; i < newCounts.length; i++) {
                    if (newCounts[i] != clientAvailableCounts[i]) {
                        changed = true;
                        break;
                    }
                }
                if (changed) {
                    clientAvailableCounts = newCounts;
                    func_70296_d();
                    syncToClient();
                }
            }
        }

        // Places one block every second tick, so a 200-entry layout takes about 400 ticks.
        // Progress is persisted on each step but sent to clients only by other syncs.
        if (state == 1 && tickCounter % 2 == 0) {
            List<PrefabGardenerLayout.SchematicBlock> list = PrefabGardenerLayout.getBlocks(selectedCrop);
            if (buildProgress < list.size()) {
                PrefabGardenerLayout.SchematicBlock info = list.get(buildProgress);
                IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                if (state.func_177230_c() instanceof BlockGardenerStation) {
                    EnumFacing facing = state.func_177229_b(BlockGardenerStation.FACING).func_176734_d();
                    // Inside this block, state is the controller's block state, not the phase
                    // field.
                    BlockPos targetPos = info.getActualPos(field_174879_c, facing);

                    // Skip target position if it is the controller's own position
                    if (!targetPos.equals(field_174879_c)) {
                        IBlockState targetState = info.block.func_176203_a(info.getRotatedMeta(facing));

                        field_145850_b.func_180501_a(targetPos, targetState, 3);
                        field_145850_b.func_184133_a(null, targetPos, info.block.func_185467_w().func_185841_e(), SoundCategory.BLOCKS, 1.0F, 1.0F);

                        if (field_145850_b instanceof WorldServer) {
                            ((WorldServer) field_145850_b).func_175739_a(EnumParticleTypes.BLOCK_DUST,
                                    targetPos.func_177958_n() + 0.5, targetPos.func_177956_o() + 0.5, targetPos.func_177952_p() + 0.5,
                                    20, 0.2, 0.2, 0.2, 0.0, Block.func_149682_b(info.block));
                        }
                    }
                }
                // Advances even when the controller block is not a BlockGardenerStation, so
                // construction can finish without placing anything.
                buildProgress++;
                func_70296_d();
            } else {
                // This assignment is outside the block that declares the local state, so it sets
                // the phase field.
                state = 2;
                spawnVillager();
                func_70296_d();
                syncToClient();
            }
        }

        // Every 100 ticks, the first failing check picks the status: no energy 4, no chest 1, too
        // few seeds 2. The worker checks below can then override it.
        if (state == 2 && tickCounter % 100 == 0) {
            int currentStatus = 0;

            // 1. Check energy
            if (energyStorage.getEnergyStored() <= 0) {
                currentStatus = 4;
            } else {
                // 2. Check chest presence
                TileEntityChest adjChest = getAdjacentChest();
                if (adjChest == null) {
                    currentStatus = 1;
                } else {
                    // 3. Check seed stock in the chest and the worker's inventory
                    IItemHandler handler = adjChest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                    // If the chest exposes no item handler, the seed check is skipped and the
                    // status stays 0.
                    if (handler != null) {
                        int totalSeeds = 0;
                        for (int slot = 0; slot < handler.getSlots(); slot++) {
                            ItemStack stack = handler.getStackInSlot(slot);
                            if (!stack.func_190926_b() && isGardenerSeedItem(stack)) {
                                totalSeeds += stack.func_190916_E();
                            }
                        }

                        // Crop 0 needs 3 seeds, crop 1 needs 4, and any other value needs 9. The
                        // worker's own inventory is counted only when the chest alone falls short:
                        // with 2 in the chest and 2 on the worker, crop 1 passes.
                        int requiredSeeds = selectedCrop == 0 ? 3 : (selectedCrop == 1 ? 4 : 9);
                        if (totalSeeds < requiredSeeds) {
                            if (workerUUID != null && field_145850_b instanceof WorldServer) {
                                Entity entity = ((WorldServer) field_145850_b).func_175733_a(workerUUID);
                                if (entity instanceof EntityGardenerWorker) {
                                    EntityGardenerWorker worker = (EntityGardenerWorker) entity;
                                    int workerSeeds = 0;
                                    for (int i = 0; i < worker.getInventory().func_70302_i_(); i++) {
                                        ItemStack wStack = worker.getInventory().func_70301_a(i);
                                        if (!wStack.func_190926_b() && isGardenerSeedItem(wStack)) {
                                            workerSeeds += wStack.func_190916_E();
                                        }
                                    }
                                    if (totalSeeds + workerSeeds < requiredSeeds) {
                                        currentStatus = 2;
                                    }
                                } else {
                                    currentStatus = 2;
                                }
                            } else {
                                currentStatus = 2;
                            }
                        }
                    }
                }
            }

            // 4. Check worker status and push inventory to chest
            if (workerUUID != null && field_145850_b instanceof WorldServer) {
                Entity entity = ((WorldServer) field_145850_b).func_175733_a(workerUUID);
                if (entity != null && !entity.field_70128_L) {
                    if (entity instanceof EntityGardenerWorker) {
                        EntityGardenerWorker worker = (EntityGardenerWorker) entity;

                        // Full and charging are reported only when no earlier problem was found. A
                        // full inventory takes priority over charging.
                        if (currentStatus == 0) {
                            // Full means no slot is empty; one empty slot anywhere clears the
                            // flag.
                            boolean isFull = true;
                            for (int i = 0; i < worker.getInventory().func_70302_i_(); i++) {
                                if (worker.getInventory().func_70301_a(i).func_190926_b()) {
                                    isFull = false;
                                    break;
                                }
                            }
                            if (isFull) {
                                currentStatus = 6;
                            } else if (worker.isCharging()) {
                                currentStatus = 5;
                            }
                        }

                        // Keep villager isolated in bounds if drifting too far
                        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                        if (state.func_177230_c() instanceof BlockGardenerStation) {
                            EnumFacing facing = state.func_177229_b(BlockGardenerStation.FACING).func_176734_d();
                            BlockPos relPos = getRelativePos(worker.func_180425_c(), facing);
                            // The allowed box is relative x -6..5 and z -13..-1, one block wider
                            // on each side than the area cleanupFarm clears. A worker at relative
                            // (6, 0, -5) is teleported back to the dock.
                            if (relPos.func_177958_n() < -6 || relPos.func_177958_n() > 5 || relPos.func_177952_p() < -13 || relPos.func_177952_p() > -1) {
                                BlockPos dockPos = getRotatedPos(-2, 0, -9, facing);
                                worker.func_70012_b(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5, 0.0F, 0.0F);
                            }
                        }

                        // Unload villager inventory into station chest
                        TileEntityChest adjChest = getAdjacentChest();
                        if (adjChest != null) {
                            IItemHandler chestHandler = adjChest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                            if (chestHandler != null) {
                                InventoryBasic workerInv = worker.getInventory();
                                for (int i = 0; i < workerInv.func_70302_i_(); i++) {
                                    ItemStack stack = workerInv.func_70301_a(i);
                                    if (!stack.func_190926_b()) {
                                        // Inserts a copy and puts the leftover back into the same
                                        // slot, so items the chest cannot take stay with the
                                        // worker. This runs whatever the status.
                                        ItemStack leftover = ItemHandlerHelper.insertItemStacked(chestHandler, stack.func_77946_l(), false);
                                        workerInv.func_70299_a(i, leftover);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    currentStatus = 3;
                    spawnVillager();
                }
            } else {
                currentStatus = 3;
                spawnVillager();
            }

            if (this.status != currentStatus) {
                this.status = currentStatus;
                func_70296_d();
                syncToClient();
            }
        }
    }

    /**
     * Accepts a fixed set of items, including one item only with metadata 3, then any item whose
     * block is a BlockBush, then any item with an ore name starting with seed, crop or sapling, or
     * equal to treeSapling.
     */
    public boolean isGardenerSeedItem(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        Item item = stack.func_77973_b();
        if (item == Items.field_151014_N ||
            item == Items.field_185163_cU ||
            item == Items.field_151081_bc ||
            item == Items.field_151080_bb ||
            (item == Items.field_151100_aR && stack.func_77960_j() == 3)) {
            return true;
        }
        // Blocks like plants or saplings
        Block block = Block.func_149634_a(item);
        if (block instanceof BlockBush) {
            return true;
        }
        // Check Ore Dictionary for "seed", "crop" or sapling naming conventions
        int[] ids = OreDictionary.getOreIDs(stack);
        for (int id : ids) {
            String name = OreDictionary.getOreName(id);
            if (name.startsWith("seed") || name.startsWith("crop") || name.startsWith("sapling") || name.equals("treeSapling")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        state = compound.func_74762_e("State");
        selectedCrop = compound.func_74762_e("SelectedCrop");
        buildProgress = compound.func_74762_e("BuildProgress");
        status = compound.func_74762_e("Status");
        if (compound.func_74764_b("Energy")) {
            energyStorage.setEnergyDirectly(compound.func_74762_e("Energy"));
        }
        // Without a stored UUID, the field keeps its current value rather than being reset to
        // null.
        if (compound.func_186855_b("WorkerUUID")) {
            workerUUID = compound.func_186857_a("WorkerUUID");
        }
        if (compound.func_74764_b("AvailableCounts")) {
            clientAvailableCounts = compound.func_74759_k("AvailableCounts");
        } else {
            clientAvailableCounts = new int[8];
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("State", state);
        compound.func_74768_a("SelectedCrop", selectedCrop);
        compound.func_74768_a("BuildProgress", buildProgress);
        compound.func_74768_a("Status", status);
        compound.func_74768_a("Energy", energyStorage.getEnergyStored());
        if (workerUUID != null) {
            compound.func_186854_a("WorkerUUID", workerUUID);
        }
        
        List<ItemStack> required = PrefabGardenerLayout.getRequiredResources(selectedCrop);
        int[] availableCounts = new int[required.size()];
        TileEntityChest chest = getAdjacentChest();
        if (chest != null) {
            IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            if (handler != null) {
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    ItemStack stack = handler.getStackInSlot(slot);
                    if (stack.func_190926_b()) continue;
                    for (int i = 0; i < required.size(); i++) {
                        ItemStack req = required.get(i);
                        if (matchItem(stack, req)) {
                            availableCounts[i] += stack.func_190916_E();
                        }
                    }
                }
            }
        }
        compound.func_74783_a("AvailableCounts", availableCounts);
        
        return compound;
    }

    /**
     * Server only. It removes the worker and then resets a 10 × 11 area at relative x -5..4, z
     * -12..-2.
     */
    public void cleanupFarm(EnumFacing facing) {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        despawnVillager();

        // Loop through boundaries (x: -5 to 4, z: -12 to -2)
        for (int x = -5; x <= 4; x++) {
            for (int z = -12; z <= -2; z++) {
                // Layer y: -2 (dirt base)
                BlockPos ground2Pos = getRotatedPos(x, -2, z, facing);
                // The two layers below are replaced only where the block differs from the one used
                // to clear layers 0 to 3, so empty spots below ground stay empty.
                if (field_145850_b.func_180495_p(ground2Pos).func_177230_c() != Blocks.field_150350_a) {
                    field_145850_b.func_180501_a(ground2Pos, Blocks.field_150346_d.func_176223_P(), 3);
                }

                // Layer y: -1 (grass top)
                BlockPos groundPos = getRotatedPos(x, -1, z, facing);
                if (field_145850_b.func_180495_p(groundPos).func_177230_c() != Blocks.field_150350_a) {
                    field_145850_b.func_180501_a(groundPos, Blocks.field_150349_c.func_176223_P(), 3);
                }

                // Layers y: 0 to 3 are cleared to air
                for (int y = 0; y <= 3; y++) {
                    BlockPos airPos = getRotatedPos(x, y, z, facing);
                    // The controller's own position is skipped so the cleanup does not remove the
                    // station block itself.
                    if (!airPos.equals(field_174879_c)) {
                        field_145850_b.func_180501_a(airPos, Blocks.field_150350_a.func_176223_P(), 3);
                    }
                }
            }
        }

        // Clear the block at offset (1, 0, 0) from the controller
        BlockPos chestPos = getRotatedPos(1, 0, 0, facing);
        // This position lies outside the looped area, so it is cleared separately.
        field_145850_b.func_180501_a(chestPos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    public StationEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    /**
     * Sends a block update with the same old and new state. That makes the server send the update
     * packet built below to clients tracking this position.
     */
    private void syncToClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // The packet carries the complete NBT from the write method.
        return new SPacketUpdateTileEntity(field_174879_c, 1, func_189517_E_());
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        // Reports energy support for every side, including a null side.
        if (capability == CapabilityEnergy.ENERGY) return true;
        return super.hasCapability(capability, facing);
    }

    @Nullable
    @Override
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityEnergy.ENERGY) {
            return CapabilityEnergy.ENERGY.cast(energyStorage);
        }
        return super.getCapability(capability, facing);
    }

    /**
     * Wraps the Forge storage so that any real change in energy persists the station and syncs it
     * to clients.
     */
    public static class StationEnergyStorage extends EnergyStorage {
        private final TileEntityGardenerStation tile;

        public StationEnergyStorage(TileEntityGardenerStation tile, int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
            this.tile = tile;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Simulated calls and calls that move no energy cause no save or sync.
            if (received > 0 && !simulate) {
                tile.func_70296_d();
                tile.syncToClient();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int extracted = super.extractEnergy(maxExtract, simulate);
            if (extracted > 0 && !simulate) {
                tile.func_70296_d();
                tile.syncToClient();
            }
            return extracted;
        }

        /**
         * Clamps the value to 0..capacity, for example 60000 becomes 50000 and -5 becomes 0. It
         * bypasses the receive and extract limits, and it is called while loading, so
         * syncToClient's null-world check matters here.
         */
        public void setEnergyDirectly(int value) {
            this.energy = Math.max(0, Math.min(this.capacity, value));
            tile.func_70296_d();
            tile.syncToClient();
        }
    }
}
