/*
 * Runs a shepherd farm built from a layout: while pending it counts the required items in an
 * adjacent chest, then builds the layout one block at a time, then keeps a worker entity and a
 * tagged flock of sheep. startConstruction moves the station from state 0 to 1 once it has
 * consumed the resources. The tick method places layout blocks in state 1 and, when the list is
 * used up, switches to state 2 and calls spawnVillager. In state 2 it checks the worker every 100
 * ticks, sets a status code, returns the worker to its dock and moves the worker's items into the
 * chest. Every change is written to an NBT compound that reaches clients through syncToClient and
 * the update packet, and cleanupFarm undoes the build.
 */
package com.norlarel.tileentity;

import com.norlarel.util.PrefabShepherdLayout;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.ITickable;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.oredict.OreDictionary;

/**
 * In the shown code the state only moves forward: startConstruction takes it from 0 to 1, and the
 * tick takes it from 1 to 2 once every layout entry is handled. setState can store any value
 * directly.
 */
public class TileEntityShepherdStation extends TileEntity implements ITickable {
    private int state = 0; // 0=Pending, 1=Building, 2=Operational
    /**
     * Index into PrefabShepherdLayout.getBlocks() of the next entry to place; any value at or
     * above the list size means building is finished.
     */
    private int buildProgress = 0;
    private int status = 0; // 0=Tending Herd, 1=No Chest, 3=Spawning, 4=No Energy, 5=No Resources, 6=Charging, 7=Inventory Full
    /**
     * Set by spawnVillager and cleared by despawnVillager; in state 2 a null value makes the next
     * status check spawn a worker.
     */
    private java.util.UUID workerUUID = null;
    /**
     * Counts only the ticks that get past the guard in func_73660_a and drives the 20-, 2- and
     * 100-tick intervals; it is not saved, so the intervals restart after loading.
     */
    private int tickCounter = 0;

    /**
     * Capacity is 50000 and up to 1000 can come in or go out per call, which covers the worker's
     * largest draw of 1000.
     */
    private final StationEnergyStorage energyStorage = new StationEnergyStorage(this, 50000, 1000, 1000);

    /**
     * Totals of matching chest items, one per required entry in the order of getRequiredResources;
     * rebuilt every 20 ticks in state 0 and replaced from the AvailableCounts array whenever NBT
     * is read, which is how the client receives it.
     */
    private int[] clientAvailableCounts = new int[6];

    public int getStatus() { return status; }

    public int[] getClientAvailableCounts() { return clientAvailableCounts; }

    public int getState() {
        return state;
    }

    /**
     * Unlike startConstruction, this sets the state without checking or consuming resources.
     */
    public void setState(int state) {
        this.state = state;
        this.func_70296_d();
        syncToClient();
    }

    public int getBuildProgress() {
        return buildProgress;
    }

    public java.util.UUID getWorkerUUID() {
        return workerUUID;
    }

    /**
     * Does not check the value against the layout size; the build tick treats any value at or
     * above the size as finished.
     */
    public void setBuildProgress(int buildProgress) {
        this.buildProgress = buildProgress;
        this.func_70296_d();
        syncToClient();
    }

    /**
     * Checks the faces in EnumFacing.field_176754_o order and returns the first chest found, so
     * with chests on two sides the earlier face wins; returns null when there is no world.
     */
    public TileEntityChest getAdjacentChest() {
        if (field_145850_b == null) return null;
        for (net.minecraft.util.EnumFacing facing : net.minecraft.util.EnumFacing.field_176754_o) {
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(facing));
            if (te instanceof TileEntityChest) {
                return (TileEntityChest) te;
            }
        }
        return null;
    }

    /**
     * A required stack whose func_77960_j is OreDictionary.WILDCARD_VALUE accepts any value;
     * otherwise both values must be equal. Apart from that only the item is compared, so stack
     * sizes do not affect a match.
     */
    private boolean matchItem(ItemStack stack, ItemStack req) {
        if (stack.func_190926_b()) return false;
        if (stack.func_77973_b() != req.func_77973_b()) return false;

        if (req.func_77960_j() != OreDictionary.WILDCARD_VALUE) {
            if (stack.func_77960_j() != req.func_77960_j()) return false;
        }
        return true;
    }

    /**
     * Starts each counter at the required amount and subtracts every matching chest stack, so the
     * check passes only when all counters reach zero or below. For example, 64 needed with stacks
     * of 40 and 30 leaves -6 and passes, while 40 alone leaves 24 and fails.
     */
    public boolean hasAllResources() {
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) return false;

        IItemHandler handler = chest.getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return false;

        java.util.List<ItemStack> required = PrefabShepherdLayout.getRequiredResources();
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
     * Walks the chest slots once per required entry and extracts until that entry's amount is
     * taken. It does not check availability itself, which is why startConstruction calls
     * hasAllResources first.
     */
    public void consumeResources() {
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) return;

        IItemHandler handler = chest.getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return;

        java.util.List<ItemStack> required = PrefabShepherdLayout.getRequiredResources();
        for (ItemStack req : required) {
            int toConsume = req.func_190916_E();
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (stack.func_190926_b()) continue;

                if (matchItem(stack, req)) {
                    // take is capped at what the slot holds: 64 needed from slots of 40 and 30
                    // takes 40, then 24.
                    int take = Math.min(toConsume, stack.func_190916_E());
                    handler.extractItem(slot, take, false);
                    toConsume -= take;
                    if (toConsume <= 0) break;
                }
            }
        }
    }

    /**
     * Maps layout offsets to world coordinates. NORTH adds the offsets directly, SOUTH negates
     * them, EAST and WEST swap x and z with one sign flipped, and other facings leave x and z at
     * the station; ry is added unrotated. Example: facing EAST with rx -2 and rz -11 gives the
     * station's x+11 and z-2.
     */
    public net.minecraft.util.math.BlockPos getRotatedPos(int rx, int ry, int rz, net.minecraft.util.EnumFacing facing) {
        int ax = field_174879_c.func_177958_n();
        int ay = field_174879_c.func_177956_o() + ry;
        int az = field_174879_c.func_177952_p();

        switch (facing) {
            case NORTH: ax += rx; az += rz; break;
            case SOUTH: ax -= rx; az -= rz; break;
            case EAST: ax -= rz; az += rx; break;
            case WEST: ax += rz; az -= rx; break;
            default: break;
        }

        return new net.minecraft.util.math.BlockPos(ax, ay, az);
    }

    /**
     * Inverse of getRotatedPos for the same facing, returning offsets instead of a world position.
     * The EAST example above, x+11 and z-2, maps back to rx -2 and rz -11, and the y offset is the
     * plain height difference.
     */
    public net.minecraft.util.math.BlockPos getRelativePos(net.minecraft.util.math.BlockPos absolute, net.minecraft.util.EnumFacing facing) {
        int rx = 0, rz = 0;
        switch (facing) {
            case NORTH: rx = absolute.func_177958_n() - field_174879_c.func_177958_n(); rz = absolute.func_177952_p() - field_174879_c.func_177952_p(); break;
            case SOUTH: rx = field_174879_c.func_177958_n() - absolute.func_177958_n(); rz = field_174879_c.func_177952_p() - absolute.func_177952_p(); break;
            case EAST: rx = absolute.func_177952_p() - field_174879_c.func_177952_p(); rz = field_174879_c.func_177958_n() - absolute.func_177958_n(); break;
            case WEST: rx = field_174879_c.func_177952_p() - absolute.func_177952_p(); rz = absolute.func_177958_n() - field_174879_c.func_177958_n(); break;
            default: break;
        }
        return new net.minecraft.util.math.BlockPos(rx, absolute.func_177956_o() - field_174879_c.func_177956_o(), rz);
    }

    private static final String[] NAME_PREFIXES = new String[] {
        "Wool", "Shear", "Fleece", "Shave", "Bleat", "Flock", "Herd", "Lamb", "Mutton", "Clip"
    };
    private static final String[] NAME_SUFFIXES = new String[] {
        "Alpha", "Beta", "Prime", "Mk. I", "Mk. II", "Mk. III", "X-2", "V-12", "7", "Pro", "Lite", "Nova", "Apex", "Delta", "Omega"
    };

    /**
     * Combines one random prefix with one random suffix, giving 10 × 15 = 150 possible names; a
     * new Random is created on each call.
     */
    private String generateUniqueName() {
        java.util.Random rand = new java.util.Random();
        String prefix = NAME_PREFIXES[rand.nextInt(NAME_PREFIXES.length)];
        String suffix = NAME_SUFFIXES[rand.nextInt(NAME_SUFFIXES.length)];
        return prefix + " " + suffix;
    }

    /**
     * The block at the station position must be a BlockShepherdStation, because its FACING value
     * decides where the worker and sheep go. The worker stands at layout offset (-2, 0, -11), the
     * same dock the tick sends it back to.
     */
    public void spawnVillager() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        net.minecraft.block.state.IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof com.norlarel.block.BlockShepherdStation)) return;

        net.minecraft.util.EnumFacing facing = state.func_177229_b(com.norlarel.block.BlockShepherdStation.FACING).func_176734_d();
        net.minecraft.util.math.BlockPos spawnPos = getRotatedPos(-2, 0, -11, facing);

        // Without this, the old UUID would be overwritten while its entity stayed in the world,
        // and the station would no longer track it.
        despawnVillager(); // Remove any previous worker first

        com.norlarel.entity.EntityShepherdWorker worker = new com.norlarel.entity.EntityShepherdWorker(field_145850_b);
        worker.func_70012_b(spawnPos.func_177958_n() + 0.5, spawnPos.func_177956_o(), spawnPos.func_177952_p() + 0.5, 0.0F, 0.0F);
        worker.setStationPos(this.field_174879_c);
        worker.func_96094_a(generateUniqueName());
        field_145850_b.func_72838_d(worker);

        // The status check looks up this UUID every 100 ticks, and it is saved as WorkerUUID so
        // the same worker is found again after loading.
        this.workerUUID = worker.func_110124_au();
        this.func_70296_d();
        syncToClient();

        // Runs after workerUUID is stored and synced, and every call replaces the set.
        spawnProtectedSheep(facing);
    }

    /**
     * The old flock is found only by its tag inside a box fixed around the station (x ±15, y -2 to
     * +3, z -20 to +15); the box is not turned with facing.
     */
    private void spawnProtectedSheep(net.minecraft.util.EnumFacing facing) {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        // The earlier set goes first, as cleanupFarm removes it, so a respawn keeps one flock.
        for (net.minecraft.entity.passive.EntitySheep old : field_145850_b.func_72872_a(net.minecraft.entity.passive.EntitySheep.class,
                new net.minecraft.util.math.AxisAlignedBB(field_174879_c.func_177958_n() - 15, field_174879_c.func_177956_o() - 2, field_174879_c.func_177952_p() - 20, field_174879_c.func_177958_n() + 15, field_174879_c.func_177956_o() + 3, field_174879_c.func_177952_p() + 15))) {
            if (old.func_184216_O().contains("da_protected_sheep")) old.func_70106_y();
        }

        // Up to 16 sheep on a 2-block grid inside the pen
        int idx = 0;
        // x takes -4, -2, 0, 2 and z takes -12, -10, -8, -6, so the grid yields 4 × 4 = 16
        // positions, all inside the worker's allowed area of x -7..6 and z -15..-2.
        for (int x = -4; x <= 3; x += 2) {
            for (int z = -12; z <= -5; z += 2) {
                if (idx >= 16) break;

                net.minecraft.util.math.BlockPos targetPos = getRotatedPos(x, 0, z, facing);
                net.minecraft.entity.passive.EntitySheep sheep = new net.minecraft.entity.passive.EntitySheep(field_145850_b);
                sheep.func_70012_b(targetPos.func_177958_n() + 0.5, targetPos.func_177956_o(), targetPos.func_177952_p() + 0.5, 0.0F, 0.0F);
                sheep.func_175512_b(net.minecraft.item.EnumDyeColor.WHITE);
                sheep.func_184211_a("da_protected_sheep"); // Tag for cleanupFarm
                field_145850_b.func_72838_d(sheep);
                idx++;
            }
        }
    }

    /**
     * Does nothing until workerUUID is set. Finding the entity needs a WorldServer, but the UUID
     * is cleared either way, so a worker that was not found is no longer tracked.
     */
    public void despawnVillager() {
        if (field_145850_b == null || field_145850_b.field_72995_K || workerUUID == null) return;

        if (field_145850_b instanceof net.minecraft.world.WorldServer) {
            net.minecraft.entity.Entity entity = ((net.minecraft.world.WorldServer) field_145850_b).func_175733_a(workerUUID);
            if (entity != null) {
                entity.func_70106_y();
            }
        }
        workerUUID = null;
    }

    /**
     * The facing argument is turned with func_176734_d, the same step func_73660_a and
     * spawnVillager apply to the block's FACING. Callers should pass that FACING value so the
     * layout positions line up with what was built.
     */
    public void cleanupFarm(net.minecraft.util.EnumFacing facing) {
        despawnVillager();
        if (field_145850_b == null) return;

        net.minecraft.util.EnumFacing opposite = facing.func_176734_d();

        // Clean blocks from manifest
        for (com.norlarel.util.PrefabShepherdLayout.SchematicBlock blockInfo : com.norlarel.util.PrefabShepherdLayout.getBlocks()) {
            net.minecraft.util.math.BlockPos targetPos = blockInfo.getActualPos(field_174879_c, opposite);

            // Never break its own controller
            if (targetPos.equals(field_174879_c)) continue;

            // Never break the chest, where the layout built it (with the opposite facing)
            net.minecraft.util.math.BlockPos chestPos = getRotatedPos(1, 0, 0, opposite);
            if (targetPos.equals(chestPos)) continue;

            // An entry is only touched while the world still holds that same block at its
            // position, so blocks that have since been replaced stay as they are.
            net.minecraft.block.state.IBlockState s = field_145850_b.func_180495_p(targetPos);
            
            // Match check
            if (s.func_177230_c() != blockInfo.block) continue;

            // Grass and dirt are left as they are
            if (blockInfo.block == net.minecraft.init.Blocks.field_150349_c || blockInfo.block == net.minecraft.init.Blocks.field_150346_d) continue;

            if (blockInfo.block == net.minecraft.init.Blocks.field_150355_j || 
                       blockInfo.block == net.minecraft.init.Blocks.field_150358_i || 
                       blockInfo.block == net.minecraft.init.Blocks.field_150354_m) {
                // Water and sand are turned back into grass
                net.minecraft.block.state.IBlockState grassState = net.minecraft.init.Blocks.field_150349_c.func_176223_P();
                field_145850_b.func_180501_a(targetPos, grassState, 3);
            } else {
                field_145850_b.func_175698_g(targetPos);
            }
        }

        // Clean protected sheep
        java.util.List<net.minecraft.entity.passive.EntitySheep> sheeps = field_145850_b.func_72872_a(net.minecraft.entity.passive.EntitySheep.class,
                new net.minecraft.util.math.AxisAlignedBB(field_174879_c.func_177958_n() - 15, field_174879_c.func_177956_o() - 2, field_174879_c.func_177952_p() - 20, field_174879_c.func_177958_n() + 15, field_174879_c.func_177956_o() + 3, field_174879_c.func_177952_p() + 15));
        // Uses the same box and tag as spawnProtectedSheep, so only sheep made there and still
        // inside the box are removed; sheep that wandered out of the box remain.
        for (net.minecraft.entity.passive.EntitySheep sheep : sheeps) {
            if (sheep.func_184216_O().contains("da_protected_sheep")) {
                sheep.func_70106_y();
            }
        }
    }

    /**
     * Only a pending station whose chest holds every resource starts. Resources are consumed
     * before the switch to state 1, so the build tick never needs the chest. buildProgress is
     * reset so building starts at the first layout entry.
     */
    public void startConstruction() {
        if (this.state == 0 && hasAllResources()) {
            consumeResources();
            this.state = 1;
            this.buildProgress = 0;
            func_70296_d();
            syncToClient();
        }
    }

    @Override
    public void func_73660_a() {
        // Copies where field_72995_K is set run none of this; they only take values through
        // onDataPacket.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        tickCounter++;

        if (this.state == 0) {
            // Every 20 ticks this adds up the matching chest items for each required entry,
            // instead of subtracting as hasAllResources does. It syncs only when a total differs,
            // so an unchanged chest sends no update.
            if (tickCounter % 20 == 0) {
                java.util.List<ItemStack> required = PrefabShepherdLayout.getRequiredResources();
                int[] newCounts = new int[required.size()];
                TileEntityChest chest = getAdjacentChest();
                if (chest != null) {
                    IItemHandler handler = chest.getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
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

        if (this.state == 1) { // Building
            // One layout entry is handled every 2 ticks, so a 500-entry layout takes 1000 ticks.
            // buildProgress also advances when the station block is missing or the target is the
            // controller, so such entries are skipped, not retried.
            if (tickCounter % 2 == 0) {
                java.util.List<PrefabShepherdLayout.SchematicBlock> list = PrefabShepherdLayout.getBlocks();

            if (buildProgress < list.size()) {
                PrefabShepherdLayout.SchematicBlock info = list.get(buildProgress);

                net.minecraft.block.state.IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                if (state.func_177230_c() instanceof com.norlarel.block.BlockShepherdStation) {
                    net.minecraft.util.EnumFacing facing = state.func_177229_b(com.norlarel.block.BlockShepherdStation.FACING).func_176734_d();
                    net.minecraft.util.math.BlockPos targetPos = info.getActualPos(field_174879_c, facing);

                    // Safety check: don't overwrite the controller during build
                    if (!targetPos.equals(field_174879_c)) {
                        // The placed state comes from func_176203_a using the entry's metadata
                        // turned for facing, so directional blocks follow the same rotation as
                        // their positions.
                        net.minecraft.block.state.IBlockState targetState = info.block.func_176203_a(info.getRotatedMeta(facing));
                        field_145850_b.func_180501_a(targetPos, targetState, 3);
                        // Sound and particle effect
                        field_145850_b.func_184133_a(null, targetPos, info.block.func_185467_w().func_185841_e(), net.minecraft.util.SoundCategory.BLOCKS, 1.0f, 1.0f);
                        if (field_145850_b instanceof net.minecraft.world.WorldServer) {
                            ((net.minecraft.world.WorldServer) field_145850_b).func_175739_a(net.minecraft.util.EnumParticleTypes.BLOCK_DUST, targetPos.func_177958_n() + 0.5, targetPos.func_177956_o() + 0.5, targetPos.func_177952_p() + 0.5, 20, 0.2, 0.2, 0.2, 0.0, net.minecraft.block.Block.func_149682_b(info.block));
                        }
                    }
                }
                buildProgress++;
                func_70296_d();
            } else {
                // The operational block below runs later in this same call, so a station that has
                // just finished also gets a status check on this tick if tickCounter is a multiple
                // of 100.
                this.state = 2; // Operational
                spawnVillager();
                func_70296_d();
                syncToClient();
            }
            }
        }

        if (this.state == 2) { // Operational
            // Statuses follow a priority: 4 (no energy), then 1 (no chest), then 5 (a worker that
            // needs dyes finds none). 7 and 6 are set only when none of those apply, and a missing
            // or dead worker sets 3 over all of them.
            if (tickCounter % 100 == 0) { // Status Check
                int currentStatus = 0;
                if (energyStorage.getEnergyStored() <= 0) {
                    currentStatus = 4; // No Energy
                } else {
                    TileEntityChest adjChest = getAdjacentChest();
                    if (adjChest == null) {
                        currentStatus = 1; // No Chest
                    } else if (workerUUID != null && field_145850_b instanceof net.minecraft.world.WorldServer) {
                        net.minecraft.entity.Entity entity = ((net.minecraft.world.WorldServer) field_145850_b).func_175733_a(workerUUID);
                        if (entity instanceof com.norlarel.entity.EntityShepherdWorker) {
                            com.norlarel.entity.EntityShepherdWorker worker = (com.norlarel.entity.EntityShepherdWorker) entity;
                            if (worker.needsDyesQuest() && !worker.hasDyesInChest(adjChest)) {
                                currentStatus = 5; // No Resources
                            }
                        }
                    }
                }

                // Second priority: Live Entity checks
                if (workerUUID != null && field_145850_b instanceof net.minecraft.world.WorldServer) {
                    net.minecraft.entity.Entity entity = ((net.minecraft.world.WorldServer) field_145850_b).func_175733_a(workerUUID);
                    if (entity != null && !entity.field_70128_L) {
                        if (entity instanceof com.norlarel.entity.EntityShepherdWorker) {
                            com.norlarel.entity.EntityShepherdWorker worker = (com.norlarel.entity.EntityShepherdWorker) entity;

                            // Priority refinement: if not already in a higher priority blocker state
                            if (currentStatus == 0) {
                                // The inventory counts as full only when no slot is empty, so a
                                // single partial stack already counts as not full.
                                boolean isFull = true;
                                for (int i = 0; i < worker.getInventory().func_70302_i_(); i++) {
                                    if (worker.getInventory().func_70301_a(i).func_190926_b()) {
                                        isFull = false;
                                        break;
                                    }
                                }

                                if (isFull) {
                                    currentStatus = 7; // Inventory Full
                                } else if (worker.isCharging()) {
                                    currentStatus = 6; // Charging
                                }
                            }

                            // Bring the worker back to its dock if it left the farm area
                            net.minecraft.block.state.IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                            if (state.func_177230_c() instanceof com.norlarel.block.BlockShepherdStation) {
                                net.minecraft.util.EnumFacing facing = state.func_177229_b(com.norlarel.block.BlockShepherdStation.FACING).func_176734_d();
                                net.minecraft.util.math.BlockPos relPos = getRelativePos(worker.func_180425_c(), facing);
                    
                                // The allowed area in layout offsets is x -7..6 and z -15..-2. For
                                // example, a worker at relative (8, 0, -10) is past x 6 and is
                                // moved to the dock at (-2, 0, -11).
                                if (relPos.func_177958_n() < -7 || relPos.func_177958_n() > 6 || relPos.func_177952_p() < -15 || relPos.func_177952_p() > -2) {
                                    net.minecraft.util.math.BlockPos dockPos = getRotatedPos(-2, 0, -11, facing);
                                    worker.func_70012_b(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5, 0.0F, 0.0F);
                                }
                            }

                            // Drain worker inventory to chest
                            TileEntityChest adjChest = getAdjacentChest();
                            if (adjChest != null) {
                                IItemHandler chestHandler = adjChest.getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                                if (chestHandler != null) {
                                    net.minecraft.inventory.InventoryBasic workerInv = worker.getInventory();
                                    for (int i = 0; i < workerInv.func_70302_i_(); i++) {
                                        net.minecraft.item.ItemStack stack = workerInv.func_70301_a(i);
                                        if (!stack.func_190926_b()) {
                                            // insertItemStacked returns the part that did not fit,
                                            // and that part replaces the slot's stack. When the
                                            // chest fills, the rest stays with the worker instead
                                            // of being lost.
                                            net.minecraft.item.ItemStack leftover = net.minecraftforge.items.ItemHandlerHelper.insertItemStacked(chestHandler, stack.func_77946_l(), false);
                                            workerInv.func_70299_a(i, leftover);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Dead or missing
                        currentStatus = 3; // Spawning
                        // spawnVillager removes the old worker by UUID and replaces the flock, so
                        // a lost worker also brings a fresh set of sheep.
                        spawnVillager();
                    }
                } else {
                    // Missing UUID
                    currentStatus = 3; // Spawning
                    spawnVillager();
                }

                // The station saves and syncs only when the status changes, so a steady status
                // sends nothing.
                if (status != currentStatus) {
                    status = currentStatus;
                    func_70296_d();
                    syncToClient();
                }
            }
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        this.state = compound.func_74762_e("State");
        this.buildProgress = compound.func_74762_e("BuildProgress");
        this.status = compound.func_74762_e("Status");
        if (compound.func_74764_b("Energy")) {
            energyStorage.setEnergyDirectly(compound.func_74762_e("Energy"));
        }
        if (compound.func_186855_b("WorkerUUID")) {
            this.workerUUID = compound.func_186857_a("WorkerUUID");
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
        compound.func_74768_a("State", this.state);
        compound.func_74768_a("BuildProgress", this.buildProgress);
        compound.func_74768_a("Status", this.status);
        compound.func_74768_a("Energy", energyStorage.getEnergyStored());
        if (this.workerUUID != null) {
            compound.func_186854_a("WorkerUUID", this.workerUUID);
        }

        java.util.List<ItemStack> required = PrefabShepherdLayout.getRequiredResources();
        int[] availableCounts = new int[required.size()];
        TileEntityChest chest = getAdjacentChest();
        if (chest != null) {
            IItemHandler handler = chest.getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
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

    @Override
    public boolean hasCapability(net.minecraftforge.common.capabilities.Capability<?> capability, @javax.annotation.Nullable net.minecraft.util.EnumFacing facing) {
        if (capability == net.minecraftforge.energy.CapabilityEnergy.ENERGY) return true;
        // We are not accepting items in the station itself
        if (capability == net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) return false;
        return super.hasCapability(capability, facing);
    }

    @Nullable
    @Override
    public <T> T getCapability(net.minecraftforge.common.capabilities.Capability<T> capability, @javax.annotation.Nullable net.minecraft.util.EnumFacing facing) {

        if (capability == net.minecraftforge.energy.CapabilityEnergy.ENERGY) {
            return net.minecraftforge.energy.CapabilityEnergy.ENERGY.cast(energyStorage);
        }

        return super.getCapability(capability, facing);
    }

    public StationEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // The packet carries the full compound from func_189517_E_, which holds the same data
        // func_189515_b saves, including the recounted AvailableCounts.
        return new SPacketUpdateTileEntity(this.field_174879_c, 1, func_189517_E_());
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(net.minecraft.network.NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }

    /**
     * Passes the same state as both old and new to func_184138_a with flag 3, so no block changes,
     * only the notification goes out; it does nothing without a world or when field_72995_K is
     * set.
     */
    public void syncToClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            net.minecraft.block.state.IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    /**
     * An energy store that marks and syncs the station after each real transfer; simulated calls
     * and transfers of zero leave the station untouched.
     */
    public static class StationEnergyStorage extends net.minecraftforge.energy.EnergyStorage {
        private final TileEntityShepherdStation tile;

        public StationEnergyStorage(TileEntityShepherdStation tile, int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
            this.tile = tile;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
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
         * Clamps the value to 0..capacity, so 60000 becomes 50000 and -5 becomes 0; func_145839_a
         * uses it when loading, and unlike receiveEnergy it ignores the per-call limit of 1000.
         */
        public void setEnergyDirectly(int value) {
            this.energy = Math.max(0, Math.min(this.capacity, value));
            tile.func_70296_d();
            tile.syncToClient();
        }
    }
}
