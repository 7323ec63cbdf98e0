/*
 * Runs a butcher farm station through three states: idle, where it tallies the required materials
 * found in a neighbouring chest; building, where it places one layout block every second tick; and
 * active, where it keeps a named worker and two tagged cows alive and moves the worker's items
 * into the chest. startConstruction must pass hasAllResources and consume the materials before
 * building begins, and spawnVillager runs once the layout is done. Layout offsets are turned into
 * world positions by getRotatedPos, and back again by getRelativePos, using the opposite of the
 * block's FACING value. state, buildProgress, status, workerUUID, energy and the material counts
 * are all written into one tag, which serves both for saving and for client updates.
 */
package com.norlarel.tileentity;

import com.norlarel.block.BlockButcherStation;
import com.norlarel.entity.EntityButcherWorker;
import com.norlarel.util.PrefabButcherLayout;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.InventoryBasic;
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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Every world change and entity spawn is gated to the side where field_145850_b.field_72995_K is
 * false. Each change to a synced value is followed by func_70296_d and syncToClient.
 */
public class TileEntityButcherStation extends TileEntity implements ITickable {

    private int state = 0; // 0: Idle, 1: Building, 2: Active
    private int buildProgress = 0;
    private int status = 0; // 0: Normal, 1: No Chest, 3: Inactive, 4: No Power, 5: Charging, 6: Inv Full (Worker)
    /**
     * Identifies the spawned worker. When it is null, or no live entity has this id, the
     * active-state monitor spawns a new worker.
     */
    private java.util.UUID workerUUID = null;
    /**
     * Not saved, so the 20, 2 and 100 tick throttles restart from zero after a reload.
     */
    private int tickCounter = 0;
    
    /**
     * 50000 capacity, at most 1000 received and 1000 extracted per call. Example: filling
     * from empty takes at least 50 calls.
     */
    private final StationEnergyStorage energyStorage = new StationEnergyStorage(this, 50000, 1000, 1000);

    private int[] clientAvailableCounts = new int[6]; // Chest counts of the required resources, synced for display

    public int getStatus() {
        return status;
    }

    /**
     * Returns the live array, not a copy.
     */
    public int[] getClientAvailableCounts() {
        return clientAvailableCounts;
    }

    public int getState() { return state; }
    /**
     * Accepts any value. It does not consume resources or spawn anything, unlike startConstruction
     * and the build loop.
     */
    public void setState(int state) {
        this.state = state;
        func_70296_d();
        syncToClient();
    }
    
    public int getBuildProgress() { return buildProgress; }
    public UUID getWorkerUUID() { return workerUUID; }

    /**
     * No range check. During building the tick reads the layout entry at this index only while it
     * is below the layout size, and a larger value ends the build on the next even tick.
     */
    public void setBuildProgress(int buildProgress) {
        this.buildProgress = buildProgress;
        func_70296_d();
        syncToClient();
    }

    /**
     * Returns the first TileEntityChest found in EnumFacing.field_176754_o order, or null when
     * field_145850_b is unset or no side holds a chest.
     */
    public TileEntityChest getAdjacentChest() {
        if (field_145850_b == null) return null;
        for (EnumFacing facing : EnumFacing.field_176754_o) {
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(facing));
            if (te instanceof TileEntityChest) return (TileEntityChest) te;
        }
        return null;
    }

    /**
     * Compares the item and the metadata. A wildcard metadata on the requirement matches any
     * metadata, and NBT is not compared. An empty stack never matches.
     */
    private boolean matchItem(ItemStack stack, ItemStack req) {
        if (stack.func_190926_b()) return false;
        return stack.func_77973_b() == req.func_77973_b() && (req.func_77960_j() == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == req.func_77960_j());
    }

    /**
     * Each requirement starts as a debt of its stack size, and every matching chest stack pays it
     * down. For example, needing 64 and finding stacks of 40 and 30 gives 64 - 70 = -6, which
     * counts as met. An empty requirement list returns true.
     */
    public boolean hasAllResources() {
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) return false;
        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return false;
        
        List<ItemStack> required = PrefabButcherLayout.getRequiredResources();
        int[] counts = new int[required.size()];
        for(int i=0; i<required.size(); i++) {
            counts[i] = required.get(i).func_190916_E();
        }
        
        // A stack that matches several requirements is subtracted from each of them.
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.func_190926_b()) {
                for(int i=0; i<required.size(); i++) {
                    ItemStack req = required.get(i);
                    if (matchItem(stack, req)) {
                        counts[i] -= stack.func_190916_E();
                    }
                }
            }
        }
        
        for (int count : counts) {
            if (count > 0) return false;
        }
        
        return true;
    }

    /**
     * Takes from the chest requirement by requirement, slot by slot, using real (non-simulated)
     * extraction. It does not check totals itself, so callers run hasAllResources first. A
     * shortfall just takes what is there.
     */
    public void consumeResources() {
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) return;
        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return;
        
        List<ItemStack> required = PrefabButcherLayout.getRequiredResources();
        for (ItemStack req : required) {
            int toConsume = req.func_190916_E();
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.func_190926_b() && matchItem(stack, req)) {
                    int take = Math.min(toConsume, stack.func_190916_E());
                    handler.extractItem(slot, take, false);
                    toConsume -= take;
                    // Stops scanning slots once this requirement is paid, so later matching stacks
                    // stay untouched.
                    if (toConsume <= 0) break;
                }
            }
        }
    }

    /**
     * Maps a layout offset to a world position around the station. Y is always added as is. For
     * example, station (100, 64, 200), offset (-2, 0, -9), EAST gives x = 100 + 9 = 109, z = 200 -
     * 2 = 198.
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
            // Facings not covered above leave x and z at the station's own column.
            default: break;
        }
        
        return new BlockPos(ax, ay, az);
    }

    // Convert an absolute BlockPos back to special relative coordinates based on facing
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
            default:
                break;
        }
        
        return new BlockPos(rx, absolute.func_177956_o() - field_174879_c.func_177956_o(), rz);
    }

    // Themed names for the Butcher Station
    private static final String[] NAME_PREFIXES = {
        "Butch", "Steak", "Cleave", "Blade", "Meat", "Chop", "Tendon", "Beef", "Ranch", "Cattle"
    };

    private static final String[] NAME_SUFFIXES = {
        "Alpha", "Beta", "Prime", "Mk. I", "Mk. II", "Mk. III", "X-2", "V-12", "7", "Pro", "Lite", "Nova", "Apex", "Delta", "Omega"
    };

    /**
     * Builds a fresh Random on each call and picks one of 10 × 15 = 150 prefix/suffix pairs. Other
     * workers' names are not checked, so two workers can share a name.
     */
    private String generateUniqueName() {
        Random rand = new Random();
        String prefix = NAME_PREFIXES[rand.nextInt(NAME_PREFIXES.length)];
        String suffix = NAME_SUFFIXES[rand.nextInt(NAME_SUFFIXES.length)];
        return prefix + " " + suffix;
    }

    /**
     * Only spawns when the block at the station position is a BlockButcherStation. Otherwise it
     * returns before anything is cleared, so workerUUID keeps its old value.
     */
    public void spawnVillager() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof BlockButcherStation)) return;
        
        // Facing is the opposite of the block's FACING, the same derivation the build loop uses,
        // so the dock offset lands inside the built layout.
        EnumFacing facing = state.func_177229_b(BlockButcherStation.FACING).func_176734_d();
        // Dock offset (-2, 0, -9), also used as the warp-back target. It lies inside the home-area
        // bounds checked in the tick.
        BlockPos spawnPos = getRotatedPos(-2, 0, -9, facing);
        
        // Cleanup existing if any
        despawnVillager();
        
        EntityButcherWorker worker = new EntityButcherWorker(field_145850_b);
        worker.func_70012_b(spawnPos.func_177958_n() + 0.5, spawnPos.func_177956_o(), spawnPos.func_177952_p() + 0.5, 0, 0);
        worker.setStationPos(field_174879_c); // Link the worker to this station
        worker.func_96094_a(generateUniqueName()); // Apply random themed name
        field_145850_b.func_72838_d(worker);
        // Stored so that despawnVillager and the monitor can find this entity by id.
        workerUUID = worker.func_110124_au();
        
        func_70296_d();
        syncToClient();
        // Every call replaces the tagged cows with a new pair, including the respawns triggered
        // from the active-state monitor.
        spawnProtectedCows(facing);
    }

    /**
     * Removes tagged cows within ±15 blocks horizontally, and from 2 below to 3 above the station,
     * then spawns two new tagged cows. Tagged cows outside that box are left in place.
     */
    private void spawnProtectedCows(EnumFacing facing) {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        
        // The earlier cows go first, as cleanupFarm removes them, so a respawn keeps one pair.
        for (EntityCow old : field_145850_b.func_72872_a(EntityCow.class, new AxisAlignedBB(
            field_174879_c.func_177958_n() - 15, field_174879_c.func_177956_o() - 2, field_174879_c.func_177952_p() - 15,
            field_174879_c.func_177958_n() + 15, field_174879_c.func_177956_o() + 3, field_174879_c.func_177952_p() + 15))) {
            if (old.func_184216_O().contains("da_protected_cow")) old.func_70106_y();
        }

        // Cow offsets (2, 0, -6) and (1, 0, -5) rotate with the same facing as the worker dock.
        BlockPos pos1 = getRotatedPos(2, 0, -6, facing);
        BlockPos pos2 = getRotatedPos(1, 0, -5, facing);
        
        EntityCow cow1 = new EntityCow(field_145850_b);
        cow1.func_70012_b(pos1.func_177958_n() + 0.5, pos1.func_177956_o(), pos1.func_177952_p() + 0.5, 0, 0);
        cow1.func_184211_a("da_protected_cow");
        field_145850_b.func_72838_d(cow1);
        
        EntityCow cow2 = new EntityCow(field_145850_b);
        cow2.func_70012_b(pos2.func_177958_n() + 0.5, pos2.func_177956_o(), pos2.func_177952_p() + 0.5, 0, 0);
        cow2.func_184211_a("da_protected_cow");
        field_145850_b.func_72838_d(cow2);
    }

    /**
     * The entity is looked up only when field_145850_b is a WorldServer. The id is cleared even
     * when no entity is found, so a later spawnVillager starts from a clean slate.
     */
    public void despawnVillager() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        
        if (workerUUID != null) {
            if (field_145850_b instanceof WorldServer) {
                Entity entity = ((WorldServer)field_145850_b).func_175733_a(workerUUID);
                if (entity != null) {
                    entity.func_70106_y();
                }
            }
            workerUUID = null;
        }
    }

    /**
     * Teardown in order: worker first, then layout blocks, then tagged cows. Blocks use
     * facing.func_176734_d(), so positions match the build only when the argument is the block's
     * FACING value. Unlike the other world-changing methods, block removal here has no client-side
     * guard.
     */
    public void cleanupFarm(EnumFacing facing) {
        despawnVillager();

        if (field_145850_b == null) return;

        // Only remove blocks that are part of the farm BUT NOT the Station or Chest
        EnumFacing opposite = facing.func_176734_d();
        for (PrefabButcherLayout.SchematicBlock blockInfo : PrefabButcherLayout.getBlocks()) {
            // Skip the station itself
            BlockPos targetPos = blockInfo.getActualPos(field_174879_c, opposite);
            // Skipping the station position keeps cleanup from deleting the station block itself.
            if (targetPos.equals(field_174879_c)) continue;
            
            // Skip Chest, where the layout built it (with the opposite facing)
            BlockPos chestPos = getRotatedPos(1, 0, 0, opposite);
            if (targetPos.equals(chestPos)) continue;

            IBlockState s = field_145850_b.func_180495_p(targetPos);
            // Grass and dirt are left in place
            if (s.func_177230_c() == blockInfo.block && blockInfo.block != Blocks.field_150349_c && blockInfo.block != Blocks.field_150346_d) {
                // These three layout blocks become grass rather than air, so no hole is left where
                // they were placed.
                if (blockInfo.block == Blocks.field_150355_j || blockInfo.block == Blocks.field_150358_i || blockInfo.block == Blocks.field_150354_m) {
                    // Water & sand: Replace with grass instead of air
                    field_145850_b.func_180501_a(targetPos, Blocks.field_150349_c.func_176223_P(), 3);
                } else {
                    // Remove other structural blocks (fencing, paths, etc)
                    field_145850_b.func_175698_g(targetPos);
                }
            }
        }

        // Despawn protected cows
        List<EntityCow> cows = field_145850_b.func_72872_a(EntityCow.class, new AxisAlignedBB(
            field_174879_c.func_177958_n() - 15, field_174879_c.func_177956_o() - 2, field_174879_c.func_177952_p() - 15,
            field_174879_c.func_177958_n() + 15, field_174879_c.func_177956_o() + 3, field_174879_c.func_177952_p() + 15));
        for (EntityCow cow : cows) {
            if (cow.func_184216_O().contains("da_protected_cow")) {
                cow.func_70106_y();
            }
        }
    }

    /**
     * Works only from the idle state, so repeated calls while building or active do nothing.
     * Resources are consumed before the state changes, so the build cannot start without paying.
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

    /**
     * The ITickable update, which runs only on the side where field_145850_b.field_72995_K is
     * false. The idle, building and active branches are chosen by the state field.
     */
    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        tickCounter++;
        
        // Sync material counts often while idle/awaiting materials
        if (this.state == 0 && tickCounter % 20 == 0) {
            List<ItemStack> required = PrefabButcherLayout.getRequiredResources();
            int[] newCounts = new int[required.size()];
            
            TileEntityChest chest = getAdjacentChest();
            if (chest != null) {
                IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                if (handler != null) {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        ItemStack stack = handler.getStackInSlot(slot);
                        if (!stack.func_190926_b()) {
                            for(int i=0; i<required.size(); i++) {
                                ItemStack req = required.get(i);
                                if (matchItem(stack, req)) {
                                    newCounts[i] += stack.func_190916_E();
                                }
                            }
                        }
                    }
                }
            }
            
            boolean changed = false;
            // The loop length comes from the new count array, while the stored array defaults to
            // length 6.
            for(int i=0; i<newCounts.length; i++) {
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

        if (this.state == 1) {
            // This return leaves the whole update, so on odd ticks no block is placed. A layout of
            // N blocks takes about 2N ticks to build.
            if (tickCounter % 2 != 0) return; // Slow down building
            
            List<PrefabButcherLayout.SchematicBlock> list = PrefabButcherLayout.getBlocks();
            if (buildProgress < list.size()) {
                PrefabButcherLayout.SchematicBlock info = list.get(buildProgress);
                
                IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                if (state.func_177230_c() instanceof BlockButcherStation) {
                    EnumFacing facing = state.func_177229_b(BlockButcherStation.FACING).func_176734_d();
                    BlockPos targetPos = info.getActualPos(field_174879_c, facing);
                    
                    // One block per even tick. If the station block has gone, nothing is placed,
                    // but progress still advances past that entry.
                    if (!targetPos.equals(field_174879_c)) { // Skip if it overlaps with us
                        IBlockState targetState = info.block.func_176203_a(info.getRotatedMeta(facing));
                        field_145850_b.func_180501_a(targetPos, targetState, 3);
                        field_145850_b.func_184133_a(null, targetPos, info.block.func_185467_w().func_185841_e(), SoundCategory.BLOCKS, 1.0f, 1.0f);
                        
                        if (field_145850_b instanceof WorldServer) {
                            ((WorldServer)field_145850_b).func_175739_a(EnumParticleTypes.BLOCK_DUST, 
                                                             targetPos.func_177958_n() + 0.5, targetPos.func_177956_o() + 0.5, targetPos.func_177952_p() + 0.5, 
                                                             20, 0.2D, 0.2D, 0.2D, 0.0, Block.func_149682_b(info.block));
                        }
                    }
                }
                // Progress is saved but not pushed to clients on each block, only on the final
                // state change.
                buildProgress++;
                func_70296_d();
            } else {
                // Completion is detected on the even tick after the last block. It spawns the
                // worker and cows at once, and the active branch below can run in this same tick.
                state = 2; // BUILT
                spawnVillager();
                func_70296_d();
                syncToClient();
            }
        }
        if (this.state == 2) {
            // Monitor Villager status
            // Throttle to every 100 ticks (5 seconds)
            if (tickCounter % 100 != 0) return;
            
            // Priority of reported status: no energy (4), then no chest (1), then a full worker
            // (6), then charging (5). A missing or dead worker (3) replaces any of them.
            int currentStatus = 0;
            if (energyStorage.getEnergyStored() <= 0) {
                currentStatus = 4; // No Power
            } else {
                TileEntityChest adjChest = getAdjacentChest();
                if (adjChest == null) {
                    currentStatus = 1; // No Chest
                }
            }
            
            if (workerUUID != null && field_145850_b instanceof WorldServer) {
                Entity entity = ((WorldServer)field_145850_b).func_175733_a(workerUUID);
                if (entity != null && !entity.field_70128_L) {
                    if (entity instanceof EntityButcherWorker) {
                        EntityButcherWorker worker = (EntityButcherWorker) entity;
                        
                        // Worker Status Check
                        if (currentStatus == 0) {
                            // Full only when every slot is non-empty. This is tested before the
                            // drain below, so 6 can be reported in the same cycle that the items
                            // move out.
                            boolean isFull = true;
                            for (int i = 0; i < worker.getInventory().func_70302_i_(); i++) {
                                if (worker.getInventory().func_70301_a(i).func_190926_b()) {
                                    isFull = false;
                                    break;
                                }
                            }
                            if (isFull) {
                                currentStatus = 6; // Inventory Full
                            } else if (worker.isCharging()) {
                                currentStatus = 5; // Charging
                            }
                        }

                        // Reinforce Return: If worker wanders too far from "Home Area", warp back
                        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                        if (state.func_177230_c() instanceof BlockButcherStation) {
                            EnumFacing facing = state.func_177229_b(BlockButcherStation.FACING).func_176734_d();
                            BlockPos relPos = getRelativePos(worker.func_180425_c(), facing);
                            
                            // Target bounds x: [-5, 4], z: [-11, -2]
                            if (relPos.func_177958_n() < -5 || relPos.func_177958_n() > 4 || 
                                relPos.func_177952_p() < -11 || relPos.func_177952_p() > -2) {
                                BlockPos dockPos = getRotatedPos(-2, 0, -9, facing);
                                worker.func_70012_b(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5, 0, 0);
                            }
                        }
                        
                        // Bridge worker with adjacent chest
                        TileEntityChest adjChest = getAdjacentChest();
                        if (adjChest != null) {
                            IItemHandler chestHandler = adjChest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                            if (chestHandler != null) {
                                InventoryBasic workerInv = worker.getInventory();
                                for (int i = 0; i < workerInv.func_70302_i_(); i++) {
                                    ItemStack stack = workerInv.func_70301_a(i);
                                    if (!stack.func_190926_b()) {
                                        // Inserts a copy of each stack and stores what did not fit
                                        // back in the slot. An empty leftover clears the slot;
                                        // with a full chest the slot keeps its stack.
                                        ItemStack leftover = ItemHandlerHelper.insertItemStacked(chestHandler, stack.func_77946_l(), false);
                                        workerInv.func_70299_a(i, leftover);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    currentStatus = 3; // Inactive / Missing
                    // Respawning also removes the tagged cows and spawns a new pair. If the
                    // station block is gone, the spawn returns early and this repeats every 100
                    // ticks.
                    spawnVillager();
                }
            } else {
                currentStatus = 3;
                spawnVillager();
            }
            
            // Client sync happens only on a status change, not every 100 ticks.
            if (this.status != currentStatus) {
                this.status = currentStatus;
                func_70296_d();
                syncToClient();
            }
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        state = compound.func_74762_e("State");
        buildProgress = compound.func_74762_e("BuildProgress");
        status = compound.func_74762_e("Status");
        if (compound.func_74764_b("Energy")) {
            // Clamped to 0..capacity by setEnergyDirectly. For example, 60000 becomes 50000 and -5
            // becomes 0.
            energyStorage.setEnergyDirectly(compound.func_74762_e("Energy"));
        }
        if (compound.func_186855_b("WorkerUUID")) {
            workerUUID = compound.func_186857_a("WorkerUUID");
        }
        if (compound.func_74764_b("AvailableCounts")) {
            clientAvailableCounts = compound.func_74759_k("AvailableCounts");
        } else {
            clientAvailableCounts = new int[6];
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("State", state);
        compound.func_74768_a("BuildProgress", buildProgress);
        compound.func_74768_a("Status", status);
        compound.func_74768_a("Energy", energyStorage.getEnergyStored());
        if (workerUUID != null) {
            compound.func_186854_a("WorkerUUID", workerUUID);
        }
        
        List<ItemStack> required = PrefabButcherLayout.getRequiredResources();
        int[] availableCounts = new int[required.size()];
        
        TileEntityChest chest = getAdjacentChest();
        if (chest != null) {
            IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            if (handler != null) {
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    ItemStack stack = handler.getStackInSlot(slot);
                    if (!stack.func_190926_b()) {
                        for(int i=0; i<required.size(); i++) {
                            ItemStack req = required.get(i);
                            if (matchItem(stack, req)) {
                                availableCounts[i] += stack.func_190916_E();
                            }
                        }
                    }
                }
            }
        }
        compound.func_74783_a("AvailableCounts", availableCounts);
        
        return compound;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityEnergy.ENERGY) return true;
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return false;
        }
        return super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityEnergy.ENERGY) {
            return CapabilityEnergy.ENERGY.cast(energyStorage);
        }
        return super.getCapability(capability, facing);
    }

    public StationEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // The update packet carries the full saved tag, so the client receives state, progress,
        // status, energy and counts together.
        return new SPacketUpdateTileEntity(this.field_174879_c, 1, this.func_189517_E_());
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return this.func_189515_b(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        this.func_145839_a(pkt.func_148857_g());
    }

    /**
     * Re-notifies the block at its own position with identical old and new state and flag 3. It
     * does nothing where field_145850_b.field_72995_K is true.
     */
    public void syncToClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    /**
     * Energy buffer that syncs its owner after any real transfer. Simulated calls and zero-amount
     * transfers cause no sync.
     */
    public static class StationEnergyStorage extends EnergyStorage {
        private final TileEntityButcherStation tile;

        public StationEnergyStorage(TileEntityButcherStation tile, int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
            this.tile = tile;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Each real transfer syncs the tile, so a feeder sending 1000 per call syncs once per
            // call.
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
         * Writes the stored energy directly, bypassing the receive and extract limits, and syncs
         * the tile afterwards.
         */
        public void setEnergyDirectly(int value) {
            this.energy = Math.max(0, Math.min(this.capacity, value));
            tile.func_70296_d();
            tile.syncToClient();
        }
    }
}
