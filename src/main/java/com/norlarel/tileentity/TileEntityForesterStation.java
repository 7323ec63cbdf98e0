/*
 * Runs a block entity that builds and then tends a tree farm next to a chest, moving through three
 * numeric states driven by the tick method. In state 0 it recounts chest resources for the
 * selected crop every 10 ticks so the GUI can show them, and startConstruction consumes those
 * resources and moves to state 1. State 1 places one schematic block from PrefabForesterLayout
 * every 2 ticks, then switches to state 2 and spawns an EntityForesterWorker tracked by UUID.
 * Every 100 ticks state 2 derives a status code from energy, chest, saplings and the worker, docks
 * a worker that has strayed, and empties its inventory into the chest. Every stored field travels
 * through the NBT write and read methods, which also serve as the client update tag and packet.
 */
package com.norlarel.tileentity;

import com.norlarel.block.BlockForesterStation;
import com.norlarel.entity.EntityForesterWorker;
import com.norlarel.util.PrefabForesterLayout;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSapling;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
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
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.oredict.OreDictionary;

public class TileEntityForesterStation extends TileEntity implements ITickable {

    // 0 = waiting for resources, 1 = building, 2 = built/running
    private int state = 0;
    /**
     * Index handed to PrefabForesterLayout for both the resource list and the schematic; it also
     * sets the sapling minimum in state 2 (0 needs 3, 1 needs 4, any other value needs 9).
     */
    private int selectedCrop = 0;
    /**
     * Index of the next schematic entry to place; once it equals the list size, the next build
     * tick finishes construction.
     */
    private int buildProgress = 0;
    /**
     * Null whenever no worker is tracked; spawnVillager sets it and despawnVillager clears it.
     */
    private UUID workerUUID = null;
    /**
     * Incremented on both sides before the client check, and used only as a modulo gate for the
     * per-state intervals.
     */
    private int tickCounter = 0;
    // Client-side mirror of available resources for GUI display
    private int[] clientAvailableCounts = new int[8];

    // 0 = Normal, 1 = No Chest, 2 = Missing Saplings, 3 = Worker Dead, 4 = No Energy, 5 = Worker Charging, 6 = Inventory Full
    private int status = 0;

    /**
     * Holds up to 50000 units and moves at most 10000 per receive or extract call; its changes are
     * persisted through the "Energy" NBT key.
     */
    private final StationEnergyStorage energyStorage = new StationEnergyStorage(this, 50000, 10000, 10000);

    public StationEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the live array, whose length is whatever was last computed or read, not necessarily
     * 8.
     */
    public int[] getClientAvailableCounts() {
        return clientAvailableCounts;
    }

    public int getState() {
        return state;
    }

    /**
     * Takes any int without validation; the tick method only acts on 0, 1 and 2.
     */
    public void setState(int state) {
        this.state = state;
        this.func_70296_d();
        syncToClient();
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

    /**
     * Changes only the crop index and leaves state and buildProgress as they are, so later tick
     * work reads the new crop's lists.
     */
    public void setSelectedCrop(int selectedCrop) {
        this.selectedCrop = selectedCrop;
        this.func_70296_d();
        syncToClient();
    }

    public void setBuildProgress(int buildProgress) {
        this.buildProgress = buildProgress;
        this.func_70296_d();
        syncToClient();
    }

    // Helper: Returns the adjacent chest, if any
    public TileEntityChest getAdjacentChest() {
        // Returns the first chest found while iterating the field_176754_o facing array, or null
        // when there is no world or no neighbouring chest.
        if (field_145850_b == null) {
            return null;
        }

        for (EnumFacing facing : EnumFacing.field_176754_o) {
            TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(facing));
            if (te instanceof TileEntityChest) {
                return (TileEntityChest) te;
            }
        }
        return null;
    }

    // Compare items using OreDictionary-style matching (wildcard meta)
    private boolean matchItem(ItemStack stack, ItemStack req) {
        // A requirement whose meta is the wildcard accepts any meta of the same item; stack size
        // is not compared here.
        if (stack.func_190926_b()) {
            return false;
        }
        if (stack.func_77973_b() != req.func_77973_b()) {
            return false;
        }
        return req.func_77960_j() == OreDictionary.WILDCARD_VALUE
            || stack.func_77960_j() == req.func_77960_j();
    }

    // Check if all resources for the selected crop are present in a chest
    public boolean hasAllResources() {
        // Returns false when there is no chest or no item handler, before any counting is done.
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) {
            return false;
        }

        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) {
            return false;
        }

        List<ItemStack> required = PrefabForesterLayout.getRequiredResources(selectedCrop);
        // Each counter starts at the required amount and is reduced by matching stacks, so 16
        // required against two stacks of 10 ends at -4, which counts as satisfied.
        int[] counts = new int[required.size()];
        for (int i = 0; i < required.size(); i++) {
            counts[i] = required.get(i).func_190916_E();
        }

        // A stack that matches several requirements is subtracted from each of them.
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.func_190926_b()) {
                for (int i = 0; i < required.size(); i++) {
                    ItemStack req = required.get(i);
                    if (matchItem(stack, req)) {
                        counts[i] -= stack.func_190916_E();
                    }
                }
            }
        }

        // Any counter still above zero means a shortfall; a crop with no requirements passes
        // immediately.
        for (int count : counts) {
            if (count > 0) {
                return false;
            }
        }
        return true;
    }

    // Extract resources from the chest
    public void consumeResources() {
        // Leaves the chest untouched when no chest or handler is found, and does not recheck
        // amounts itself; startConstruction calls hasAllResources first.
        TileEntityChest chest = getAdjacentChest();
        if (chest == null) {
            return;
        }

        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) {
            return;
        }

        List<ItemStack> required = PrefabForesterLayout.getRequiredResources(selectedCrop);
        // Drains each requirement across slots in order; needing 16 with slots of 10 and 10
        // extracts 10 from the first and 6 from the second.
        for (ItemStack req : required) {
            int toConsume = req.func_190916_E();
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.func_190926_b() && matchItem(stack, req)) {
                    int count = Math.min(toConsume, stack.func_190916_E());
                    // Passing false makes the extraction real rather than simulated.
                    handler.extractItem(slot, count, false);
                    toConsume -= count;
                    if (toConsume <= 0) {
                        break;
                    }
                }
            }
        }
    }

    // Rotates a relative coordinate based on the station's facing
    public BlockPos getRotatedPos(int rx, int ry, int rz, EnumFacing facing) {
        // Turns a layout offset into an absolute position by rotating about the station; the
        // default branch, used for NORTH and vertical facings, keeps the offset unrotated.
        int x = rx;
        int z = rz;

        // For EAST, (-2, 0, -9) becomes x = 9, z = -2; for WEST it becomes x = -9, z = 2; SOUTH
        // negates both axes.
        switch (facing) {
            case SOUTH: x = -rx; z = -rz; break;
            case EAST:  x = -rz; z = rx; break;
            case WEST:  x = rz; z = -rx; break;
            default: break;
        }

        return field_174879_c.func_177982_a(x, ry, z);
    }

    // Converts an absolute BlockPos into a relative offset from the origin,
    // then rotates it so that (0,0,0) matches the schematic layout.
    public BlockPos getRelativePos(BlockPos absolute, EnumFacing facing) {
        // Differences are taken against the station's own position, so the station itself maps to
        // (0,0,0).
        int dx = absolute.func_177958_n() - field_174879_c.func_177958_n();
        int dz = absolute.func_177952_p() - field_174879_c.func_177952_p();
        int dy = absolute.func_177956_o() - field_174879_c.func_177956_o();

        int rx = dx;
        int rz = dz;

        // Inverts the rotation in getRotatedPos: for EAST an absolute offset of dx = 9, dz = -2
        // gives rx = -2, rz = -9, the layout point it started from.
        switch (facing) {
            case SOUTH: rx = -dx; rz = -dz; break;
            case EAST:  rx = dz;  rz = -dx; break;
            case WEST:  rx = -dz; rz = dx;  break;
            default: break;
        }

        // The result is a layout offset, not a world position.
        return new BlockPos(rx, dy, rz);
    }

    private static final String[] NAME_PREFIXES = {
        "Timber", "Lumber", "Chop", "Trunk", "Leaf",
        "Woody", "Bark", "Branch", "Rooter", "Sawer", "Splinter",
        "AxeBot", "Log", "Forest", "EcoCut", "Arbor", "Shredder",
        "Green", "Sprout", "Twig"
    };

    private static final String[] NAME_SUFFIXES = {
        "Alpha", "Beta", "Prime", "Mk. I", "Mk. II", "Mk. III",
        "X-2", "9000", "42", "7", "Pro", "Lite", "Nova", "Apex", "Delta", "Omega"
    };

    /**
     * Picks one of 20 prefixes and one of 16 suffixes, giving 320 possible names, using a new
     * Random on each call.
     */
    private String generateUniqueName() {
        Random rand = new Random();
        String prefix = NAME_PREFIXES[rand.nextInt(NAME_PREFIXES.length)];
        String suffix = NAME_SUFFIXES[rand.nextInt(NAME_SUFFIXES.length)];
        return prefix + " " + suffix;
    }

    // Spawns the Forester Worker entity nearby
    public void spawnVillager() {
        // Runs only on the server side with a world present.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        // Leaves without spawning when the block at this position is no longer a
        // BlockForesterStation, since the facing comes from that block's FACING property.
        if (!(state.func_177230_c() instanceof BlockForesterStation)) {
            return;
        }

        EnumFacing facing = state.func_177229_b(BlockForesterStation.FACING).func_176734_d();
        // Layout offset (-2, 0, -9) is both the spawn point and the dock point used by the
        // boundary check in the tick method.
        BlockPos spawnPos = getRotatedPos(-2, 0, -9, facing);

        // Removes any tracked worker first, so at most one worker is tracked per station.
        despawnVillager();

        EntityForesterWorker worker = new EntityForesterWorker(field_145850_b);
        // Adding 0.5 places the worker in the centre of the block rather than on its corner.
        worker.func_70012_b(spawnPos.func_177958_n() + 0.5, spawnPos.func_177956_o(), spawnPos.func_177952_p() + 0.5, 0.0F, 0.0F);
        worker.setStationPos(field_174879_c);
        worker.func_96094_a(generateUniqueName());

        field_145850_b.func_72838_d(worker);
        // The UUID is what later ticks use to look the worker up again.
        workerUUID = worker.func_110124_au();

        this.func_70296_d();
        syncToClient();
    }

    // Removes the current worker entity from the world
    public void despawnVillager() {
        // Does nothing on the client, without a world, or when no worker is tracked.
        if (field_145850_b == null || field_145850_b.field_72995_K || workerUUID == null) {
            return;
        }

        // The UUID lookup needs a WorldServer; in any other world only the stored UUID is dropped.
        if (field_145850_b instanceof WorldServer) {
            Entity entity = ((WorldServer) field_145850_b).func_175733_a(workerUUID);
            if (entity != null) {
                entity.func_70106_y();
            }
        }
        // Cleared even when no entity was found, so a missing worker is treated as gone.
        workerUUID = null;
    }

    // Begins building if the required resources are present
    public void startConstruction() {
        // Only starts from state 0 and only when hasAllResources passes; otherwise it returns
        // silently and changes nothing.
        if (state != 0) {
            return;
        }

        if (!hasAllResources()) {
            return;
        }

        // Resources are taken before the state changes, so the build only begins once the chest
        // has paid for it.
        consumeResources();
        state = 1;
        buildProgress = 0;
        this.func_70296_d();
        syncToClient();
    }

    @Override
    public void func_73660_a() {
        // Each branch below has its own interval: 10 ticks in state 0, 2 in state 1 and 100 in
        // state 2.
        tickCounter++;

        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        // State 0: periodically update available resources for GUI display
        if (state == 0 && tickCounter % 10 == 0) {
            // Recomputes totals from zero each time, summing every matching stack per requirement,
            // so a chest with nothing matching yields all zeros.
            List<ItemStack> required = PrefabForesterLayout.getRequiredResources(selectedCrop);
            int[] newCounts = new int[required.size()];

            TileEntityChest chest = getAdjacentChest();
            if (chest != null) {
                IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                if (handler != null) {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        ItemStack stack = handler.getStackInSlot(slot);
                        if (!stack.func_190926_b()) {
                            for (int i = 0; i < required.size(); i++) {
                                ItemStack req = required.get(i);
                                if (matchItem(stack, req)) {
                                    newCounts[i] += stack.func_190916_E();
                                }
                            }
                        }
                    }
                }
            }

            // Only update if something actually changed to avoid unnecessary packet spam
            boolean changed = false;
            // Checks only the indices of the new array against the stored copy, and the first
            // difference stops the scan.
            for (int i = 0; i < newCounts.length; i++) {
                if (i >= clientAvailableCounts.length || newCounts[i] != clientAvailableCounts[i]) {
                    changed = true;
                    break;
                }
            }

            if (changed) {
                // The new array replaces the old one, so its length follows the current crop's
                // requirement list.
                clientAvailableCounts = newCounts;
                this.func_70296_d();
                syncToClient();
            }
        }

        // State 1: build the farm, one block per 2 ticks
        if (state == 1 && tickCounter % 2 == 0) {
            // The schematic list is fetched again on every build tick.
            List<PrefabForesterLayout.SchematicBlock> list = PrefabForesterLayout.getBlocks(selectedCrop);

            // With 12 entries, indices 0 to 11 are placed on even ticks, and the next even tick
            // after that completes the build.
            if (buildProgress < list.size()) {
                PrefabForesterLayout.SchematicBlock info = list.get(buildProgress);

                // This local shadows the state field for the rest of this block.
                IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                if (state.func_177230_c() instanceof BlockForesterStation) {
                    EnumFacing facing = state.func_177229_b(BlockForesterStation.FACING).func_176734_d();
                    BlockPos targetPos = info.getActualPos(field_174879_c, facing);

                    // The schematic entry at the station's own position is skipped so the station
                    // block is never overwritten.
                    if (!targetPos.equals(field_174879_c)) {
                        IBlockState targetState = info.block.func_176203_a(info.getRotatedMeta(facing));
                        int flag = 3; // notify neighbours and clients

                        field_145850_b.func_180501_a(targetPos, targetState, flag);

                        // Play place sound using the block's own sound type
                        field_145850_b.func_184133_a(
                            null,
                            targetPos,
                            info.block.func_185467_w().func_185841_e(),
                            SoundCategory.BLOCKS,
                            1.0F,
                            1.0F
                        );

                        // Spawn particle effect
                        if (field_145850_b instanceof WorldServer) {
                            ((WorldServer) field_145850_b).func_175739_a(
                                EnumParticleTypes.BLOCK_DUST,
                                targetPos.func_177958_n() + 0.5, targetPos.func_177956_o() + 0.5, targetPos.func_177952_p() + 0.5,
                                20,
                                0.2, 0.2, 0.2,
                                0.0,
                                new int[]{Block.func_149682_b(info.block)}
                            );
                        }
                    }
                }

                // Progress advances even when the entry was skipped or the station block was
                // missing, so the build can never stall on one entry.
                buildProgress++;
                this.func_70296_d();
            } else {
                // Because the state 2 branch below reads the field afterwards, it can also run on
                // this same tick when the counter is a multiple of 100.
                this.state = 2;
                spawnVillager();
                this.func_70296_d();
                syncToClient();
            }
        }

        // State 2: maintain the farm
        if (this.state == 2 && tickCounter % 100 == 0) {
            // Checks run in priority order: no energy (4) hides chest and sapling problems, no
            // chest (1) hides sapling problems, and a chest without a handler leaves the status at
            // 0.
            int currentStatus = 0;

            // 1. Check Energy
            if (energyStorage.getEnergyStored() <= 0) {
                // A stored amount of zero or less marks the station unpowered; the tick itself
                // never draws energy here.
                currentStatus = 4; // No Energy
            } else {
                // 2. Check Chest
                TileEntityChest adjChest = getAdjacentChest();
                if (adjChest == null) {
                    currentStatus = 1; // No Chest
                } else {
                    IItemHandler handler = adjChest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                    if (handler != null) {
                        // 3. Check Saplings
                        int totalSaplings = 0;
                        for (int slot = 0; slot < handler.getSlots(); slot++) {
                            ItemStack stack = handler.getStackInSlot(slot);
                            if (!stack.func_190926_b() && isSaplingItem(stack)) {
                                totalSaplings += stack.func_190916_E();
                            }
                        }

                        // Sapling totals count any sapling item, not the crop's specific
                        // resources; crop 1, for example, needs 4.
                        int requiredSaplings = selectedCrop == 0 ? 3 : selectedCrop == 1 ? 4 : 9;
                        if (totalSaplings < requiredSaplings) {
                            // Check worker inventory too before flagging missing
                            if (workerUUID != null && field_145850_b instanceof WorldServer) {
                                Entity entity = ((WorldServer) field_145850_b).func_175733_a(workerUUID);
                                if (entity instanceof EntityForesterWorker) {
                                    EntityForesterWorker worker = (EntityForesterWorker) entity;
                                    int workerSaplings = 0;
                                    for (int i = 0; i < worker.getInventory().func_70302_i_(); i++) {
                                        ItemStack wStack = worker.getInventory().func_70301_a(i);
                                        if (!wStack.func_190926_b() && isSaplingItem(wStack)) {
                                            workerSaplings += wStack.func_190916_E();
                                        }
                                    }
                                    // The shortage is flagged only when chest and worker together
                                    // stay below the minimum.
                                    if (totalSaplings + workerSaplings < requiredSaplings) {
                                        currentStatus = 2; // Missing Saplings
                                    }
                                } else {
                                    currentStatus = 2; // Missing Saplings (no worker)
                                }
                            } else {
                                currentStatus = 2; // Missing Saplings (no worker)
                            }
                        }
                    }
                }
            }

            // 4. Check Worker
            if (workerUUID != null && field_145850_b instanceof WorldServer) {
                // The worker counts as alive only when the lookup finds an entity whose
                // field_70128_L flag is false.
                Entity entity = ((WorldServer) field_145850_b).func_175733_a(workerUUID);
                if (entity != null && !entity.field_70128_L) {
                    if (entity instanceof EntityForesterWorker) {
                        EntityForesterWorker worker = (EntityForesterWorker) entity;
                        // Check if worker is full inventory
                        if (currentStatus == 0) {
                            // The inventory is full only when no slot is empty; an inventory with
                            // zero slots also counts as full.
                            boolean isFull = true;
                            for (int i = 0; i < worker.getInventory().func_70302_i_(); i++) {
                                if (worker.getInventory().func_70301_a(i).func_190926_b()) {
                                    isFull = false;
                                    break;
                                }
                            }
                            // A full inventory outranks charging, and both are reported only when
                            // no earlier check set a status.
                            if (isFull) {
                                currentStatus = 6; // Inventory Full
                            } else if (worker.isCharging()) {
                                currentStatus = 5; // Worker Charging
                            }
                        }

                        // Dock Worker if drifted outside allowed boundary
                        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                        if (state.func_177230_c() instanceof BlockForesterStation) {
                            EnumFacing facing = state.func_177229_b(BlockForesterStation.FACING).func_176734_d();
                            // The worker's position is converted back into layout coordinates so
                            // the bounds check does not depend on facing.
                            BlockPos relPos = getRelativePos(worker.func_180425_c(), facing);

                            // If standing outside of X[-6, 5] or Z[-13, -1]
                            if (relPos.func_177958_n() < -6 || relPos.func_177958_n() > 5 || relPos.func_177952_p() < -13 || relPos.func_177952_p() > -1) {
                                // A worker outside the box is moved back to the spawn offset,
                                // which lies inside it.
                                BlockPos dockPos = getRotatedPos(-2, 0, -9, facing);
                                worker.func_70012_b(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5, 0.0F, 0.0F);
                            }
                        }

                        // Unload the worker's inventory into the adjacent chest
                        TileEntityChest adjChest = getAdjacentChest();
                        if (adjChest != null) {
                            IItemHandler chestHandler = adjChest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                            if (chestHandler != null) {
                                InventoryBasic workerInv = worker.getInventory();
                                for (int i = 0; i < workerInv.func_70302_i_(); i++) {
                                    ItemStack stack = workerInv.func_70301_a(i);
                                    if (!stack.func_190926_b()) {
                                        // Each stack is copied, inserted with merging, and
                                        // whatever did not fit is written back into the same slot;
                                        // an empty leftover clears the slot.
                                        ItemStack leftover = ItemHandlerHelper.insertItemStacked(chestHandler, stack.func_77946_l(), false);
                                        workerInv.func_70299_a(i, leftover);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A missing or dead worker overrides any earlier status and is replaced
                    // immediately by spawnVillager.
                    currentStatus = 3; // Worker is dead
                    spawnVillager(); // Respawn safety net
                }
            } else {
                // Reached when no UUID is stored or the world is not a WorldServer, and handled
                // the same way as a dead worker.
                currentStatus = 3; // Worker is dead
                spawnVillager(); // Respawn safety net
            }

            // Saves and syncs only when the computed status differs from the stored one.
            if (status != currentStatus) {
                status = currentStatus;
                this.func_70296_d();
                syncToClient();
            }
        }
    }

    /**
     * A stack counts when its block form is a BlockSapling or when any of its ore dictionary names
     * is "treeSapling".
     */
    private boolean isSaplingItem(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }
        Block block = Block.func_149634_a(stack.func_77973_b());
        if (block instanceof BlockSapling) {
            return true;
        }
        int[] ids = OreDictionary.getOreIDs(stack);
        for (int id : ids) {
            if ("treeSapling".equals(OreDictionary.getOreName(id))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        // Integer keys missing from the tag read back as 0, so an empty tag resets state, crop,
        // progress and status to 0.
        super.func_145839_a(compound);
        this.state = compound.func_74762_e("State");
        this.selectedCrop = compound.func_74762_e("SelectedCrop");
        this.buildProgress = compound.func_74762_e("BuildProgress");
        this.status = compound.func_74762_e("Status");
        // Energy is restored only when the key is present, and setEnergyDirectly clamps it to the
        // capacity.
        if (compound.func_74764_b("Energy")) {
            energyStorage.setEnergyDirectly(compound.func_74762_e("Energy"));
        }

        // Without a stored UUID the worker reference is cleared rather than kept.
        if (compound.func_186855_b("WorkerUUID")) {
            this.workerUUID = compound.func_186857_a("WorkerUUID");
        } else {
            this.workerUUID = null;
        }

        // A missing array falls back to 8 zeros, matching the field's initial size.
        if (compound.func_74764_b("AvailableCounts")) {
            this.clientAvailableCounts = compound.func_74759_k("AvailableCounts");
        } else {
            this.clientAvailableCounts = new int[8];
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        // Writes the same fields that the read method reads back, plus a freshly computed resource
        // count.
        super.func_189515_b(compound);
        compound.func_74768_a("State", state);
        compound.func_74768_a("SelectedCrop", selectedCrop);
        compound.func_74768_a("BuildProgress", buildProgress);
        compound.func_74768_a("Status", status);
        compound.func_74768_a("Energy", energyStorage.getEnergyStored());

        if (workerUUID != null) {
            compound.func_186854_a("WorkerUUID", workerUUID);
        }

        // Compute available resource counts for the client
        List<ItemStack> required = PrefabForesterLayout.getRequiredResources(selectedCrop);
        // Counts are recomputed from the chest at write time instead of copying
        // clientAvailableCounts, so each save or update tag carries current totals.
        int[] availableCounts = new int[required.size()];

        TileEntityChest chest = getAdjacentChest();
        if (chest != null) {
            IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            if (handler != null) {
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    ItemStack stack = handler.getStackInSlot(slot);
                    if (!stack.func_190926_b()) {
                        for (int i = 0; i < required.size(); i++) {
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

    /**
     * Removes the worker, then for each of the 10 by 11 layout columns (x -5 to 4, z -12 to -2)
     * rewrites two ground layers and fills heights 0 to 3.
     */
    public void cleanupFarm(EnumFacing facing) {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        despawnVillager();

        // This area lies one block inside the worker's allowed box of X -6 to 5 and Z -13 to -1 on
        // every side.
        for (int x = -5; x <= 4; x++) {
            for (int z = -12; z <= -2; z++) {
                BlockPos ground2Pos = getRotatedPos(x, -2, z, facing);
                // The lower ground layer is replaced only where the current block differs from
                // Blocks.field_150350_a.
                if (field_145850_b.func_180495_p(ground2Pos).func_177230_c() != Blocks.field_150350_a) {
                    field_145850_b.func_180501_a(ground2Pos, Blocks.field_150346_d.func_176223_P(), 3);
                }

                BlockPos groundPos = getRotatedPos(x, -1, z, facing);
                if (field_145850_b.func_180495_p(groundPos).func_177230_c() != Blocks.field_150350_a) {
                    field_145850_b.func_180501_a(groundPos, Blocks.field_150349_c.func_176223_P(), 3);
                }

                for (int y = 0; y <= 3; y++) {
                    BlockPos airPos = getRotatedPos(x, y, z, facing);
                    // The station's own position is excluded, so the station block is never
                    // cleared.
                    if (!airPos.equals(field_174879_c)) {
                        field_145850_b.func_180501_a(airPos, Blocks.field_150350_a.func_176223_P(), 3);
                    }
                }
            }
        }

        // Layout offset (1, 0, 0) is also cleared, outside the swept area.
        BlockPos chestPos = getRotatedPos(1, 0, 0, facing);
        field_145850_b.func_180501_a(chestPos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    /**
     * Does nothing on the client or without a world; it passes the current block state as both the
     * old and the new state, so the block itself does not change.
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
        // The packet body is the full update tag, so clients receive every saved field, including
        // AvailableCounts.
        return new SPacketUpdateTileEntity(field_174879_c, 1, func_189517_E_());
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // Reuses the save method, so the update tag and the NBT save always carry the same keys.
        return this.func_189515_b(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // The client applies the packet through the same read method, so clientAvailableCounts,
        // status and energy all mirror the server.
        this.func_145839_a(pkt.func_148857_g());
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        // Energy is offered on every side, including a null side.
        if (capability == CapabilityEnergy.ENERGY) {
            return true;
        }
        return super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityEnergy.ENERGY) {
            // Always hands out the single shared storage instance.
            return CapabilityEnergy.ENERGY.cast(energyStorage);
        }
        return super.getCapability(capability, facing);
    }

    /**
     * Keeps a back reference to its station so that any real change in energy saves and syncs that
     * station.
     */
    public static class StationEnergyStorage extends EnergyStorage {
        private final TileEntityForesterStation tile;

        public StationEnergyStorage(TileEntityForesterStation tile, int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
            this.tile = tile;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Simulated or zero transfers leave the station untouched, so probing by other blocks
            // causes no saves or packets.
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

        public void setEnergyDirectly(int value) {
            // Clamps to the range 0 to capacity, so 60000 becomes 50000 and -5 becomes 0,
            // bypassing the per-call transfer limits.
            this.energy = Math.max(0, Math.min(this.capacity, value));
            tile.func_70296_d();
            tile.syncToClient();
        }
    }
}
