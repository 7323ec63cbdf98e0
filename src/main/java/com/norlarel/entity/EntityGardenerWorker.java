/*
 * Runs a worker creature bound to a gardener station tile entity. On the server it checks the
 * station on each AI update and draws station energy. When the station holds enough energy, every
 * sixteenth update it picks one job in a fixed order: harvest a ripe crop, plant a seed on free
 * soil, pull in and collect nearby loot items, or go back to its dock. Every crop, planting and
 * dock position is an offset passed through the station's getRotatedPos with a facing read from
 * the station block, so the layout turns with the station. The station position and charging flag
 * live in synced entity data, while the eight-slot inventory and the current crop or item target
 * are server-side state. Seeds come from that inventory first and then from a chest next to the
 * station, and the station position and inventory are saved to and loaded from NBT.
 */
package com.norlarel.entity;

import com.norlarel.NorlaRel;
import com.norlarel.block.BlockGardenerStation;
import com.norlarel.init.ModItems;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityGardenerStation;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.oredict.OreDictionary;

/**
 * A worker with no station (the origin position) stays idle. One whose station block is gone, or
 * whose station is not in state 2, removes itself on its next AI update.
 */
public class EntityGardenerWorker extends EntityCreature {
    /**
     * Synced station position. The origin default registered in entity init means no station has
     * been assigned, and the AI update idles on it.
     */
    private static final DataParameter<BlockPos> STATION_POS = EntityDataManager.func_187226_a(EntityGardenerWorker.class,
            DataSerializers.field_187200_j);
    /**
     * Synced charging flag, set by the server AI and read on the client to show charging
     * particles.
     */
    private static final DataParameter<Boolean> CHARGING = EntityDataManager.func_187226_a(EntityGardenerWorker.class,
            DataSerializers.field_187198_h);

    /**
     * Eight-slot storage for collected loot and seeds. Items come in only through
     * insertIntoRobotInventory, planting takes from it, and it is saved to NBT slot by slot.
     */
    private final InventoryBasic inventory = new InventoryBasic("gardener_worker_inv", false, 8);
    /**
     * Block the worker is walking to for a harvest or planting. It is null when there is no crop
     * job, and it is cleared after one action attempt whether that attempt did anything or not.
     */
    private BlockPos targetCropPos = null;
    /**
     * Item entity being pulled in and collected. At most one of this and targetCropPos is set,
     * since a new target is only chosen while both are null.
     */
    private EntityItem targetItemEntity = null;
    /**
     * AI updates left to skip before the next job step. It is reset to 15 after each step, so
     * steps run once every 16 updates: one step runs, then 15 updates count 15 down to 0.
     */
    private int workCooldown = 0;
    private boolean isCharging = false;

    public EntityGardenerWorker(World worldIn) {
        super(worldIn);
        // Sets a human-sized hitbox, a fixed name that is always shown, and persistence so the
        // worker is not despawned.
        this.func_70105_a(0.6F, 1.8F);
        this.func_96094_a("Gardener Android");
        this.func_174805_g(true);
        this.func_110163_bv();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers the defaults before any read: the origin position marks an unassigned worker,
        // and charging starts off.
        this.field_70180_af.func_187214_a(STATION_POS, BlockPos.field_177992_a);
        this.field_70180_af.func_187214_a(CHARGING, false);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // 20 health and a base movement speed of 0.25. The path speeds passed below (0.8 to 1.25)
        // scale this value.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    public BlockPos getStationPos() {
        return this.field_70180_af.func_187225_a(STATION_POS);
    }

    public void setStationPos(BlockPos pos) {
        this.field_70180_af.func_187227_b(STATION_POS, pos);
    }

    public boolean isCharging() {
        return this.field_70180_af.func_187225_a(CHARGING);
    }

    public void setCharging(boolean charging) {
        this.field_70180_af.func_187227_b(CHARGING, charging);
    }

    public InventoryBasic getInventory() {
        return this.inventory;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Client-only visual: while the synced flag is set, one redstone particle appears a block
        // above the worker every 10 ticks.
        if (this.isCharging() && this.field_70170_p.field_72995_K && this.field_70173_aa % 10 == 0) {
            this.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE, this.field_70165_t, this.field_70163_u + 1.0D,
                    this.field_70161_v, 0.0D, 1.0D, 0.0D, new int[0]);
        }
    }

    @Override
    protected void func_70619_bc() {
        // All job logic runs on the server. The client only mirrors the synced fields.
        if (this.field_70170_p.field_72995_K) return;

        BlockPos stationPos = this.getStationPos();
        // No station assigned yet
        if (stationPos.equals(BlockPos.field_177992_a))
            return;

        // A missing or replaced station block removes the worker outright.
        TileEntity te = this.field_70170_p.func_175625_s(stationPos);
        if (!(te instanceof TileEntityGardenerStation)) {
            this.func_70106_y();
            return;
        }

        TileEntityGardenerStation station = (TileEntityGardenerStation) te;
        // State 2 is the only station state in which the worker keeps existing. Any other value
        // removes it.
        if (station.getState() != 2) {
            this.func_70106_y();
            return;
        }

        // Below 20 stored energy the worker does no work and draws nothing. It clears the charging
        // flag and walks at speed 0.8 to the dock until it is within squared distance 1. The
        // cooldown is not advanced here, so it stays frozen until energy returns.
        if (station.getEnergyStorage().getEnergyStored() < 20) {
            this.setCharging(false);
            BlockPos dockPos = station.getRotatedPos(-2, 0, -9, this.getFacing(station));
            if (this.func_174818_b(dockPos) > 1.0) {
                this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5D, dockPos.func_177956_o(),
                        dockPos.func_177952_p() + 0.5D, 0.8D);
            }
            return;
        }

        // Facing is read once and reused for every offset in this update, so the charge spot, scan
        // grids and dock all agree.
        EnumFacing facing = this.getFacing(station);
        BlockPos chargeSpot = station.getRotatedPos(-2, 0, -9, facing);

        // Every AI tick that gets this far draws energy from the station, before the cooldown
        // check. That is the idle 5 per tick at the charge spot and 20 per tick elsewhere. The distance
        // is squared, so "at the spot" means within one block.
        if (this.func_174818_b(chargeSpot) <= 1.0) {
            this.setCharging(true);
            station.getEnergyStorage().extractEnergy(5, false);
        } else {
            this.setCharging(false);
            station.getEnergyStorage().extractEnergy(20, false);
        }

        // Energy is already spent on skipped updates too. A full 16-update cycle therefore costs
        // 80 at the charge spot and 320 elsewhere.
        if (this.workCooldown > 0) {
            this.workCooldown--;
            return;
        }
        this.workCooldown = 15;

        // A target item that has died since (picked up, merged into another stack or despawned)
        // is dropped, so the scan below can run this cycle.
        if (this.targetItemEntity != null && !this.targetItemEntity.func_70089_S())
            this.targetItemEntity = null;

        // A new job is chosen only when idle. The search runs in priority order: harvest, plant,
        // collect, dock. Each branch that finds something returns, so the later ones are skipped.
        if (this.targetCropPos == null && this.targetItemEntity == null) {

            BlockPos harvestablePos = null;
            // The crop mode picks the field layout: mode 2 is a 3 by 3 block of spots, mode 1 a 2
            // by 2 block, and any other value three spots in a line. Harvesting and planting use
            // the same spots.
            int cropMode = station.getSelectedCrop();

            // Scans x 1 to 3 and z -7 to -5 with x as the outer loop, so the first ripe spot in
            // that order wins, e.g. (1,-7) before (1,-6) before (2,-7). The second break is needed
            // because the inner one only leaves the z loop.
            if (cropMode == 2) {
                for (int x = 1; x <= 3; x++) {
                    for (int z = -7; z <= -5; z++) {
                        BlockPos checkPos = station.getRotatedPos(x, 0, z, facing);
                        if (isFullyGrownBush(checkPos)) {
                            harvestablePos = checkPos;
                            break;
                        }
                    }
                    if (harvestablePos != null)
                        break;
                }
            } else if (cropMode == 1) {
                for (int x = 1; x <= 2; x++) {
                    for (int z = -7; z <= -6; z++) {
                        BlockPos checkPos = station.getRotatedPos(x, 0, z, facing);
                        if (isFullyGrownBush(checkPos)) {
                            harvestablePos = checkPos;
                            break;
                        }
                    }
                    if (harvestablePos != null)
                        break;
                }
            } else {
                // Three spots along x 2, three blocks apart at z -9, -6 and -3, checked in that
                // order.
                int[] zOffsets = { -9, -6, -3 };
                for (int z : zOffsets) {
                    BlockPos checkPos = station.getRotatedPos(2, 0, z, facing);
                    if (isFullyGrownBush(checkPos)) {
                        harvestablePos = checkPos;
                        break;
                    }
                }
            }

            // A crop job paths at speed 1.25 to the block centre. The action itself happens in a
            // later step, once the worker is close enough.
            if (harvestablePos != null) {
                this.targetCropPos = harvestablePos;
                this.isCharging = false;
                this.func_70661_as().func_75492_a(this.targetCropPos.func_177958_n() + 0.5D,
                        this.targetCropPos.func_177956_o(), this.targetCropPos.func_177952_p() + 0.5D, 1.25D);
                return;
            }

            // Planting walks the same spot order, but needs an air block with one of the soil
            // blocks beneath it.
            BlockPos spotToPlant = null;

            if (cropMode == 2) {
                for (int x = 1; x <= 3; x++) {
                    for (int z = -7; z <= -5; z++) {
                        BlockPos checkPos = station.getRotatedPos(x, 0, z, facing);
                        if (this.field_70170_p.func_175623_d(checkPos) && isSoil(this.field_70170_p.func_180495_p(checkPos.func_177977_b()))) {
                            spotToPlant = checkPos;
                            break;
                        }
                    }
                    if (spotToPlant != null) break;
                }
            } else if (cropMode == 1) {
                for (int x = 1; x <= 2; x++) {
                    for (int z = -7; z <= -6; z++) {
                        BlockPos checkPos = station.getRotatedPos(x, 0, z, facing);
                        if (this.field_70170_p.func_175623_d(checkPos) && isSoil(this.field_70170_p.func_180495_p(checkPos.func_177977_b()))) {
                            spotToPlant = checkPos;
                            break;
                        }
                    }
                    if (spotToPlant != null) break;
                }
            } else {
                int[] zOffsets = { -9, -6, -3 };
                for (int z : zOffsets) {
                    BlockPos checkPos = station.getRotatedPos(2, 0, z, facing);
                    if (this.field_70170_p.func_175623_d(checkPos) && isSoil(this.field_70170_p.func_180495_p(checkPos.func_177977_b()))) {
                        spotToPlant = checkPos;
                        break;
                    }
                }
            }

            // A free spot is only taken when a seed exists somewhere. Otherwise the worker falls
            // through to loot and does not walk to spots it cannot fill.
            if (spotToPlant != null && hasSeed(station)) {
                this.targetCropPos = spotToPlant;
                this.isCharging = false;
                this.func_70661_as().func_75492_a(this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o(), this.targetCropPos.func_177952_p() + 0.5D, 1.25D);
                return;
            }

            BlockPos myPos = this.func_180425_c();
            // Searches a box 30 blocks wide and 10 high, centred on the worker's own block
            // position rather than on the station.
            List<EntityItem> items = this.field_70170_p.func_72872_a(EntityItem.class,
                    new AxisAlignedBB(myPos.func_177958_n() - 15, myPos.func_177956_o() - 5,
                            myPos.func_177952_p() - 15, myPos.func_177958_n() + 15, myPos.func_177956_o() + 5,
                            myPos.func_177952_p() + 15));

            EntityItem closestItem = null;
            double minDist = Double.MAX_VALUE;
            for (EntityItem item : items) {
                // Only live items that pass isLootItem and still fit are considered; the nearest
                // one by squared distance is chosen.
                if (item.func_70089_S() && isLootItem(item.func_92059_d()) && canHold(item.func_92059_d())) {
                    double dist = this.func_70068_e(item);
                    if (dist < minDist) {
                        minDist = dist;
                        closestItem = item;
                    }
                }
            }

            // The item is targeted at its current position. Because item entities move, the item
            // branch re-paths on every step.
            if (closestItem != null) {
                this.targetItemEntity = closestItem;
                this.isCharging = false;
                this.func_70661_as().func_75492_a(this.targetItemEntity.field_70165_t, this.targetItemEntity.field_70163_u,
                        this.targetItemEntity.field_70161_v, 1.25D);
                return;
            }

            // With nothing else to do, the worker walks back to the dock at speed 1.0, unless it
            // is already within squared distance 1.5.
            BlockPos dockPos = station.getRotatedPos(-2, 0, -9, facing);
            if (this.func_174818_b(dockPos) > 1.5D) {
                this.isCharging = false;
                this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5D, dockPos.func_177956_o(),
                        dockPos.func_177952_p() + 0.5D, 1.0D);
            } else {
                this.isCharging = true;
            }

        } else if (this.targetItemEntity != null) {
            // Within squared distance 12.25, exactly 3.5 blocks, the item is taken: whatever fits
            // goes into the inventory and any rest stays on the ground in the same entity. The
            // target is cleared in both cases, so a partly taken stack is only chased again if a
            // later scan finds that canHold allows it.
            double distSq = this.func_70068_e(this.targetItemEntity);
            if (distSq < 12.25D) {
                ItemStack stack = this.targetItemEntity.func_92059_d();
                // insertIntoRobotInventory shrinks the passed stack in place while merging. The
                // entity's own stack may therefore already be reduced before the result is
                // checked.
                ItemStack leftover = this.insertIntoRobotInventory(stack);
                // An emptied stack kills the item entity; otherwise the remainder is written back
                // to it.
                if (leftover.func_190926_b())
                    this.targetItemEntity.func_70106_y();
                else
                    this.targetItemEntity.func_92058_a(leftover);
                this.targetItemEntity = null;
            } else {
                // Pull the item towards the worker while walking to it
                double dx = this.field_70165_t - this.targetItemEntity.field_70165_t;
                double dy = this.field_70163_u - this.targetItemEntity.field_70163_u;
                double dz = this.field_70161_v - this.targetItemEntity.field_70161_v;
                double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Gives the item a horizontal speed of 0.25 along the unit vector towards the
                // worker, plus a small upward hop, and flags the motion as changed. A zero length
                // (item exactly at the worker) is skipped to avoid dividing by zero.
                if (len > 0.0D) {
                    this.targetItemEntity.field_70159_w = (dx / len) * 0.25D;
                    this.targetItemEntity.field_70181_x = 0.1D;
                    this.targetItemEntity.field_70179_y = (dz / len) * 0.25D;
                    this.targetItemEntity.field_70133_I = true;
                }
                // Two portal particles at the item on each step, spawned through the server world
                // so nearby clients see them.
                if (this.field_70170_p instanceof WorldServer) {
                    ((WorldServer) this.field_70170_p).func_175739_a(EnumParticleTypes.PORTAL,
                            this.targetItemEntity.field_70165_t, this.targetItemEntity.field_70163_u + 0.2D,
                            this.targetItemEntity.field_70161_v, 2, 0.0D, 0.0D, 0.0D, 0.0D, new int[0]);
                }
                this.func_70661_as().func_75492_a(this.targetItemEntity.field_70165_t, this.targetItemEntity.field_70163_u,
                        this.targetItemEntity.field_70161_v, 1.25D);
            }

        } else {
            // The crop action fires within squared distance 2.5 of the block centre, about 1.58
            // blocks. targetCropPos is then cleared, and executeGardeningAction re-reads the
            // block, so a block that changed in the meantime is handled by its current state.
            double distSq = this.func_70092_e(this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o(),
                    this.targetCropPos.func_177952_p() + 0.5D);
            if (distSq < 2.5D) {
                this.executeGardeningAction(station);
                this.targetCropPos = null;
            } else {
                this.func_70661_as().func_75492_a(this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o(),
                        this.targetCropPos.func_177952_p() + 0.5D, 1.25D);
            }
        }
    }

    /**
     * Ripeness test used both for scanning and for acting. A block with an integer property named
     * age counts as ripe at its largest allowed age: allowed ages 0 to 7 with age 7 gives true.
     * Other blocks fall back to the crop block's own max-age check, and everything else is never
     * ripe.
     */
    private boolean isFullyGrownBush(BlockPos pos) {
        IBlockState state = this.field_70170_p.func_180495_p(pos);
        Block block = state.func_177230_c();

        if (block == Blocks.field_150350_a)
            return false;

        // Only the first integer property named age is used. A property of that name that is not
        // an integer is passed over.
        for (IProperty<?> prop : state.func_177227_a()) {
            if (prop instanceof PropertyInteger && prop.func_177701_a().equals("age")) {
                PropertyInteger ageProp = (PropertyInteger) prop;
                int maxAge = 0;
                // The allowed values are scanned for their maximum rather than assumed, so blocks
                // with shorter age ranges work too.
                for (Integer val : ageProp.func_177700_c()) {
                    if (val > maxAge)
                        maxAge = val;
                }
                int age = state.func_177229_b(ageProp);
                return age >= maxAge;
            }
        }

        // Reached only for crop blocks that have no integer age property.
        if (block instanceof BlockCrops) {
            return ((BlockCrops) block).func_185525_y(state);
        }

        return false;
    }

    /**
     * Checks the block below a planting spot against three fixed block types. Nothing else counts
     * as soil.
     */
    private boolean isSoil(IBlockState state) {
        Block block = state.func_177230_c();
        return block == Blocks.field_150349_c || block == Blocks.field_150346_d || block == Blocks.field_150458_ak;
    }

    /**
     * Decides which ground items the worker collects. It accepts four fixed item cases, any block
     * item whose block is a bush, and any item with an ore dictionary name that starts with seed,
     * crop or sapling or equals treeSapling.
     */
    private boolean isLootItem(ItemStack stack) {
        if (stack.func_190926_b())
            return false;
        Item item = stack.func_77973_b();

        // The dye case matches meta 3 only. Other metas of that item fall through to the later
        // checks.
        if (item == Items.field_151034_e || (item == Items.field_151100_aR && stack.func_77960_j() == 3)
                || item == Items.field_151014_N || item == Items.field_185163_cU)
            return true;

        // An item with no block gives air, which is not a bush, so non-block items go on to the
        // ore dictionary check.
        Block block = Block.func_149634_a(item);
        if (block instanceof BlockBush)
            return true;

        // Each ore dictionary id of the stack is tried, and one matching name is enough.
        int[] ids = OreDictionary.getOreIDs(stack);
        for (int id : ids) {
            String name = OreDictionary.getOreName(id);
            if (name.startsWith("seed") || name.startsWith("crop") || name.startsWith("sapling")
                    || name.equals("treeSapling")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the action for targetCropPos once the worker has arrived. The block is read fresh here,
     * so a spot that is now neither ripe nor plantable does nothing.
     */
    private void executeGardeningAction(TileEntityGardenerStation station) {
        IBlockState state = this.field_70170_p.func_180495_p(this.targetCropPos);

        TileEntityChest chest = station.getAdjacentChest();

        // Harvest right-clicks the block with a fake player holding nothing, so what happens to
        // the crop depends on the block's own activation handling. Nothing is put into the
        // inventory here.
        if (this.isFullyGrownBush(this.targetCropPos)) {
            // The cast relies on a server world, which holds because the AI update returns early
            // on the client.
            FakePlayer fakePlayer = FakePlayerFactory.getMinecraft((WorldServer) this.field_70170_p);
            fakePlayer.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);

            this.field_70170_p.func_184133_a(null, this.targetCropPos, SoundEvents.field_187638_cR, SoundCategory.BLOCKS,
                    1.0F, 1.0F);

            state.func_177230_c().func_180639_a(this.field_70170_p, this.targetCropPos, state, fakePlayer,
                    EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F);

            if (this.field_70170_p instanceof WorldServer) {
                ((WorldServer) this.field_70170_p).func_175739_a(EnumParticleTypes.VILLAGER_HAPPY,
                        this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o() + 0.5D,
                        this.targetCropPos.func_177952_p() + 0.5D, 10, 0.2D, 0.2D, 0.2D, 0.05D, new int[0]);
            }
        } else if (this.field_70170_p.func_175623_d(this.targetCropPos)
                && isSoil(this.field_70170_p.func_180495_p(this.targetCropPos.func_177977_b()))) {

            // Seed search: the worker's inventory first, then the station's adjacent chest through
            // its item-handler capability. The first non-empty stack that the station accepts as a
            // gardener seed is used.
            ItemStack seedToPlant = ItemStack.field_190927_a;

            for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
                ItemStack stack = this.inventory.func_70301_a(i);
                if (!stack.func_190926_b() && station.isGardenerSeedItem(stack)) {
                    seedToPlant = stack;
                    break;
                }
            }

            if (seedToPlant.func_190926_b() && chest != null) {
                IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                if (handler != null) {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        ItemStack stack = handler.getStackInSlot(slot);
                        if (!stack.func_190926_b() && station.isGardenerSeedItem(stack)) {
                            seedToPlant = stack;
                            break;
                        }
                    }
                }
            }

            if (!seedToPlant.func_190926_b()) {
                // When the seed is itself a block item, that block is placed, using the stack's
                // meta.
                Block blockToPlace = Block.func_149634_a(seedToPlant.func_77973_b());
                if (blockToPlace == Blocks.field_150350_a) blockToPlace = null; // a non-block item gives air, not null
                int meta = seedToPlant.func_77960_j();

                // Seed items that are not block items themselves
                if (blockToPlace == null) {
                    // Five non-block seed items map to their crop blocks. Any other non-block seed
                    // leaves blockToPlace null, so nothing is planted or consumed.
                    if (seedToPlant.func_77973_b() == Items.field_151014_N)
                        blockToPlace = Blocks.field_150464_aj;
                    else if (seedToPlant.func_77973_b() == Items.field_185163_cU)
                        blockToPlace = Blocks.field_185773_cZ;
                    else if (seedToPlant.func_77973_b() == Items.field_151081_bc)
                        blockToPlace = Blocks.field_150394_bc;
                    else if (seedToPlant.func_77973_b() == Items.field_151080_bb)
                        blockToPlace = Blocks.field_150393_bb;
                    else if (seedToPlant.func_77973_b() == Items.field_151100_aR && meta == 3)
                        blockToPlace = Blocks.field_150375_by;
                }

                if (blockToPlace != null) {
                    boolean consumed = false;

                    // One item is consumed from the first inventory slot with the same item and
                    // meta, which may differ from the slot where the seed was found. Only when no
                    // slot matches does the chest give one up.
                    for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
                        ItemStack stack = this.inventory.func_70301_a(i);
                        if (!stack.func_190926_b() && stack.func_77973_b() == seedToPlant.func_77973_b()
                                && stack.func_77960_j() == meta) {
                            stack.func_190918_g(1);
                            consumed = true;
                            break;
                        }
                    }

                    if (!consumed && chest != null) {
                        IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                        if (handler != null) {
                            for (int slot = 0; slot < handler.getSlots(); slot++) {
                                ItemStack stack = handler.getStackInSlot(slot);
                                if (!stack.func_190926_b() && stack.func_77973_b() == seedToPlant.func_77973_b()
                                        && stack.func_77960_j() == meta) {
                                    // Extracting with simulate false removes one item from that
                                    // chest slot.
                                    handler.extractItem(slot, 1, false);
                                    consumed = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (consumed) {
                        // The placed state comes from the block's meta lookup with the item's
                        // meta, and is reached only after a matching stack was found to take one
                        // item from.
                        IBlockState placeState = blockToPlace.func_176203_a(meta);
                        // The item's meta does not give this block its facing, so it is always
                        // given a fixed SOUTH facing.
                        if (blockToPlace == Blocks.field_150375_by) {
                            placeState = placeState.func_177226_a(BlockHorizontal.field_185512_D,
                                    EnumFacing.SOUTH);
                        }
                        // Flag 3 updates neighbours and sends the change to clients; the block's
                        // place sound plays afterwards.
                        this.field_70170_p.func_180501_a(this.targetCropPos, placeState, 3);
                        this.field_70170_p.func_184133_a(null, this.targetCropPos,
                                blockToPlace.func_185467_w().func_185841_e(),
                                SoundCategory.BLOCKS, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    /** True when the worker or the chest holds a seed for the planting step to take. */
    private boolean hasSeed(TileEntityGardenerStation station) {
        // Same order as the planting step: inventory slots first, then the adjacent chest. A
        // missing chest or handler keeps the second loop from running. Only the station's seed
        // test is applied, not whether a block can be found for the item.
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) if (station.isGardenerSeedItem(this.inventory.func_70301_a(i))) return true;
        TileEntityChest chest = station.getAdjacentChest();
        IItemHandler handler = chest == null ? null : chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        for (int slot = 0; handler != null && slot < handler.getSlots(); slot++) if (station.isGardenerSeedItem(handler.getStackInSlot(slot))) return true;
        return false;
    }

    /** True when some of the stack still fits in the inventory, by insertIntoRobotInventory's rules. */
    private boolean canHold(ItemStack stack) {
        // A slot fits if it is empty or holds a matching stack below its max size. The loot scan
        // uses this so the worker does not chase items it cannot take.
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            ItemStack existing = this.inventory.func_70301_a(i);
            if (existing.func_190926_b() || (existing.func_77969_a(stack) && existing.func_190916_E() < existing.func_77976_d())) return true;
        }
        return false;
    }

    /**
     * Puts the stack into the inventory slot by slot and returns what did not fit. A matching
     * partial stack takes as much as it has room for and the loop goes on; the first empty slot
     * takes a copy of everything left. Example: slot 0 holds 60 of a 64-max item, slot 1 is empty,
     * 10 arrive: 4 go to slot 0, slot 1 gets the other 6, and an empty stack is returned.
     */
    private ItemStack insertIntoRobotInventory(ItemStack stack) {
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            ItemStack existing = this.inventory.func_70301_a(i);
            if (existing.func_190926_b()) {
                this.inventory.func_70299_a(i, stack.func_77946_l());
                return ItemStack.field_190927_a;
            } else if (existing.func_77969_a(stack) && existing.func_190916_E() < existing.func_77976_d()) {
                int toAdd = Math.min(stack.func_190916_E(), existing.func_77976_d() - existing.func_190916_E());
                existing.func_190917_f(toAdd);
                stack.func_190918_g(toAdd);
                if (stack.func_190926_b())
                    return ItemStack.field_190927_a;
            }
        }
        // When every slot is full or unmatched, the passed stack is returned, possibly already
        // reduced by earlier merges.
        return stack;
    }

    private EnumFacing getFacing(TileEntityGardenerStation station) {
        // The worker's layout faces opposite the station block's FACING. If the block at the
        // station position is not a gardener station, NORTH is used.
        IBlockState state = this.field_70170_p.func_180495_p(station.func_174877_v());
        if (state.func_177230_c() instanceof BlockGardenerStation) {
            return state.func_177229_b(BlockGardenerStation.FACING).func_176734_d();
        }
        return EnumFacing.NORTH;
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // Holding the configurator falls back to the default interaction. Any other hand item
        // opens the diagnostics screen on the server, with the entity id passed in the first
        // coordinate slot. Returning true on both sides marks the interaction as handled.
        if (player.func_184586_b(hand).func_77973_b() == ModItems.CONFIGURATOR)
            return super.func_184645_a(player, hand);
        if (!this.field_70170_p.field_72995_K)
            player.openGui(NorlaRel.instance, GuiProxyHandler.GARDENER_DIAGNOSTICS_GUI_ID, this.field_70170_p, this.func_145782_y(), 0, 0);
        return true;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // StationPos is read as three ints x, y, z, as the save method writes it. A missing tag
        // leaves the unassigned origin.
        if (compound.func_74764_b("StationPos")) {
            int[] posArr = compound.func_74759_k("StationPos");
            this.setStationPos(new BlockPos(posArr[0], posArr[1], posArr[2]));
        }
        // Only slots present in the tag are set. Slots without a key keep their current contents.
        if (compound.func_74764_b("Inventory")) {
            NBTTagCompound invTag = compound.func_74775_l("Inventory");
            for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
                if (invTag.func_74764_b("Slot" + i)) {
                    this.inventory.func_70299_a(i, new ItemStack(invTag.func_74775_l("Slot" + i)));
                }
            }
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        BlockPos pos = this.getStationPos();
        // Always written, even when unassigned, so a saved unassigned worker reloads with the
        // origin position.
        compound.func_74783_a("StationPos", new int[] { pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p() });
        NBTTagCompound invTag = new NBTTagCompound();
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            ItemStack stack = this.inventory.func_70301_a(i);
            // Empty slots are skipped and produce no Slot key, which the read method treats as
            // leaving that slot as it is.
            if (!stack.func_190926_b()) {
                invTag.func_74782_a("Slot" + i, stack.func_77955_b(new NBTTagCompound()));
            }
        }
        compound.func_74782_a("Inventory", invTag);
    }
}
