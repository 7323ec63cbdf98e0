/*
 * Runs a station block as a small state machine. While idle it counts the required items in an
 * adjacent chest. Once started, it places schematic blocks one entry per two ticks and then spawns
 * a worker entity. In the active phase it checks energy, chest and worker in that order, drains
 * nearby players' XP into a 550-point buffer while the worker holds 20 paper, and runs a 2400-tick
 * countdown that ends with an enchanted book in the chest. The tick method func_73660_a shares
 * state, buildProgress, status, storedXP and enchantTime with func_189515_b and func_145839_a,
 * which save and load them under NBT keys. The update packet carries that same compound, so each
 * change is pushed to the client by calling func_70296_d and then syncToClient.
 */
package com.norlarel.tileentity;

import com.norlarel.util.PrefabLibrarianLayout;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.ITickable;
import net.minecraftforge.oredict.OreDictionary;

public class TileEntityLibrarianStation extends TileEntity implements ITickable {
    /**
     * Only two transitions happen inside this class: 0 to 1 in startConstruction once resources
     * are present, and 1 to 2 when buildProgress runs past the schematic list. setState can write
     * any value without those checks.
     */
    private int state = 0; // 0: NO_RESOURCE, 1: BUILDING, 2: ACTIVE
    private int buildProgress = 0; // Step index for building
    /**
     * Computed on every active tick but stored only on ticks where tickCounter is a multiple of
     * 100 and the value differs, so the stored status lags and can skip short-lived states.
     */
    private int status = 0; // 0: IDLE, 1: NO_CHEST, 2: NO_PAPER, 3: NO_VILLAGER, 4: NO_BATTERY
    // 5: TAKING_XP, 6: ENCHANTING, 7: RECHARGING, 8: INVENTORY_FULL
    private UUID workerUUID = null;
    /**
     * Not written to NBT, so after a load every modulo window (20, 2, 5, 100) restarts counting
     * from zero.
     */
    private int tickCounter = 0;
    // Enchanting state tracking
    private int storedXP = 0;
    /**
     * A value above zero means an enchanting run is in progress; it is set to 2400 and drops by
     * one on each powered tick.
     */
    private int enchantTime = 0;

    // Custom Energy Storage for Station (50,000 RF)
    private final StationEnergyStorage energyStorage = new StationEnergyStorage(this, 50000, 1000, 1000);
    // Client-side storage for inventory visualization
    private int[] clientAvailableCounts = new int[10];

    public int getStatus() {
        return status;
    }

    public int[] getClientAvailableCounts() {
        return clientAvailableCounts;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Unlike startConstruction, this neither checks nor consumes resources and leaves
        // buildProgress untouched.
        this.func_70296_d();
        syncToClient();
    }

    public int getBuildProgress() {
        return buildProgress;
    }

    public java.util.UUID getWorkerUUID() {
        return workerUUID;
    }

    public int getStoredXP() {
        return storedXP;
    }

    public int getEnchantTime() {
        return enchantTime;
    }

    public void setStoredXP(int storedXP) {
        this.storedXP = storedXP;
    }

    public void setEnchantTime(int enchantTime) {
        this.enchantTime = enchantTime;
    }

    public void setBuildProgress(int buildProgress) {
        // Marks and syncs at once, whereas the build loop advances buildProgress without syncing.
        this.buildProgress = buildProgress;
        this.func_70296_d();
        syncToClient();
    }

    public net.minecraft.tileentity.TileEntityChest getAdjacentChest() {
        // Returns null when the tile has no world yet, so every caller must handle a missing
        // chest.
        if (field_145850_b == null)
            return null;
        // Neighbours are tried in the order of EnumFacing.field_176754_o and the first
        // TileEntityChest wins, so with two chests only one is ever read or filled.
        for (net.minecraft.util.EnumFacing facing : net.minecraft.util.EnumFacing.field_176754_o) {
            net.minecraft.tileentity.TileEntity te = field_145850_b.func_175625_s(field_174879_c.func_177972_a(facing));
            if (te instanceof net.minecraft.tileentity.TileEntityChest) {
                return (net.minecraft.tileentity.TileEntityChest) te;
            }
        }
        return null;
    }

    /**
     * An empty stack never matches. A requirement whose func_77960_j is
     * OreDictionary.WILDCARD_VALUE accepts any value of the stack; otherwise both values must be
     * equal, and stack NBT is not compared.
     */
    private boolean matchItem(net.minecraft.item.ItemStack stack, net.minecraft.item.ItemStack req) {
        if (stack.func_190926_b())
            return false;
        return stack.func_77973_b() == req.func_77973_b()
                && (req.func_77960_j() == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == req.func_77960_j());
    }

    /**
     * Each counter starts at the required amount and every matching stack is subtracted; success
     * means no counter stays positive. For example, with 64 required and stacks of 40 and 30, the
     * counter ends at -6 and passes. An empty requirement list passes whenever a chest with a
     * handler exists.
     */
    public boolean hasAllResources() {
        net.minecraft.tileentity.TileEntityChest chest = getAdjacentChest();
        if (chest == null)
            return false;

        net.minecraftforge.items.IItemHandler handler = chest
                .getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null)
            return false;

        java.util.List<net.minecraft.item.ItemStack> required = PrefabLibrarianLayout.getRequiredResources();
        int[] counts = new int[required.size()];
        for (int i = 0; i < required.size(); i++) {
            counts[i] = required.get(i).func_190916_E();
        }

        for (int slot = 0; slot < handler.getSlots(); slot++) {
            net.minecraft.item.ItemStack stack = handler.getStackInSlot(slot);
            if (!stack.func_190926_b()) {
                // A stack that matches several requirement entries is subtracted from each of
                // them.
                for (int i = 0; i < required.size(); i++) {
                    net.minecraft.item.ItemStack req = required.get(i);
                    if (matchItem(stack, req)) {
                        counts[i] -= stack.func_190916_E();
                    }
                }
            }
        }

        for (int count : counts) {
            if (count > 0)
                return false;
        }
        return true;
    }

    /**
     * Works through the requirements in list order and removes matches slot by slot, so earlier
     * entries take items first. It does nothing when there is no chest or handler.
     */
    public void consumeResources() {
        net.minecraft.tileentity.TileEntityChest chest = getAdjacentChest();
        if (chest == null)
            return;

        net.minecraftforge.items.IItemHandler handler = chest
                .getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null)
            return;

        java.util.List<net.minecraft.item.ItemStack> required = PrefabLibrarianLayout.getRequiredResources();
        for (net.minecraft.item.ItemStack req : required) {
            int toConsume = req.func_190916_E();
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                net.minecraft.item.ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.func_190926_b() && matchItem(stack, req)) {
                    // For example, with 10 needed, a slot of 4 gives take 4 (6 left), and a later
                    // slot of 16 gives take 6, which ends the search.
                    int take = Math.min(toConsume, stack.func_190916_E());
                    // toConsume drops by the amount requested here; the stack returned by
                    // extractItem is not inspected.
                    handler.extractItem(slot, take, false);
                    toConsume -= take;
                    if (toConsume <= 0)
                        break;
                }
            }
        }
    }

    /**
     * Mapping Relative Position to Absolute World Position around the Station
     * 
     * @param rx   Local X
     * @param ry   Local Y
     * @param rz   Local Z
     * @param face Current facing of the station
     * @return Absolute BlockPos in world
     */
    public net.minecraft.util.math.BlockPos getRotatedPos(int rx, int ry, int rz, net.minecraft.util.EnumFacing face) {
        // Worked example: station at (100,64,200), facing EAST, offset (-2,0,-9) gives ax
        // 100+9=109 and az 200-2=198, so the result is (109,64,198). Under NORTH the offset is
        // added unchanged. Any facing outside the four cases keeps the station's x and z and
        // applies only ry.
        int ax = this.field_174879_c.func_177958_n();
        int ay = this.field_174879_c.func_177956_o() + ry;
        int az = this.field_174879_c.func_177952_p();

        // Rotate the local offset by the facing
        switch (face) {
            case NORTH:
                ax += rx;
                az += rz;
                break;
            case SOUTH:
                ax -= rx;
                az -= rz;
                break;
            case EAST:
                ax -= rz;
                az += rx;
                break;
            case WEST:
                ax += rz;
                az -= rx;
                break;
            default:
                break;
        }

        return new net.minecraft.util.math.BlockPos(ax, ay, az);
    }

    /**
     * Inverts getRotatedPos for the four horizontal facings. With the station at (100,64,200)
     * facing EAST, (109,64,198) maps back to rx 198-200=-2 and rz 100-109=-9. Other facings give
     * rx and rz of 0 and keep only the Y difference.
     */
    public net.minecraft.util.math.BlockPos getRelativePos(net.minecraft.util.math.BlockPos absolute,
            net.minecraft.util.EnumFacing facing) {
        int rx = 0, rz = 0;
        switch (facing) {
            case NORTH: // Forward is -Z, Right is +X
                rx = absolute.func_177958_n() - field_174879_c.func_177958_n();
                rz = absolute.func_177952_p() - field_174879_c.func_177952_p();
                break;
            case SOUTH: // Forward is +Z, Right is -X
                rx = field_174879_c.func_177958_n() - absolute.func_177958_n();
                rz = field_174879_c.func_177952_p() - absolute.func_177952_p();
                break;
            case EAST: // Forward is +X, Right is +Z
                rx = absolute.func_177952_p() - field_174879_c.func_177952_p();
                rz = field_174879_c.func_177958_n() - absolute.func_177958_n();
                break;
            case WEST: // Forward is -X, Right is -Z
                rx = field_174879_c.func_177952_p() - absolute.func_177952_p();
                rz = absolute.func_177958_n() - field_174879_c.func_177958_n();
                break;
            default:
                break;
        }
        return new net.minecraft.util.math.BlockPos(rx, absolute.func_177956_o() - field_174879_c.func_177956_o(), rz);
    }

    /**
     * Combined with the 15 suffixes this gives 150 pairs; each call draws independently, so two
     * workers can receive the same name.
     */
    private static final String[] NAME_PREFIXES = {
            "Book", "Scroll", "Paper", "Ink", "Page",
            "Tome", "Reed", "Scribe", "Glyph", "Rune" };
    private static final String[] NAME_SUFFIXES = {
            "Alpha", "Beta", "Prime", "Mk. I", "Mk. II",
            "Mk. III", "X-2", "V-12", "7", "Pro",
            "Lite", "Nova", "Apex", "Delta", "Omega" };

    private String generateUniqueName() {
        java.util.Random rand = new java.util.Random();
        String prefix = NAME_PREFIXES[rand.nextInt(NAME_PREFIXES.length)];
        String suffix = NAME_SUFFIXES[rand.nextInt(NAME_SUFFIXES.length)];
        return prefix + " " + suffix;
    }

    /**
     * Returns early when there is no world, when field_72995_K is true, or when the block at this
     * position is not a BlockLibrarianStation, because the facing comes from that block's FACING
     * property.
     */
    public void spawnVillager() {
        if (field_145850_b == null || field_145850_b.field_72995_K)
            return;

        net.minecraft.block.state.IBlockState currentState = field_145850_b.func_180495_p(field_174879_c);
        if (!(currentState.func_177230_c() instanceof com.norlarel.block.BlockLibrarianStation))
            return;

        // FACING passed through func_176734_d is the same facing the build loop uses, so the dock
        // offset lands on the built layout.
        net.minecraft.util.EnumFacing face = currentState.func_177229_b(com.norlarel.block.BlockLibrarianStation.FACING)
                .func_176734_d();
        // Local (-2,0,-9) lies inside the arena bounds that the tick method enforces (x -5..4, z
        // -11..-2), so a freshly spawned worker is never teleported straight away.
        net.minecraft.util.math.BlockPos dockPos = getRotatedPos(-2, 0, -9, face);

        // Clean up any ghost entities first
        despawnVillager();

        com.norlarel.entity.EntityLibrarianWorker worker = new com.norlarel.entity.EntityLibrarianWorker(
                field_145850_b);
        worker.func_70012_b(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5, 0.0F,
                0.0F);
        worker.setStationPos(this.field_174879_c);
        worker.func_96094_a(generateUniqueName());
        field_145850_b.func_72838_d(worker);
        // The stored UUID is the only link to the worker; the tick method resolves it again on
        // every active tick.
        this.workerUUID = worker.func_110124_au();
        this.func_70296_d();
        syncToClient();
    }

    /**
     * The entity is looked up only when the world is a WorldServer. The UUID is cleared even if no
     * entity was found, and nothing here calls func_70296_d; callers that need the change saved
     * must do it.
     */
    public void despawnVillager() {
        if (field_145850_b == null || field_145850_b.field_72995_K)
            return;
        if (workerUUID != null) {
            if (field_145850_b instanceof net.minecraft.world.WorldServer) {
                net.minecraft.entity.Entity entity = ((net.minecraft.world.WorldServer) field_145850_b)
                        .func_175733_a(workerUUID);
                if (entity != null) {
                    entity.func_70106_y();
                }
            }
            this.workerUUID = null;
        }
    }

    /**
     * The passed facing goes through func_176734_d here, while the builder applies it to FACING
     * itself, so passing the block's FACING value reproduces the builder's positions. The worker
     * is removed first, even when there is no world.
     */
    public void cleanupFarm(net.minecraft.util.EnumFacing face) {
        despawnVillager();
        if (field_145850_b == null)
            return;
        net.minecraft.util.EnumFacing opposite = face.func_176734_d();
        for (com.norlarel.util.PrefabLibrarianLayout.SchematicBlock info : PrefabLibrarianLayout.getBlocks()) {
            net.minecraft.util.math.BlockPos target = info.getActualPos(this.field_174879_c, opposite);
            // Skip the station block and the slot beside it
            if (target.equals(this.field_174879_c) || target.equals(getRotatedPos(1, 0, 0, opposite)))
                continue;

            // Blocks that no longer match their schematic entry are left alone, so anything placed
            // or changed later by a player survives cleanup.
            net.minecraft.block.state.IBlockState state = field_145850_b.func_180495_p(target);
            // Only touch blocks that still match the schematic; Soil blocks (Grass/Dirt) stay
            if (state.func_177230_c() == info.block && info.block != net.minecraft.init.Blocks.field_150349_c
                    && info.block != net.minecraft.init.Blocks.field_150346_d) {
                // Water and Sand are reverted to Grass (standard land)
                if (info.block == net.minecraft.init.Blocks.field_150355_j
                        || info.block == net.minecraft.init.Blocks.field_150358_i
                        || info.block == net.minecraft.init.Blocks.field_150354_m) {
                    // Flag 3 is used as in the build loop; the continue keeps the replaced block
                    // from being destroyed on the next line.
                    field_145850_b.func_180501_a(target, net.minecraft.init.Blocks.field_150349_c.func_176223_P(), 3);
                    continue;
                }

                // DESTROY BLOCK and its contents
                field_145850_b.func_175698_g(target);
            }
        }
    }

    public void startConstruction() {
        // Items are consumed before the state switch, and buildProgress is reset so the layout is
        // placed from its first entry.
        if (state == 0 && hasAllResources()) {
            consumeResources();
            state = 1; // BUILDING
            buildProgress = 0;
            this.func_70296_d();
            syncToClient();
        }
    }

    @Override
    public void func_73660_a() {
        // Every phase below runs only past this guard, and tickCounter counts only the calls that
        // pass it.
        if (field_145850_b == null || field_145850_b.field_72995_K)
            return;
        tickCounter++;

        // High-frequency resource scanning for real-time UI feedback (Every 20 ticks /
        // 1 second)
        if (state == 0 && tickCounter % 20 == 0) {
            java.util.List<net.minecraft.item.ItemStack> required = PrefabLibrarianLayout.getRequiredResources();
            // The array holds full totals per requirement, not remaining shortfalls. It is rebuilt
            // from zero, so a missing chest reports every count as 0.
            int[] newCounts = new int[required.size()];

            net.minecraft.tileentity.TileEntityChest chest = getAdjacentChest();
            if (chest != null) {
                net.minecraftforge.items.IItemHandler handler = chest
                        .getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                if (handler != null) {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        net.minecraft.item.ItemStack stack = handler.getStackInSlot(slot);
                        if (!stack.func_190926_b()) {
                            for (int i = 0; i < required.size(); i++) {
                                net.minecraft.item.ItemStack req = required.get(i);
                                if (matchItem(stack, req)) {
                                    newCounts[i] += stack.func_190916_E();
                                }
                            }
                        }
                    }
                }
            }

            // Marking and syncing happen only when some count moved, which keeps a steady chest
            // from triggering a packet every second.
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

        // Each even tick handles one list entry. A list of 100 entries places blocks on 100 even
        // ticks, and the next even tick switches to state 2.
        if (state == 1 && tickCounter % 2 == 0) { // Build speed: 1 block every 2 ticks
            java.util.List<PrefabLibrarianLayout.SchematicBlock> list = PrefabLibrarianLayout.getBlocks();
            if (buildProgress < list.size()) {
                PrefabLibrarianLayout.SchematicBlock info = list.get(buildProgress);

                net.minecraft.block.state.IBlockState currentState = field_145850_b.func_180495_p(field_174879_c);
                // If the station block is gone, the entry is skipped but buildProgress still
                // advances, so those entries are never placed.
                if (currentState.func_177230_c() instanceof com.norlarel.block.BlockLibrarianStation) {
                    net.minecraft.util.EnumFacing face = currentState
                            .func_177229_b(com.norlarel.block.BlockLibrarianStation.FACING).func_176734_d();
                    net.minecraft.util.math.BlockPos target = info.getActualPos(this.field_174879_c, face);
                    // The entry at the station's own position is counted but not placed, so the
                    // station block is not overwritten.
                    if (!target.equals(this.field_174879_c)) {
                        // The placed state comes from func_176203_a applied to
                        // info.getRotatedMeta(face), so the meta is adjusted for the station's
                        // facing.
                        net.minecraft.block.state.IBlockState targetState = info.block
                                .func_176203_a(info.getRotatedMeta(face));
                        field_145850_b.func_180501_a(target, targetState, 3);

                        // Play sound and particles
                        field_145850_b.func_184133_a(null, target, info.block.func_185467_w().func_185841_e(),
                                net.minecraft.util.SoundCategory.BLOCKS, 1.0f, 1.0f);
                        // Cast to WorldServer for particle spawning
                        if (field_145850_b instanceof net.minecraft.world.WorldServer) {
                            ((net.minecraft.world.WorldServer) field_145850_b).func_175739_a(
                                    net.minecraft.util.EnumParticleTypes.BLOCK_DUST,
                                    target.func_177958_n() + 0.5, target.func_177956_o() + 0.5,
                                    target.func_177952_p() + 0.5, 20, 0.2, 0.2, 0.2,
                                    0.0, net.minecraft.block.Block.func_149682_b(info.block));
                        }
                    }
                }
                buildProgress++;
                // Progress is marked but not synced per block, so the client sees buildProgress
                // only when another change triggers a sync.
                func_70296_d(); // Save progress
            } else {
                // spawnVillager already marks and syncs; the extra calls here also cover the case
                // where it returned early.
                state = 2; // DONE -> ACTIVE
                spawnVillager();
                func_70296_d();
                syncToClient();
            }
        }

        // Unlike the other phases, this runs on every tick.
        if (state == 2) {
            com.norlarel.entity.EntityLibrarianWorker worker = null;
            // The worker stays null when the world is not a WorldServer or the UUID points to an
            // entity of another type, which is reported as status 3.
            if (workerUUID != null && field_145850_b instanceof net.minecraft.world.WorldServer) {
                net.minecraft.entity.Entity entity = ((net.minecraft.world.WorldServer) field_145850_b)
                        .func_175733_a(workerUUID);
                if (entity instanceof com.norlarel.entity.EntityLibrarianWorker) {
                    worker = (com.norlarel.entity.EntityLibrarianWorker) entity;
                }
            }

            int currentStatus = 0;

            // Check energy first
            if (energyStorage.getEnergyStored() <= 0) {
                currentStatus = 4; // STATUS_NO_BATTERY
            } else {
                // If Energy > 0, proceed to normal checks
                net.minecraft.tileentity.TileEntityChest adjChest = getAdjacentChest();
                if (adjChest == null) {
                    currentStatus = 1; // STATUS_NO_CHEST
                } else if (worker == null || worker.field_70128_L) {
                    currentStatus = 3; // STATUS_NO_VILLAGER
                    spawnVillager();
                } else {
                    // ENCHANTING STATE
                    if (enchantTime > 0) {
                        currentStatus = 6; // STATUS_ENCHANTING
                        enchantTime--;

                        // Energy consumption during enchanting: 10 RF/t
                        energyStorage.extractEnergy(10, false);

                        // Produce Enchanting particles on Table
                        if (field_145850_b instanceof net.minecraft.world.WorldServer && tickCounter % 5 == 0) {
                            // Table is at -2 local Z
                            net.minecraft.block.state.IBlockState currentState = field_145850_b
                                    .func_180495_p(field_174879_c);
                            if (currentState.func_177230_c() instanceof com.norlarel.block.BlockLibrarianStation) {
                                net.minecraft.util.EnumFacing face = currentState
                                        .func_177229_b(com.norlarel.block.BlockLibrarianStation.FACING)
                                        .func_176734_d();
                                // The table sits at local (0,0,-2); particles appear every fifth
                                // tick, two blocks above it.
                                net.minecraft.util.math.BlockPos tablePos = getRotatedPos(0, 0, -2, face);
                                ((net.minecraft.world.WorldServer) field_145850_b).func_175739_a(
                                        net.minecraft.util.EnumParticleTypes.ENCHANTMENT_TABLE,
                                        tablePos.func_177958_n() + 0.5, tablePos.func_177956_o() + 2.0,
                                        tablePos.func_177952_p() + 0.5, 10, 0.5, 0.5, 0.5, 0.0);
                            }
                        }

                        // Reached on the tick the countdown hits zero; if the chest or its handler
                        // has gone by then, the run still ends but no book is produced.
                        if (enchantTime <= 0) {
                            // Done! Produce Enchanted Book into chest
                            net.minecraft.tileentity.TileEntityChest chest = getAdjacentChest();
                            if (chest != null) {
                                net.minecraftforge.items.IItemHandler handler = chest.getCapability(
                                        net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                                if (handler != null) {
                                    net.minecraft.item.ItemStack enchantedBook = new net.minecraft.item.ItemStack(
                                            net.minecraft.init.Items.field_151134_bR);

                                    // Generate random enchantment (level 5-30)
                                    int enchantLevel = 5 + field_145850_b.field_73012_v.nextInt(26);
                                    // Enchantments are chosen for a stack of Items.field_151122_aG
                                    // at that level, and each returned entry is added to the book
                                    // through ItemEnchantedBook.func_92115_a.
                                    java.util.List<net.minecraft.enchantment.EnchantmentData> enchantments = net.minecraft.enchantment.EnchantmentHelper
                                            .func_77513_b(field_145850_b.field_73012_v,
                                                    new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151122_aG),
                                                    enchantLevel, true);
                                    if (enchantments != null) {
                                        for (net.minecraft.enchantment.EnchantmentData data : enchantments) {
                                            net.minecraft.item.ItemEnchantedBook.func_92115_a(enchantedBook, data);
                                        }
                                    }

                                    // Insert into chest
                                    net.minecraft.item.ItemStack leftover = net.minecraftforge.items.ItemHandlerHelper
                                            .insertItemStacked(handler, enchantedBook, false);
                                    // Whatever insertItemStacked could not place is dropped as an
                                    // item entity 1.2 above the table, so the book is not lost
                                    // when the chest is full.
                                    if (!leftover.func_190926_b()) {
                                        // If chest is full, drop it above the table
                                        net.minecraft.block.state.IBlockState currentState = field_145850_b
                                                .func_180495_p(field_174879_c);
                                        net.minecraft.util.EnumFacing face = currentState
                                                .func_177229_b(com.norlarel.block.BlockLibrarianStation.FACING)
                                                .func_176734_d();
                                        net.minecraft.util.math.BlockPos tablePos = getRotatedPos(0, 0, -2, face);
                                        net.minecraft.entity.item.EntityItem itemEntity = new net.minecraft.entity.item.EntityItem(
                                                field_145850_b, tablePos.func_177958_n() + 0.5,
                                                tablePos.func_177956_o() + 1.2, tablePos.func_177952_p() + 0.5,
                                                leftover);
                                        field_145850_b.func_72838_d(itemEntity);
                                    }

                                    // Finalize
                                    field_145850_b.func_184133_a(null, field_174879_c,
                                            net.minecraft.init.SoundEvents.field_190021_aL,
                                            net.minecraft.util.SoundCategory.BLOCKS, 1.0f, 1.0f);
                                }
                            }
                            this.func_70296_d();
                            syncToClient();
                        }
                    } else {
                        // Check if enough paper to start enchanting (20 paper)
                        int paperCount = worker.getPaperCount();
                        if (paperCount >= 20 && storedXP < 550) {
                            currentStatus = 5; // STATUS_TAKING_XP
                            // Hút XP từ người chơi trong bán kính 5 block
                            java.util.List<net.minecraft.entity.player.EntityPlayer> players = field_145850_b.func_72872_a(
                                    net.minecraft.entity.player.EntityPlayer.class,
                                    new net.minecraft.util.math.AxisAlignedBB(field_174879_c).func_186662_g(5.0));
                            for (net.minecraft.entity.player.EntityPlayer player : players) {
                                // Players for whom func_184812_l_ is true, and players with no XP,
                                // are skipped.
                                if (!player.func_184812_l_() && getPlayerXP(player) > 0) {
                                    // Each player gives at most 2 per tick, clipped to the buffer
                                    // room. With storedXP 549 and a player holding 10, the drain
                                    // is min(10,2)=2, then min(2,1)=1, which fills the buffer.
                                    // Several players each contribute on the same tick.
                                    int toDrain = Math.min(getPlayerXP(player), 2); // 2 XP per tick
                                    toDrain = Math.min(toDrain, 550 - storedXP);

                                    if (toDrain > 0) {
                                        addPlayerXP(player, -toDrain);
                                        storedXP += toDrain;

                                        // Effect hút XP
                                        if (field_145850_b instanceof net.minecraft.world.WorldServer
                                                && tickCounter % 2 == 0) {
                                            ((net.minecraft.world.WorldServer) field_145850_b).func_175739_a(
                                                    net.minecraft.util.EnumParticleTypes.PORTAL,
                                                    player.field_70165_t, player.field_70163_u + 1.0,
                                                    player.field_70161_v,
                                                    5, 0.1, 0.1, 0.1, 0.0);
                                        }
                                    }
                                }
                            }

                            // Filling the buffer spends 20 paper through the worker, empties the
                            // buffer and starts a 2400-tick run, which the enchanting branch
                            // handles from the next tick.
                            if (storedXP >= 550) {
                                // Start Enchanting
                                worker.consumePaper(20);
                                storedXP = 0; // Reset XP buffer
                                enchantTime = 2400; // 120 seconds
                                this.func_70296_d();
                                syncToClient();
                            }
                        }
                    }
                }
            }

            // Inventory full / recharging status if no other error
            if (currentStatus == 0) {
                // These statuses apply only when no earlier check set one. A full inventory (no
                // empty slot) outranks charging, and an inventory with zero slots also counts as
                // full.
                if (worker != null) {
                    boolean isFull = true;
                    for (int i = 0; i < worker.getInventory().func_70302_i_(); i++) {
                        if (worker.getInventory().func_70301_a(i).func_190926_b()) {
                            isFull = false;
                            break;
                        }
                    }
                    if (isFull) {
                        currentStatus = 8;
                    } else if (worker.isCharging()) {
                        currentStatus = 7; // RECHARGING
                    }
                }
            }

            // --- KEEP WORKER INSIDE THE ARENA ---
            if (worker != null) {
                // The bounds are checked in station-relative coordinates from getRelativePos; Y is
                // not checked. A worker at relative (6,0,-5) has x above 4 and is moved back to
                // the dock at (-2,-9).
                net.minecraft.block.state.IBlockState currentState = field_145850_b.func_180495_p(field_174879_c);
                if (currentState.func_177230_c() instanceof com.norlarel.block.BlockLibrarianStation) {
                    net.minecraft.util.EnumFacing face = currentState
                            .func_177229_b(com.norlarel.block.BlockLibrarianStation.FACING).func_176734_d();
                    net.minecraft.util.math.BlockPos relPos = getRelativePos(worker.func_180425_c(), face);

                    // Standard Arena Floor dimensions (X: -5..4, Z: -11..-2)
                    // Teleport if way out of bounds
                    if (relPos.func_177958_n() < -5 || relPos.func_177958_n() > 4 || relPos.func_177952_p() < -11
                            || relPos.func_177952_p() > -2) {
                        net.minecraft.util.math.BlockPos dockPos = getRotatedPos(-2, 0, -9, face);
                        worker.func_70012_b(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(),
                                dockPos.func_177952_p() + 0.5, 0.0F, 0.0F);
                    }
                }

                // --- DUMP WORKER ITEMS TO CHEST ---
                net.minecraft.tileentity.TileEntityChest adjChest = getAdjacentChest();
                if (adjChest != null) {
                    net.minecraftforge.items.IItemHandler chestHandler = adjChest.getCapability(
                            net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                    if (chestHandler != null) {
                        net.minecraft.inventory.InventoryBasic workerInv = worker.getInventory();
                        // Every non-empty slot except Items.field_151120_aE, field_151121_aF and
                        // field_151122_aG is offered to the chest on every active tick.
                        for (int i = 0; i < workerInv.func_70302_i_(); i++) {
                            net.minecraft.item.ItemStack stack = workerInv.func_70301_a(i);
                            // Keep material items in the worker's inventory, move everything else
                            if (!stack.func_190926_b() &&
                                    stack.func_77973_b() != net.minecraft.init.Items.field_151120_aE &&
                                    stack.func_77973_b() != net.minecraft.init.Items.field_151121_aF &&
                                    stack.func_77973_b() != net.minecraft.init.Items.field_151122_aG) {
                                net.minecraft.item.ItemStack leftover = net.minecraftforge.items.ItemHandlerHelper
                                        .insertItemStacked(chestHandler, stack.func_77946_l(), false);
                                // The leftover from insertItemStacked is written back, so a
                                // partial fit keeps the remainder in the slot and a full chest
                                // leaves the stack where it was.
                                workerInv.func_70299_a(i, leftover);
                            }
                        }
                    }
                }
            }

            // Throttled syncing for Status and Network efficiency (Every 5 seconds / 100
            // ticks)
            if (tickCounter % 100 == 0 && status != currentStatus) {
                this.status = currentStatus;
                this.func_70296_d();
                syncToClient();
            }
        }
    }

    /**
     * Thêm/rút XP player.
     */
    public static void addPlayerXP(net.minecraft.entity.player.EntityPlayer player, int xp) {
        // Tính tổng XP hiện có
        int playerXP = getPlayerXP(player);
        // Thêm/rút theo yêu cầu
        playerXP = Math.max(0, playerXP + xp);
        // Reset về 0 rồi build lên
        player.field_71067_cb = playerXP;
        // This rebuilds the level from zero using the floored total written to field_71067_cb. For
        // a total of 20: level 0 costs 7 (13 left), level 1 costs 9 (4 left), and 4 is below level
        // 2's cost of 11, so the result is level 2 with field_71106_cc of 4/11.
        player.field_71068_ca = 0;
        player.field_71106_cc = 0;
        // The loop always ends, because the cost of each level grows and the remaining total
        // shrinks on every pass.
        while (true) {
            int xpNeeded = xpBarCap(player.field_71068_ca);
            if (playerXP < xpNeeded) {
                player.field_71106_cc = (float) playerXP / (float) xpNeeded;
                break;
            }
            playerXP -= xpNeeded;
            player.field_71068_ca++;
        }
    }

    /**
     * Đọc tổng XP player từ experienceLevel + experience.
     */
    public static int getPlayerXP(net.minecraft.entity.player.EntityPlayer player) {
        // Adds the cost of every completed level, then the rounded share of the current level.
        // Level 2 with a fraction of 4/11 gives 7+9+round(4.0)=20, matching the addPlayerXP
        // example.
        int total = 0;
        // Cộng XP từ tất cả các level đã lên
        for (int i = 0; i < player.field_71068_ca; i++) {
            total += xpBarCap(i);
        }
        // Cộng XP trong level hiện tại (float × xpBarCap → int)
        total += Math.round(player.field_71106_cc * xpBarCap(player.field_71068_ca));
        return total;
    }

    /**
     * XP cần để lên từng level.
     * level 0-14: 7 + level*2
     * level 15-29: 37 + (level-15)*5
     * level 30+: 112 + (level-30)*9
     */
    private static int xpBarCap(int level) {
        // Examples: level 14 costs 35, level 15 costs 37, level 30 costs 112, and level 31 costs
        // 121.
        if (level >= 30) {
            return 112 + (level - 30) * 9;
        } else {
            return level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // These keys mirror func_189515_b; the same method also runs for update packets through
        // onDataPacket.
        this.state = compound.func_74762_e("State");
        this.buildProgress = compound.func_74762_e("BuildProgress");
        this.status = compound.func_74762_e("Status");
        this.storedXP = compound.func_74762_e("StoredXP");
        this.enchantTime = compound.func_74762_e("EnchantTime");
        // Load RF energy from NBT
        if (compound.func_74764_b("Energy")) {
            energyStorage.setEnergyDirectly(compound.func_74762_e("Energy"));
        }
        if (compound.func_186855_b("WorkerUUID")) {
            this.workerUUID = compound.func_186857_a("WorkerUUID");
        }
        if (compound.func_74764_b("AvailableCounts")) {
            // The array is taken from the compound as stored, so its length is whatever was
            // written, not necessarily 10.
            this.clientAvailableCounts = compound.func_74759_k("AvailableCounts");
        } else {
            this.clientAvailableCounts = new int[10];
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        // Every field that drives the state machine is written here except tickCounter.
        super.func_189515_b(compound);
        compound.func_74768_a("State", state);
        compound.func_74768_a("BuildProgress", buildProgress);
        compound.func_74768_a("Status", status);
        compound.func_74768_a("StoredXP", storedXP);
        compound.func_74768_a("EnchantTime", enchantTime);
        // Save RF energy to NBT
        compound.func_74768_a("Energy", energyStorage.getEnergyStored());
        if (workerUUID != null) {
            compound.func_186854_a("WorkerUUID", workerUUID);
        }
        // Add available resource counts
        java.util.List<net.minecraft.item.ItemStack> required = PrefabLibrarianLayout.getRequiredResources();
        // Counts are rescanned from the chest at write time rather than copied from
        // clientAvailableCounts, so saves and packets carry current totals in every state.
        int[] availableCounts = new int[required.size()];

        TileEntityChest chest = getAdjacentChest();
        if (chest != null) {
            net.minecraftforge.items.IItemHandler handler = chest
                    .getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
            if (handler != null) {
                for (int slot = 0; slot < handler.getSlots(); slot++) {
                    net.minecraft.item.ItemStack stack = handler.getStackInSlot(slot);
                    if (!stack.func_190926_b()) {
                        for (int i = 0; i < required.size(); i++) {
                            net.minecraft.item.ItemStack req = required.get(i);
                            if (matchItem(stack, req)) {
                                // No need to cap at the required count here, as we want the actual total for UI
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
    public boolean hasCapability(net.minecraftforge.common.capabilities.Capability<?> capability,
            @javax.annotation.Nullable net.minecraft.util.EnumFacing facing) {
        // Energy is offered on every side, including a null facing; the item-handler capability is
        // refused outright before the superclass is asked.
        if (capability == net.minecraftforge.energy.CapabilityEnergy.ENERGY)
            return true;
        if (capability == net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
            return false;
        return super.hasCapability(capability, facing);
    }

    @Override
    @javax.annotation.Nullable
    public <T> T getCapability(net.minecraftforge.common.capabilities.Capability<T> capability,
            @javax.annotation.Nullable net.minecraft.util.EnumFacing facing) {
        if (capability == net.minecraftforge.energy.CapabilityEnergy.ENERGY) {
            // Hands out the same storage instance that the tick loop drains, so external pushes
            // and internal use share one buffer.
            return net.minecraftforge.energy.CapabilityEnergy.ENERGY.cast(energyStorage);
        }
        return super.getCapability(capability, facing);
    }

    public StationEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    @Nullable
    @Override
    public net.minecraft.network.play.server.SPacketUpdateTileEntity func_189518_D_() {
        // The payload is the full compound from func_189517_E_, so the client receives exactly
        // what would be saved.
        return new net.minecraft.network.play.server.SPacketUpdateTileEntity(this.field_174879_c, 1,
                this.func_189517_E_());
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return this.func_189515_b(new NBTTagCompound());
    }

    @Override
    public void onDataPacket(net.minecraft.network.NetworkManager net,
            net.minecraft.network.play.server.SPacketUpdateTileEntity pkt) {
        // Applying the packet through the NBT reader keeps one path for both saved data and
        // network data.
        func_145839_a(pkt.func_148857_g());
    }

    /**
     * Consolidated sync method to ensure Minecraft replicates state changes to
     * players
     */
    public void syncToClient() {
        // Passes the same block state as old and new with flag 3, so only the notification goes
        // out and the block itself is unchanged.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            net.minecraft.block.state.IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    /**
     * Custom Energy Storage for Librarian Station that syncs state changes.
     */
    public static class StationEnergyStorage extends net.minecraftforge.energy.EnergyStorage {
        /**
         * Back-reference used to mark and sync the owning tile whenever energy actually moves.
         */
        private final TileEntityLibrarianStation tile;

        public StationEnergyStorage(TileEntityLibrarianStation tile, int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
            this.tile = tile;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Simulated or zero transfers return without touching the tile, so probing callers
            // cause no saves or packets.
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

        public void setEnergyDirectly(int energy) {
            // Clamped to 0..capacity: with 50000 capacity, 60000 becomes 50000 and -5 becomes 0.
            // This bypasses maxReceive and maxExtract, which suits loading from NBT.
            this.energy = Math.max(0, Math.min(capacity, energy));
            tile.func_70296_d();
            tile.syncToClient();
        }
    }
}
