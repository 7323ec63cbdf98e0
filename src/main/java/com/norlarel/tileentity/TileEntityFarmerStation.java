/*
 * Runs a farm station as a three-stage machine held in state. In stage 0 it keeps totalling the
 * adjacent chest's contents against PrefabFarmerLayout's required resources, and startConstruction
 * spends them and moves to stage 1. In stage 1 it places one schematic block every second tick
 * until buildProgress passes the list, then spawns a worker and enters stage 2. In stage 2, every
 * 100 ticks, it converts ground under the field, works out a status code, keeps the worker inside
 * its area and moves the worker's items into the chest; while energy is stored it also advances
 * one random crop. Layout offsets become world positions through getRotatedPos, which uses the
 * block's facing, and getRelativePos inverts that. Setters and changes of state or status call
 * func_70296_d and syncToClient, and the update packet carries the save tag, so the client gets
 * the server's fields.
 */
package com.norlarel.tileentity;

import com.norlarel.entity.EntityCyberWorker;
import com.norlarel.util.PrefabFarmerLayout;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.oredict.OreDictionary;

public class TileEntityFarmerStation extends TileEntity implements ITickable
{
    /**
     * Stage 0 leaves only through startConstruction or setState, and stage 1 becomes 2 in the tick
     * where buildProgress has reached the schematic length. Nothing shown here moves the station
     * out of stage 2 except setState.
     */
    private int state; // 0: Idle/Needs Resources, 1: Constructing, 2: Active
    /**
     * Index passed to PrefabFarmerLayout for both the resource list and the block schematic, so
     * one value selects both.
     */
    private int selectedCrop;
    /**
     * Index of the next schematic entry to place. It advances even when that entry is skipped.
     */
    private int buildProgress;
    /**
     * Set by spawnVillager and cleared by despawnVillager. Tick code looks up the worker through
     * this id each time instead of holding a reference.
     */
    private UUID workerUUID;
    /**
     * Incremented before the side check, so it counts on both sides. The modulo tests against 2,
     * 10 and 100 pace the three stages.
     */
    private int tickCounter = 0;
    /**
     * Chest totals, one per required resource in getRequiredResources order. It starts with 11
     * entries but is replaced by arrays sized to the current list.
     */
    private int[] clientAvailableCounts = new int[11]; // Sync for GUI
    /**
     * Recomputed only in stage 2, every 100 ticks. It is saved and sent in the update tag, so the
     * client can show it.
     */
    private int status = 0; // 0: OK, 1: No Chest, 2: No Seeds, 3: No Worker, 4: No Power, 5: Charging, 6: Inv Full

    /**
     * 50000 capacity, with at most 10000 accepted or given per call. Passing this lets the storage
     * flag and sync the station on each real transfer.
     */
    private final StationEnergyStorage energyStorage = new StationEnergyStorage(this, 50000, 10000, 10000);

    public StationEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public int getStatus() {
        return status;
    }

    public int[] getClientAvailableCounts() {
        return clientAvailableCounts;
    }

    public TileEntityFarmerStation()
    {
        this.state = 0;
        this.selectedCrop = 0;
        this.buildProgress = 0;
        this.workerUUID = null;
    }
    
    public int getState()
    {
        return this.state;
    }
    
    /**
     * The three setters share one pattern: change the field, then call func_70296_d and
     * syncToClient so that the change is flagged and a block update is sent.
     */
    public void setState(int state)
    {
        this.state = state;
        this.func_70296_d();
        syncToClient();
    }
    
    public int getBuildProgress()
    {
        return this.buildProgress;
    }
    
    public UUID getWorkerUUID()
    {
        return this.workerUUID;
    }
    
    public int getSelectedCrop()
    {
        return this.selectedCrop;
    }
    
    public void setSelectedCrop(int crop)
    {
        this.selectedCrop = crop;
        this.func_70296_d();
        syncToClient();
    }
    
    public void setBuildProgress(int progress)
    {
        this.buildProgress = progress;
        this.func_70296_d();
        syncToClient();
    }
    
    /**
     * Checks neighbours in the order of EnumFacing.field_176754_o and returns the first
     * TileEntityChest. Other inventory blocks are not counted. Returns null when there is no world
     * yet or no chest is found.
     */
    public TileEntityChest getAdjacentChest()
    {
        if (this.field_145850_b == null) return null;
        for (EnumFacing facing : EnumFacing.field_176754_o)
        {
            TileEntity te = this.field_145850_b.func_175625_s(this.field_174879_c.func_177972_a(facing));
            if (te instanceof TileEntityChest)
            {
                return (TileEntityChest) te;
            }
        }
        return null;
    }

    /**
     * A requirement whose func_77960_j value equals OreDictionary.WILDCARD_VALUE accepts any
     * variant of its item; otherwise both values must be equal. Empty stacks never match.
     */
    private boolean matchItem(ItemStack stack, ItemStack req)
    {
        if (stack.func_190926_b()) return false;
        if (stack.func_77973_b() != req.func_77973_b()) return false;
        return req.func_77960_j() == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == req.func_77960_j();
    }
    
    /**
     * Starts each requirement at its required count and subtracts every matching chest stack, then
     * succeeds only if no counter stays above zero. Example: a requirement of 64 against stacks of
     * 40 and 30 gives 64 - 40 - 30 = -6, so it is met. With no chest or no item handler it fails,
     * and an empty requirement list always succeeds.
     */
    public boolean hasAllResources()
    {
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) return false;

        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return false;

        List<ItemStack> required = PrefabFarmerLayout.getRequiredResources(this.selectedCrop);
        int[] counts = new int[required.size()];
        for (int i = 0; i < required.size(); i++)
        {
            counts[i] = required.get(i).func_190916_E();
        }

        for (int slot = 0; slot < handler.getSlots(); slot++)
        {
            ItemStack stack = handler.getStackInSlot(slot);
            if (stack.func_190926_b()) continue;

            for (int i = 0; i < required.size(); i++)
            {
                ItemStack req = required.get(i);
                if (matchItem(stack, req))
                {
                    counts[i] -= stack.func_190916_E();
                }
            }
        }

        for (int count : counts)
        {
            if (count > 0) return false;
        }
        return true;
    }

    /**
     * Takes each requirement's count from matching slots in slot order, stopping once it is met.
     * It does not check totals first, so callers check hasAllResources, as startConstruction does.
     * Example: need 10, slot 0 holds 6, slot 3 holds 8: it takes 6, then 4, leaving 4 in slot 3.
     * If the chest is short, it takes what there is without reporting it.
     */
    public void consumeResources()
    {
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) return;

        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return;

        List<ItemStack> required = PrefabFarmerLayout.getRequiredResources(this.selectedCrop);
        for (ItemStack req : required)
        {
            int toConsume = req.func_190916_E();
            for (int slot = 0; slot < handler.getSlots(); slot++)
            {
                ItemStack stack = handler.getStackInSlot(slot);
                if (stack.func_190926_b()) continue;

                if (matchItem(stack, req))
                {
                    ItemStack extracted = handler.extractItem(slot, toConsume, false);
                    toConsume -= extracted.func_190916_E();
                    if (toConsume <= 0) break;
                }
            }
        }
    }

    /**
     * Rotates the layout offset (rx, rz) about the station, keeps ry as the height offset, and
     * adds the result to the station's position. NORTH is the identity. Example: EAST maps (-2, 0,
     * -9) to (9, 0, -2). UP and DOWN match no case and leave the offset unrotated.
     */
    public BlockPos getRotatedPos(int rx, int ry, int rz, EnumFacing facing)
    {
        int x = rx;
        int z = rz;

        switch (facing)
        {
            case NORTH:
                break;
            case SOUTH:
                x = -rx;
                z = -rz;
                break;
            case EAST:
                x = -rz;
                z = rx;
                break;
            case WEST:
                x = rz;
                z = -rx;
                break;
        }

        return this.field_174879_c.func_177982_a(x, ry, z);
    }

    /**
     * Inverse of getRotatedPos. It returns a layout offset, not a world position. Example: EAST
     * with an absolute offset of dx = 9, dz = -2 gives rx = -2, rz = -9, which is the dock cell
     * getRotatedPos started from above.
     */
    public BlockPos getRelativePos(BlockPos absolute, EnumFacing facing)
    {
        int dx = absolute.func_177958_n() - this.field_174879_c.func_177958_n();
        int dz = absolute.func_177952_p() - this.field_174879_c.func_177952_p();

        int rx = dx;
        int rz = dz;

        switch (facing)
        {
            case NORTH:
                break;
            case SOUTH:
                rx = -dx;
                rz = -dz;
                break;
            case EAST:
                rx = dz;
                rz = -dx;
                break;
            case WEST:
                rx = -dz;
                rz = dx;
                break;
        }

        return new BlockPos(rx, absolute.func_177956_o() - this.field_174879_c.func_177956_o(), rz);
    }

    /**
     * Twenty prefixes and twenty suffixes give 400 possible worker names.
     */
    private static final String[] NAME_PREFIXES = {
        "Agron", "Harvester", "Clipper", "Rust-E", "RoboGrow", "Volt", "Eco", "Cyber",
        "Titan", "Buster", "Scrappy", "Gearbox", "Sprocket", "Piston", "Patch", "Clunker",
        "Sprout", "Digi", "Autocrop", "BioBot"
    };
    private static final String[] NAME_SUFFIXES = {
        "Alpha", "Beta", "Prime", "v2", "X-1", "Mk. I", "Mk. II", "Mk. III",
        "9000", "42", "7", "Delta", "Gamma", "Omega", "Sigma", "Zeta",
        "Pro", "Lite", "Nova", "Apex"
    };

    /**
     * Picks one prefix and one suffix independently with a new Random, for example "Volt 42".
     */
    private String generateUniqueName()
    {
        java.util.Random rand = new java.util.Random();
        String prefix = NAME_PREFIXES[rand.nextInt(NAME_PREFIXES.length)];
        String suffix = NAME_SUFFIXES[rand.nextInt(NAME_SUFFIXES.length)];
        return prefix + " " + suffix;
    }
    
    /**
     * Works only on the server and only while the block at the station's position is still a
     * BlockFarmerStation. The FACING value passed through func_176734_d is the facing used for
     * every layout offset in this class. The worker spawns at the dock offset (-2, 0, -9), centred
     * in the block by the 0.5 offsets.
     */
    public void spawnVillager()
    {
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K)
        {
            net.minecraft.block.state.IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            if (!(state.func_177230_c() instanceof com.norlarel.block.BlockFarmerStation)) return;

            EnumFacing facing = state.func_177229_b(com.norlarel.block.BlockFarmerStation.FACING).func_176734_d();
            BlockPos spawnPos = getRotatedPos(-2, 0, -9, facing); // Spawn on floor (y=0)

            // Removes the previously tracked worker first, so the station keeps track of at most
            // one worker it spawned.
            despawnVillager(); // Remove any existing instance
                
            EntityCyberWorker worker = new EntityCyberWorker(this.field_145850_b);
            worker.func_70012_b(spawnPos.func_177958_n() + 0.5D, spawnPos.func_177956_o(), spawnPos.func_177952_p() + 0.5D, 0.0F, 0.0F);
            worker.setStationPos(this.field_174879_c);
            worker.func_96094_a(generateUniqueName());
            this.field_145850_b.func_72838_d(worker);

            // Stores the new id so the stage 2 checks can find this worker again with
            // func_175733_a.
            this.workerUUID = worker.func_110124_au();
            this.func_70296_d();
            syncToClient();
        }
    }
    
    /**
     * Does nothing without a stored id. The id is cleared even when the lookup returns null, and
     * this method does not call func_70296_d itself; spawnVillager does so after replacing the id.
     */
    public void despawnVillager()
    {
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K && this.workerUUID != null)
        {
            if (this.field_145850_b instanceof WorldServer)
            {
                Entity entity = ((WorldServer) this.field_145850_b).func_175733_a(this.workerUUID);
                if (entity != null)
                {
                    entity.func_70106_y();
                }
            }
            this.workerUUID = null;
        }
    }
    
    /**
     * Acts only in stage 0 with all resources present. It spends the resources before changing
     * stage and resets buildProgress so the build starts at the first schematic entry.
     */
    public void startConstruction()
    {
        if (this.state == 0 && hasAllResources())
        {
            consumeResources();
            this.state = 1;
            this.buildProgress = 0;
            this.func_70296_d();
            syncToClient();
        }
    }
    
    @Override
    public void func_73660_a()
    {
        ++this.tickCounter;
        // All stage logic below runs on the server only.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        
        if (this.state == 0)
        {
            // Stage 0 recounts the chest's matching items every 10 ticks so the client display can
            // follow the chest.
            if (this.tickCounter % 10 == 0) // Check resources every 10 ticks
            {
                List<ItemStack> required = PrefabFarmerLayout.getRequiredResources(this.selectedCrop);
                int[] newCounts = new int[required.size()];

                TileEntityChest chest = getAdjacentChest();
                if (chest != null)
                {
                    IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                    if (handler != null)
                    {
                        for (int slot = 0; slot < handler.getSlots(); slot++)
                        {
                            ItemStack stack = handler.getStackInSlot(slot);
                            if (stack.func_190926_b()) continue;
                            for (int i = 0; i < required.size(); i++)
                            {
                                ItemStack req = required.get(i);
                                if (matchItem(stack, req))
                                {
                                    newCounts[i] += stack.func_190916_E();
                                }
                            }
                        }
                    }
                }

                // Sends an update only when some count differs, rather than every 10 ticks.
                boolean changed = false;
                for (int i = 0; i < newCounts.length; i++)
                {
                    if (i >= clientAvailableCounts.length || newCounts[i] != clientAvailableCounts[i])
                    {
                        changed = true;
                        break;
                    }
                }

                if (changed)
                {
                    this.clientAvailableCounts = newCounts;
                    this.func_70296_d();
                    syncToClient();
                }
            }
        }

        if (this.state == 1)
        {
            // One schematic entry is handled every second tick. Example: 100 entries are placed
            // over 100 even ticks, and the even tick after that switches to stage 2.
            if (this.tickCounter % 2 == 0) // Place block every 2 ticks
            {
                List<PrefabFarmerLayout.SchematicBlock> list = PrefabFarmerLayout.getBlocks(this.selectedCrop);
                if (this.buildProgress < list.size())
                {
                    PrefabFarmerLayout.SchematicBlock info = list.get(this.buildProgress);

                    // Facing is read again at each placement. If the station block is gone, the
                    // entry is skipped but still counted.
                    net.minecraft.block.state.IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
                    if (state.func_177230_c() instanceof com.norlarel.block.BlockFarmerStation)
                    {
                        EnumFacing facing = state.func_177229_b(com.norlarel.block.BlockFarmerStation.FACING).func_176734_d();
                        BlockPos targetPos = info.getActualPos(this.field_174879_c, facing);
                        // An entry that lands on the station's own position is skipped, so the
                        // station block is not replaced.
                        if (!targetPos.equals(this.field_174879_c))
                        {
                            net.minecraft.block.state.IBlockState targetState = info.block.func_176203_a(info.getRotatedMeta(facing));
                            int flag = 3;
                            if (info.block == net.minecraft.init.Blocks.field_150324_C || info.block == net.minecraft.init.Blocks.field_180413_ao)
                            {
                                flag = 2;
                            }
                            this.field_145850_b.func_180501_a(targetPos, targetState, flag);
                            this.field_145850_b.func_184133_a(null, targetPos, info.block.func_185467_w().func_185841_e(), net.minecraft.util.SoundCategory.BLOCKS, 1.0F, 1.0F);
                            if (this.field_145850_b instanceof net.minecraft.world.WorldServer)
                            {
                                ((net.minecraft.world.WorldServer)this.field_145850_b).func_175739_a(net.minecraft.util.EnumParticleTypes.BLOCK_DUST, targetPos.func_177958_n() + 0.5D, targetPos.func_177956_o() + 0.5D, targetPos.func_177952_p() + 0.5D, 20, 0.2D, 0.2D, 0.2D, 0.0D, net.minecraft.block.Block.func_149682_b(info.block));
                            }
                        }
                    }
                    // Progress is flagged but not synced per block; clients get the final state
                    // through the stage change below.
                    this.buildProgress++;
                    this.func_70296_d();
                }
                else
                {
                    // The stage checks are separate ifs, so the stage 2 block runs in this same
                    // tick right after this switch.
                    this.state = 2;
                    spawnVillager();
                    this.func_70296_d();
                    syncToClient();
                }
            }
        }

        if (this.state == 2)
        {
            if (this.tickCounter % 100 == 0) // Turn dirt and grass in the field into moist farmland
            {
                net.minecraft.block.state.IBlockState stationState = this.field_145850_b.func_180495_p(this.field_174879_c);
                if (stationState.func_177230_c() instanceof com.norlarel.block.BlockFarmerStation)
                {
                    EnumFacing facing = stationState.func_177229_b(com.norlarel.block.BlockFarmerStation.FACING).func_176734_d();
                    // Covers offsets x 1..3 and z -10..-3 one level below the station: 3 × 8 = 24
                    // cells, minus the one skipped below, so 23 cells.
                    for (int x = 1; x <= 3; x++)
                    {
                        for (int z = -10; z <= -3; z++)
                        {
                            if (x == 2 && z == -6) continue;
                            BlockPos targetPos = getRotatedPos(x, -1, z, facing);
                            net.minecraft.block.state.IBlockState cropFieldState = this.field_145850_b.func_180495_p(targetPos);
                            if (cropFieldState.func_177230_c() == net.minecraft.init.Blocks.field_150346_d || cropFieldState.func_177230_c() == net.minecraft.init.Blocks.field_150349_c)
                            {
                                this.field_145850_b.func_180501_a(targetPos, net.minecraft.init.Blocks.field_150458_ak.func_176203_a(7), 3);
                            }
                        }
                    }
                }
            }

            if (this.tickCounter % 100 == 0)
            {
                // Priority: no energy gives 4 before any chest check, then a missing chest gives
                // 1, then missing seeds gives 2. A chest without an item handler leaves the status
                // at 0.
                int currentStatus = 0;
                if (this.energyStorage.getEnergyStored() <= 0)
                {
                    currentStatus = 4;
                }
                else
                {
                    TileEntityChest adjChest = getAdjacentChest();
                    if (adjChest == null)
                    {
                        currentStatus = 1;
                    }
                    else
                    {
                        IItemHandler handler = adjChest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                        if (handler != null)
                        {
                            // Only these five items count as seeds; other chest contents never
                            // affect the status. The worker's inventory is consulted only when the
                            // chest has none. If the worker cannot be resolved as
                            // EntityCyberWorker, the status is No Seeds.
                            int seeds = 0;
                            for (int slot = 0; slot < handler.getSlots(); slot++)
                            {
                                ItemStack stack = handler.getStackInSlot(slot);
                                if (!stack.func_190926_b())
                                {
                                    Item item = stack.func_77973_b();
                                    if (item == Items.field_151014_N || item == Items.field_151174_bG || item == Items.field_151172_bF || item == Items.field_185163_cU || item == Items.field_151075_bm)
                                    {
                                        seeds += stack.func_190916_E();
                                    }
                                }
                            }
                            if (seeds == 0)
                            {
                                // Seeds still carried by the worker also count
                                if (this.workerUUID != null && this.field_145850_b instanceof WorldServer)
                                {
                                    Entity entity = ((WorldServer)this.field_145850_b).func_175733_a(this.workerUUID);
                                    if (entity instanceof EntityCyberWorker)
                                    {
                                        EntityCyberWorker worker = (EntityCyberWorker)entity;
                                        int workerSeeds = 0;
                                        for (int i = 0; i < worker.getInventory().func_70302_i_(); i++)
                                        {
                                            ItemStack wStack = worker.getInventory().func_70301_a(i);
                                            if (!wStack.func_190926_b())
                                            {
                                                Item item = wStack.func_77973_b();
                                                if (item == Items.field_151014_N || item == Items.field_151174_bG || item == Items.field_151172_bF || item == Items.field_185163_cU || item == Items.field_151075_bm)
                                                {
                                                    workerSeeds += wStack.func_190916_E();
                                                }
                                            }
                                        }
                                        if (workerSeeds == 0) currentStatus = 2;
                                    }
                                    else
                                    {
                                        currentStatus = 2;
                                    }
                                }
                                else
                                {
                                    currentStatus = 2;
                                }
                            }
                        }
                    }
                }

                // Runs even when a status was already set above, so the worker is still kept in
                // place and unloaded, or respawned.
                if (this.workerUUID != null && this.field_145850_b instanceof WorldServer)
                {
                    Entity entity = ((WorldServer)this.field_145850_b).func_175733_a(this.workerUUID);
                    if (entity != null && !entity.field_70128_L)
                    {
                        if (entity instanceof com.norlarel.entity.EntityCyberWorker)
                        {
                            com.norlarel.entity.EntityCyberWorker worker = (com.norlarel.entity.EntityCyberWorker)entity;
                            // Full and Charging only replace an OK status, and Full wins. The full
                            // check runs before this tick's unload, so it reflects the inventory
                            // before items move to the chest.
                            if (currentStatus == 0)
                            {
                                boolean isFull = true;
                                for (int i = 0; i < worker.getInventory().func_70302_i_(); i++)
                                {
                                    if (worker.getInventory().func_70301_a(i).func_190926_b())
                                    {
                                        isFull = false;
                                        break;
                                    }
                                }
                                if (isFull) currentStatus = 6;
                                else if (worker.isCharging()) currentStatus = 5;
                            }

                            net.minecraft.block.state.IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
                            if (state.func_177230_c() instanceof com.norlarel.block.BlockFarmerStation)
                            {
                                EnumFacing facing = state.func_177229_b(com.norlarel.block.BlockFarmerStation.FACING).func_176734_d();
                                BlockPos relPos = getRelativePos(worker.func_180425_c(), facing);

                                // The allowed area is relative x -6..5 and z -13..-1, and height
                                // is not checked. Example: a worker at relative (0, -15) is
                                // teleported back to the dock at (-2, -9), which lies inside the
                                // area.
                                if (relPos.func_177958_n() < -6 || relPos.func_177958_n() > 5 || relPos.func_177952_p() < -13 || relPos.func_177952_p() > -1)
                                {
                                    BlockPos dockPos = getRotatedPos(-2, 0, -9, facing);
                                    worker.func_70012_b(dockPos.func_177958_n() + 0.5D, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5D, 0.0F, 0.0F);
                                }
                            }

                            TileEntityChest adjChest = getAdjacentChest();
                            if (adjChest != null)
                            {
                                IItemHandler chestHandler = adjChest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                                if (chestHandler != null)
                                {
                                    InventoryBasic workerInv = worker.getInventory();
                                    for (int i = 0; i < workerInv.func_70302_i_(); i++)
                                    {
                                        ItemStack stack = workerInv.func_70301_a(i);
                                        if (!stack.func_190926_b())
                                        {
                                            // The leftover is written back to the same worker
                                            // slot, so items the chest cannot take stay with the
                                            // worker.
                                            ItemStack leftover = net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(chestHandler, stack.func_77946_l(), false);
                                            workerInv.func_70299_a(i, leftover);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // A dead or missing worker gives status 3, and spawnVillager replaces it
                        // and records a new id.
                        currentStatus = 3;
                        spawnVillager();
                    }
                }
                else
                {
                    currentStatus = 3;
                    spawnVillager();
                }

                // Status is flagged and synced only when its value changes.
                if (this.status != currentStatus)
                {
                    this.status = currentStatus;
                    this.func_70296_d();
                    syncToClient();
                }
            }

            // Growth needs stored energy, a live worker and worker.hasPower(). This block only
            // checks the stored energy and never takes any out.
            if (this.tickCounter % 100 == 0 && this.energyStorage.getEnergyStored() > 0 && this.workerUUID != null && this.field_145850_b instanceof WorldServer)
            {
                Entity entity = ((WorldServer)this.field_145850_b).func_175733_a(this.workerUUID);
                if (entity instanceof com.norlarel.entity.EntityCyberWorker && !entity.field_70128_L)
                {
                    com.norlarel.entity.EntityCyberWorker worker = (com.norlarel.entity.EntityCyberWorker)entity;
                    if (worker.hasPower())
                    {
                        net.minecraft.block.state.IBlockState stationState = this.field_145850_b.func_180495_p(this.field_174879_c);
                        if (stationState.func_177230_c() instanceof com.norlarel.block.BlockFarmerStation)
                        {
                            EnumFacing facing = stationState.func_177229_b(com.norlarel.block.BlockFarmerStation.FACING).func_176734_d();
                            // nextInt(3) gives rx 1..3 and nextInt(8) gives rz -10..-3: one of the
                            // 24 field cells at station level, above the ground rows handled
                            // earlier.
                            int rx = 1 + this.field_145850_b.field_73012_v.nextInt(3);
                            int rz = -10 + this.field_145850_b.field_73012_v.nextInt(8);
                            BlockPos targetPos = getRotatedPos(rx, 0, rz, facing);
                            net.minecraft.block.state.IBlockState cropState = this.field_145850_b.func_180495_p(targetPos);
                            if (cropState.func_177230_c() instanceof net.minecraft.block.BlockCrops)
                            {
                                net.minecraft.block.BlockCrops crop = (net.minecraft.block.BlockCrops)cropState.func_177230_c();
                                // Only crops for which func_185525_y returns false are advanced,
                                // once per 100 ticks, with a sound and particles.
                                if (!crop.func_185525_y(cropState))
                                {
                                    crop.func_176487_g(this.field_145850_b, targetPos, cropState);
                                    this.field_145850_b.func_184133_a(null, targetPos, net.minecraft.init.SoundEvents.field_187657_V, net.minecraft.util.SoundCategory.BLOCKS, 0.2F, 2.0F);
                                    ((WorldServer)this.field_145850_b).func_175739_a(net.minecraft.util.EnumParticleTypes.VILLAGER_HAPPY, targetPos.func_177958_n() + 0.5D, targetPos.func_177956_o() + 0.5D, targetPos.func_177952_p() + 0.5D, 10, 0.25D, 0.25D, 0.25D, 0.05D);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Also applies server packets on the client through onDataPacket, so it must accept the same
     * tag that func_189515_b writes.
     */
    @Override
    public void func_145839_a(NBTTagCompound compound)
    {
        super.func_145839_a(compound);
        this.state = compound.func_74762_e("State");
        this.selectedCrop = compound.func_74762_e("SelectedCrop");
        this.buildProgress = compound.func_74762_e("BuildProgress");
        this.status = compound.func_74762_e("Status");
        if (compound.func_74764_b("Energy"))
        {
            // setEnergyDirectly clamps to 0..capacity, and its syncToClient does nothing while the
            // world is still null.
            this.energyStorage.setEnergyDirectly(compound.func_74762_e("Energy"));
        }
        if (compound.func_186855_b("WorkerUUID"))
        {
            this.workerUUID = compound.func_186857_a("WorkerUUID");
        }
        else
        {
            this.workerUUID = null;
        }

        if (compound.func_74764_b("AvailableCounts"))
        {
            this.clientAvailableCounts = compound.func_74759_k("AvailableCounts");
        }
        else
        {
            // A tag without counts resets to a fresh 11-entry array rather than keeping stale
            // values.
            this.clientAvailableCounts = new int[11];
        }
    }
    
    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound)
    {
        // Writes the fields that func_145839_a reads back, under the same keys.
        super.func_189515_b(compound);
        compound.func_74768_a("State", this.state);
        compound.func_74768_a("SelectedCrop", this.selectedCrop);
        compound.func_74768_a("BuildProgress", this.buildProgress);
        compound.func_74768_a("Status", this.status);
        compound.func_74768_a("Energy", this.energyStorage.getEnergyStored());

        if (this.workerUUID != null)
        {
            compound.func_186854_a("WorkerUUID", this.workerUUID);
        }

        // Rescans the chest on every write, so both the saved data and every update tag carry
        // current totals, whatever the stage.
        List<ItemStack> required = PrefabFarmerLayout.getRequiredResources(this.selectedCrop);
        int[] availableCounts = new int[required.size()];
        TileEntityChest chest = getAdjacentChest();
        if (chest != null)
        {
            IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            if (handler != null)
            {
                for (int slot = 0; slot < handler.getSlots(); slot++)
                {
                    ItemStack stack = handler.getStackInSlot(slot);
                    if (stack.func_190926_b()) continue;
                    for (int i = 0; i < required.size(); i++)
                    {
                        ItemStack req = required.get(i);
                        if (matchItem(stack, req))
                        {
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
     * Gathers the matching entries first and removes them afterwards, so the task collection is
     * not changed while the for-each loop is iterating over it.
     */
    private void stripDistractingTasks(net.minecraft.entity.passive.EntityVillager villager)
    {
        List<net.minecraft.entity.ai.EntityAITasks.EntityAITaskEntry> toRemove = new java.util.ArrayList<net.minecraft.entity.ai.EntityAITasks.EntityAITaskEntry>();
        for (net.minecraft.entity.ai.EntityAITasks.EntityAITaskEntry entry : villager.field_70714_bg.field_75782_a)
        {
            if (entry.field_75733_a instanceof net.minecraft.entity.ai.EntityAIVillagerMate || entry.field_75733_a instanceof net.minecraft.entity.ai.EntityAIVillagerInteract)
            {
                toRemove.add(entry);
            }
        }
        for (net.minecraft.entity.ai.EntityAITasks.EntityAITaskEntry entry : toRemove)
        {
            villager.field_70714_bg.func_85156_a(entry.field_75733_a);
        }
    }

    /**
     * The facing is supplied by the caller, so this works without reading the station's block
     * state. It covers offsets x -5..4 and z -12..-2, which is 10 × 11 = 110 columns. In each
     * column it replaces non-field_150350_a blocks at heights -2 and -1 and sets heights 0..3 to
     * field_150350_a.
     */
    public void cleanupFarm(net.minecraft.util.EnumFacing facing)
    {
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K)
        {
            despawnVillager();

            for (int x = -5; x <= 4; x++)
            {
                for (int z = -12; z <= -2; z++)
                {
                    BlockPos ground2Pos = getRotatedPos(x, -2, z, facing);
                    if (this.field_145850_b.func_180495_p(ground2Pos).func_177230_c() != net.minecraft.init.Blocks.field_150350_a)
                    {
                        this.field_145850_b.func_180501_a(ground2Pos, net.minecraft.init.Blocks.field_150346_d.func_176223_P(), 3);
                    }

                    BlockPos groundPos = getRotatedPos(x, -1, z, facing);
                    if (this.field_145850_b.func_180495_p(groundPos).func_177230_c() != net.minecraft.init.Blocks.field_150350_a)
                    {
                        this.field_145850_b.func_180501_a(groundPos, net.minecraft.init.Blocks.field_150349_c.func_176223_P(), 3);
                    }

                    for (int y = 0; y <= 3; y++)
                    {
                        BlockPos airPos = getRotatedPos(x, y, z, facing);
                        // The station's own position is left alone.
                        if (!airPos.equals(this.field_174879_c))
                        {
                            this.field_145850_b.func_180501_a(airPos, net.minecraft.init.Blocks.field_150350_a.func_176223_P(), 3);
                        }
                    }
                }
            }

            // The cell at (1, 0, 0) lies outside the z range of the loop, so it is cleared
            // separately.
            BlockPos chestPos = getRotatedPos(1, 0, 0, facing);
            this.field_145850_b.func_180501_a(chestPos, net.minecraft.init.Blocks.field_150350_a.func_176223_P(), 3);
        }
    }

    /**
     * Server only. It passes the current block state as both old and new state with flag 3, so
     * only the block update is sent and the block does not change.
     */
    private void syncToClient()
    {
        if (this.field_145850_b != null && !this.field_145850_b.field_72995_K)
        {
            net.minecraft.block.state.IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    @Nullable
    @Override
    public net.minecraft.network.play.server.SPacketUpdateTileEntity func_189518_D_()
    {
        // The packet wraps func_189517_E_, which is the full func_189515_b tag, so clients get the
        // same fields as the save data.
        return new net.minecraft.network.play.server.SPacketUpdateTileEntity(this.field_174879_c, 1, func_189517_E_());
    }

    @Override
    public NBTTagCompound func_189517_E_()
    {
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(net.minecraft.network.NetworkManager net, net.minecraft.network.play.server.SPacketUpdateTileEntity pkt)
    {
        // Loads the packet's tag through the normal NBT read path.
        func_145839_a(pkt.func_148857_g());
    }

    /**
     * Forge EnergyStorage that calls func_70296_d and syncToClient on its owning station after
     * each real change.
     */
    public static class StationEnergyStorage extends EnergyStorage {
        private final TileEntityFarmerStation tile;

        public StationEnergyStorage(TileEntityFarmerStation tile, int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
            this.tile = tile;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Only real, non-zero transfers trigger a sync; simulated queries and transfers of 0
            // do not.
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
         * Clamps to 0..capacity. Example: 60000 becomes 50000 and -5 becomes 0. Unlike the
         * transfer methods, it ignores the receive and extract limits.
         */
        public void setEnergyDirectly(int energy) {
            this.energy = Math.max(0, Math.min(this.capacity, energy));
            tile.func_70296_d();
            tile.syncToClient();
        }
    }

    @Override
    public boolean hasCapability(net.minecraftforge.common.capabilities.Capability<?> capability, @Nullable net.minecraft.util.EnumFacing facing) {
        // Energy is offered on every side, including a null facing; other capabilities go to the
        // superclass.
        if (capability == net.minecraftforge.energy.CapabilityEnergy.ENERGY) {
            return true;
        }
        return super.hasCapability(capability, facing);
    }

    @Nullable
    @Override
    public <T> T getCapability(net.minecraftforge.common.capabilities.Capability<T> capability, @Nullable net.minecraft.util.EnumFacing facing) {
        if (capability == net.minecraftforge.energy.CapabilityEnergy.ENERGY) {
            return net.minecraftforge.energy.CapabilityEnergy.ENERGY.cast(energyStorage);
        }
        return super.getCapability(capability, facing);
    }
}
