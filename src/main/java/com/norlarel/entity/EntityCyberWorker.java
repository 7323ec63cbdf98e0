/*
 * Runs a farming worker entity tied to a station block. On the side where field_72995_K is false,
 * each tick copies its station position and charging flag into synced data parameters, draws
 * energy from the station, and runs manageFarming on every 40th powered tick. manageFarming
 * chooses a target in a 3 by 8 grid of tiles rotated by the station's facing: first a ripe crop,
 * then an empty spot above usable soil when a seed is available, otherwise the dock, where the
 * worker charges. When the worker reaches its target, executeFarmAction harvests into the worker's
 * 8 slots and then the station's adjacent chest, and replants from those same two stores. Station
 * position and inventory are saved to NBT; the charging flag, action timer and target are not.
 */
package com.norlarel.entity;

import com.norlarel.NorlaRel;
import com.norlarel.block.BlockFarmerStation;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityFarmerStation;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBeetroot;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockNetherWart;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class EntityCyberWorker extends EntityCreature {

    /**
     * Synced copies of stationPos and isCharging; the getters read these where field_72995_K is
     * true, since the tick logic that sets the plain fields never runs there.
     */
    private static final DataParameter<BlockPos> STATION_POS = EntityDataManager.func_187226_a(EntityCyberWorker.class, DataSerializers.field_187200_j);
    private static final DataParameter<Boolean> CHARGING = EntityDataManager.func_187226_a(EntityCyberWorker.class, DataSerializers.field_187198_h);
    
    /**
     * Authoritative station position; null means unbound, and the tick discards the worker in that
     * state.
     */
    private BlockPos stationPos = null;
    private boolean isCharging = false;
    
    /**
     * Eight slots; harvested drops go here before the chest, and planting takes seeds from here
     * first.
     */
    private final InventoryBasic inventory = new InventoryBasic("CyberWorkerInventory", false, 8);

    /**
     * Counts powered ticks only, because the tick returns before incrementing when there is no
     * power.
     */
    private int actionTimer = 0;
    /**
     * Crop or planting spot being walked to; null means the worker is free to choose a new target
     * or head to the dock.
     */
    private BlockPos targetCropPos = null;

    public EntityCyberWorker(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 1.8F); // Humansized
        this.field_70728_aV = 0;
        this.func_110163_bv();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // BlockPos.field_177992_a is the sentinel for no station, since the data parameter cannot
        // hold null.
        this.field_70180_af.func_187214_a(STATION_POS, BlockPos.field_177992_a);
        this.field_70180_af.func_187214_a(CHARGING, false);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D); // 10 hearts
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D); // Speed
    }

    public InventoryBasic getInventory() {
        return this.inventory;
    }

    public BlockPos getStationPos() {
        // Where field_72995_K is true the plain field is never set by the tick, so the synced
        // value is read and the sentinel is turned back into null.
        if (this.field_70170_p.field_72995_K) {
            BlockPos pos = this.field_70180_af.func_187225_a(STATION_POS);
            return BlockPos.field_177992_a.equals(pos) ? null : pos;
        }
        return this.stationPos;
    }

    public void setStationPos(BlockPos pos) {
        this.stationPos = pos;
        // Writes the field and the synced parameter together so both sides agree before the next
        // tick's resync.
        this.field_70180_af.func_187227_b(STATION_POS, pos == null ? BlockPos.field_177992_a : pos);
    }

    public boolean isCharging() {
        if (this.field_70170_p.field_72995_K) {
            return this.field_70180_af.func_187225_a(CHARGING);
        }
        return this.isCharging;
    }

    public void setCharging(boolean charging) {
        // manageFarming sets the field directly instead; those changes reach the data parameter
        // through the copy at the start of the next tick.
        this.isCharging = charging;
        this.field_70180_af.func_187227_b(CHARGING, charging);
    }

    /**
     * True only when a station tile entity exists at the (possibly synced) position and holds more
     * than zero energy; an unbound worker or one whose station tile is of another type has no
     * power.
     */
    public boolean hasPower() {
        BlockPos sPos = getStationPos();
        if (sPos != null && this.field_70170_p != null) {
            TileEntity te = this.field_70170_p.func_175625_s(sPos);
            if (te instanceof TileEntityFarmerStation) {
                return ((TileEntityFarmerStation) te).getEnergyStorage().getEnergyStored() > 0;
            }
        }
        return false;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Everything below, including farming and energy drain, runs only where field_72995_K is
        // false.
        if (this.field_70170_p.field_72995_K) return;

        // Resynced every tick so that direct writes to isCharging and stationPos elsewhere reach
        // the other side.
        this.field_70180_af.func_187227_b(STATION_POS, this.stationPos == null ? BlockPos.field_177992_a : this.stationPos);
        this.field_70180_af.func_187227_b(CHARGING, this.isCharging);

        // A missing station binding or a station position holding Blocks.field_150350_a ends the
        // worker through func_70106_y, and the tick stops there.
        if (this.stationPos == null || this.field_70170_p.func_180495_p(this.stationPos).func_177230_c() == Blocks.field_150350_a) {
            this.func_70106_y();
            return;
        }

        // Without power the path is cleared and horizontal motion zeroed, so the worker stands
        // still and never reaches the farming timer.
        if (!this.hasPower()) {
            this.func_70661_as().func_75499_g();
            this.field_70159_w = 0;
            this.field_70179_y = 0;
            return;
        }

        TileEntity te = this.field_70170_p.func_175625_s(this.stationPos);
        if (te instanceof TileEntityFarmerStation) {
            TileEntityFarmerStation station = (TileEntityFarmerStation) te;
            // Idle means no target and standing at the dock (-2, 0, -9), rotated by the station's
            // facing as the dock target in manageFarming is.
            BlockPos dock = station.getRotatedPos(-2, 0, -9, this.field_70170_p.func_180495_p(this.stationPos).func_177229_b(BlockFarmerStation.FACING).func_176734_d());
            // The dock corner is used without the +0.5 centring applied when navigating, so the
            // test is a little off the tile centre; a worker counts as idle only with no target
            // and this value under 2.0.
            boolean isIdle = (this.targetCropPos == null) && (this.func_70092_e(dock.func_177958_n(), dock.func_177956_o(), dock.func_177952_p()) < 2.0);
            // Example: 40 idle ticks draw 200 energy, while 40 ticks of working or walking back
            // draw 800.
            int drain = isIdle ? 5 : 20;
            station.getEnergyStorage().extractEnergy(drain, false);
        }

        actionTimer++;
        // With the timer starting at zero, farming decisions happen on powered ticks 40, 80, 120
        // and so on.
        if (actionTimer % 40 == 0) {
            manageFarming();
        }
    }

    /**
     * Called only from the tick after the power check; it either sets a target and starts
     * navigation, or moves toward the dock or marks charging, and it does at most one farm action
     * per call.
     */
    private void manageFarming() {
        if (this.stationPos == null) return;
        TileEntity te = this.field_70170_p.func_175625_s(this.stationPos);
        if (!(te instanceof TileEntityFarmerStation)) return;
        TileEntityFarmerStation station = (TileEntityFarmerStation) te;
        
        IBlockState stationState = this.field_70170_p.func_180495_p(this.stationPos);
        if (!(stationState.func_177230_c() instanceof BlockFarmerStation)) return;
        // This facing is also passed to getRotatedPos for every grid offset and for the dock, so
        // the farm area turns with the station.
        EnumFacing facing = stationState.func_177229_b(BlockFarmerStation.FACING).func_176734_d();

        // A new target is searched for only when none is held; otherwise the else branch keeps
        // walking to or acting on the current one.
        if (this.targetCropPos == null) {
            BlockPos cropToHarvest = null;
            // Scans offsets x 1 to 3 and z -10 to -3, 24 tiles, at the station's own height.
            for (int x = 1; x <= 3; x++) {
                for (int z = -10; z <= -3; z++) {
                    BlockPos checkPos = station.getRotatedPos(x, 0, z, facing);
                    Block groundBlock = this.field_70170_p.func_180495_p(checkPos.func_177977_b()).func_177230_c();
                    // The tile at (2, -6) is only farmed when it is soul sand
                    if (x == 2 && z == -6 && groundBlock != Blocks.field_150425_aM) continue;
                    IBlockState state = this.field_70170_p.func_180495_p(checkPos);
                    if (isFullyGrown(state)) {
                        cropToHarvest = checkPos;
                        // This break leaves only the z loop, so a later x column with a ripe crop
                        // replaces the choice; ripe crops at (1, -10) and (3, -4) give (3, -4).
                        break;
                    }
                }
            }

            if (cropToHarvest != null) {
                this.targetCropPos = cropToHarvest;
                // Setting a target cancels charging; the synced flag follows on the next tick.
                this.isCharging = false;
                this.func_70661_as().func_75492_a(this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o(), this.targetCropPos.func_177952_p() + 0.5D, 1.25D);
            } else {
                BlockPos cropToPlant = null;
                for (int x = 1; x <= 3; x++) {
                    for (int z = -10; z <= -3; z++) {
                        // Planting scan checks the soil layer itself (y -1); the target is the
                        // empty block above it, and only while a seed for that soil is at hand.
                        BlockPos checkPos = station.getRotatedPos(x, -1, z, facing);
                        Block groundBlock = this.field_70170_p.func_180495_p(checkPos).func_177230_c();
                        if (x == 2 && z == -6 && groundBlock != Blocks.field_150425_aM) continue;
                        // Only these two soils are planted on, matching the soil test in
                        // executeFarmAction.
                        if (groundBlock == Blocks.field_150458_ak || groundBlock == Blocks.field_150425_aM) {
                            BlockPos abovePos = checkPos.func_177984_a();
                            // hasSeedFor is checked per tile, so a spot is not chosen when no
                            // matching seed is in stock and the worker does not walk there for
                            // nothing; as with harvesting, a later x column overrides an earlier
                            // one.
                            if (this.field_70170_p.func_175623_d(abovePos) && hasSeedFor(groundBlock, station.getAdjacentChest())) {
                                cropToPlant = abovePos;
                                break;
                            }
                        }
                    }
                }

                if (cropToPlant != null) {
                    this.targetCropPos = cropToPlant;
                    this.isCharging = false;
                    this.func_70661_as().func_75492_a(this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o(), this.targetCropPos.func_177952_p() + 0.5D, 1.25D);
                } else {
                    BlockPos dockPos = station.getRotatedPos(-2, 0, -9, facing);
                    // More than 1.5 from the dock triggers a slower walk (speed 1.0 against 1.25
                    // for crops); within range the worker starts charging, which lowers the drain
                    // through the idle test in the tick.
                    if (this.func_174818_b(dockPos) > 1.5D) {
                        this.isCharging = false;
                        this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5D, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5D, 1.0D);
                    } else {
                        this.isCharging = true;
                    }
                }
            }
        } else {
            double distSq = this.func_70092_e(this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o(), this.targetCropPos.func_177952_p() + 0.5D);
            // distSq below 2.25 counts as arrived; the target is cleared after one action whether
            // or not it succeeded, so the next call scans afresh.
            if (distSq < 2.25D) {
                executeFarmAction(station);
                this.targetCropPos = null;
            } else {
                // Navigation is reissued every 40 ticks while the worker is away from the target,
                // recovering from a lost or finished path.
                this.func_70661_as().func_75492_a(this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o(), this.targetCropPos.func_177952_p() + 0.5D, 1.25D);
            }
        }
    }

    /**
     * A crop counts as ripe only at its top growth stage: 7 for the three BlockCrops types, 3 for
     * the beetroot and nether wart ages; any other block is never ripe.
     */
    private boolean isFullyGrown(IBlockState state) {
        Block block = state.func_177230_c();
        if (block == Blocks.field_150464_aj) return state.func_177229_b(BlockCrops.field_176488_a) >= 7;
        if (block == Blocks.field_150469_bN) return state.func_177229_b(BlockCrops.field_176488_a) >= 7;
        if (block == Blocks.field_150459_bM) return state.func_177229_b(BlockCrops.field_176488_a) >= 7;
        if (block == Blocks.field_185773_cZ) return state.func_177229_b(BlockBeetroot.field_185531_a) >= 3;
        if (block == Blocks.field_150388_bm) return state.func_177229_b(BlockNetherWart.field_176486_a) >= 3;
        return false;
    }

    /**
     * True when the worker or the chest holds a seed that executeFarmAction plants on this soil:
     * nether wart on soul sand, one of the four other seeds on any other soil.
     */
    private boolean hasSeedFor(Block soil, TileEntityChest chest) {
        // With no chest or no item handler, only the worker's own slots are searched.
        IItemHandler handler = chest == null ? null : chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        int own = this.inventory.func_70302_i_();
        // Indexes run over the worker's slots and then the chest's slots as one range; with 8 own
        // slots and a 27-slot handler, i runs from 0 to 34 and i = 10 reads chest slot 2.
        for (int i = 0; i < own + (handler == null ? 0 : handler.getSlots()); i++) {
            Item item = (i < own ? this.inventory.func_70301_a(i) : handler.getStackInSlot(i - own)).func_77973_b();
            if (soil == Blocks.field_150425_aM ? item == Items.field_151075_bm
                    : item == Items.field_151014_N || item == Items.field_151174_bG || item == Items.field_151172_bF || item == Items.field_185163_cU) return true;
        }
        return false;
    }

    /**
     * Acts on targetCropPos: a ripe crop there is harvested, and then, in the same call, a free
     * spot on valid soil is planted, so a harvested tile is replanted at once when a seed is at
     * hand.
     */
    private void executeFarmAction(TileEntityFarmerStation station) {
        IBlockState state = this.field_70170_p.func_180495_p(this.targetCropPos);
        Block block = state.func_177230_c();
        TileEntityChest chest = station.getAdjacentChest();

        if (isFullyGrown(state)) {
            // Drops are read before the block is changed by func_175698_g, because they depend on
            // the ripe state.
            List<ItemStack> drops = block.getDrops(this.field_70170_p, this.targetCropPos, state, 0);
            this.field_70170_p.func_175698_g(this.targetCropPos);
            this.field_70170_p.func_184133_a(null, this.targetCropPos, SoundEvents.field_187561_bM, SoundCategory.BLOCKS, 1.0f, 1.6f);
            if (this.field_70170_p instanceof WorldServer) {
                ((WorldServer) this.field_70170_p).func_175739_a(EnumParticleTypes.VILLAGER_HAPPY, this.targetCropPos.func_177958_n() + 0.5D, this.targetCropPos.func_177956_o() + 0.5D, this.targetCropPos.func_177952_p() + 0.5D, 15, 0.25D, 0.25D, 0.25D, 0.05D);
            }

            // Each drop fills the worker's inventory first, then the adjacent chest; a remainder
            // neither accepts is dropped on the tile.
            for (ItemStack drop : drops) {
                ItemStack leftover = insertIntoRobotInventory(drop);
                if (!leftover.func_190926_b() && chest != null) {
                    IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                    if (handler != null) {
                        leftover = ItemHandlerHelper.insertItemStacked(handler, leftover, false);
                    }
                }
                // Whatever is left after the worker and chest is spawned at the crop tile, so
                // drops are not lost when both stores are full.
                Block.func_180635_a(this.field_70170_p, this.targetCropPos, leftover);
            }
        }

        // Soil is read under the target after any harvest, so the planting test sees the tile as
        // it now is.
        Block soil = this.field_70170_p.func_180495_p(this.targetCropPos.func_177977_b()).func_177230_c();
        boolean isSoilValid = soil == Blocks.field_150458_ak || soil == Blocks.field_150425_aM;
        if (isSoilValid && this.field_70170_p.func_175623_d(this.targetCropPos)) {
            Item seedToPlant = null;
            Block cropBlock = null;

            // Check robot inventory for seeds
            for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
                ItemStack stack = this.inventory.func_70301_a(i);
                if (!stack.func_190926_b()) {
                    Item item = stack.func_77973_b();
                    if (soil == Blocks.field_150425_aM) {
                        if (item == Items.field_151075_bm) { seedToPlant = item; cropBlock = Blocks.field_150388_bm; break; }
                    } else {
                        if (item == Items.field_151014_N) { seedToPlant = item; cropBlock = Blocks.field_150464_aj; break; }
                        else if (item == Items.field_151174_bG) { seedToPlant = item; cropBlock = Blocks.field_150469_bN; break; }
                        else if (item == Items.field_151172_bF) { seedToPlant = item; cropBlock = Blocks.field_150459_bM; break; }
                        else if (item == Items.field_185163_cU) { seedToPlant = item; cropBlock = Blocks.field_185773_cZ; break; }
                    }
                }
            }

            // If not in robot, check chest
            if (seedToPlant == null && chest != null) {
                // The chest is searched only when the worker's own slots gave no seed.
                IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                if (handler != null) {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        ItemStack stack = handler.getStackInSlot(slot);
                        if (!stack.func_190926_b()) {
                            Item item = stack.func_77973_b();
                            if (soil == Blocks.field_150425_aM) {
                                if (item == Items.field_151075_bm) { seedToPlant = item; cropBlock = Blocks.field_150388_bm; break; }
                            } else {
                                if (item == Items.field_151014_N) { seedToPlant = item; cropBlock = Blocks.field_150464_aj; break; }
                                else if (item == Items.field_151174_bG) { seedToPlant = item; cropBlock = Blocks.field_150469_bN; break; }
                                else if (item == Items.field_151172_bF) { seedToPlant = item; cropBlock = Blocks.field_150459_bM; break; }
                                else if (item == Items.field_185163_cU) { seedToPlant = item; cropBlock = Blocks.field_185773_cZ; break; }
                            }
                        }
                    }
                }
            }

            if (seedToPlant != null && cropBlock != null) {
                // Consumption is searched again from the worker first, so a seed chosen from the
                // chest is still taken from the worker if it holds that item.
                boolean consumed = false;
                // Try robot inventory first
                for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
                    ItemStack stack = this.inventory.func_70301_a(i);
                    if (!stack.func_190926_b() && stack.func_77973_b() == seedToPlant) {
                        // Shrinks the worker's stack in place; a stack at zero becomes empty for
                        // later checks.
                        stack.func_190918_g(1);
                        consumed = true;
                        break;
                    }
                }
                // Try chest
                if (!consumed && chest != null) {
                    IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                    if (handler != null) {
                        for (int slot = 0; slot < handler.getSlots(); slot++) {
                            ItemStack stack = handler.getStackInSlot(slot);
                            if (!stack.func_190926_b() && stack.func_77973_b() == seedToPlant) {
                                // Removes one item through the handler, so the chest's own rules
                                // decide what is taken.
                                handler.extractItem(slot, 1, false);
                                consumed = true;
                                break;
                            }
                        }
                    }
                }

                // The crop is placed only after a seed was actually removed; flag 3 is passed to
                // func_180501_a for the placement.
                if (consumed) {
                    this.field_70170_p.func_180501_a(this.targetCropPos, cropBlock.func_176223_P(), 3);
                    this.field_70170_p.func_184133_a(null, this.targetCropPos, SoundEvents.field_187577_bU, SoundCategory.BLOCKS, 1.0f, 1.2f);
                }
            }
        }
    }

    /**
     * Works on a copy so the caller's stack is never changed, and returns the part that did not
     * fit, or ItemStack.field_190927_a when all of it was stored.
     */
    private ItemStack insertIntoRobotInventory(ItemStack stack) {
        ItemStack copy = stack.func_77946_l();
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            ItemStack invStack = this.inventory.func_70301_a(i);
            if (invStack.func_190926_b()) {
                // The first empty slot takes the whole remaining copy, even if a later slot held a
                // matching partial stack.
                this.inventory.func_70299_a(i, copy);
                return ItemStack.field_190927_a;
            } else if (ItemHandlerHelper.canItemStacksStack(invStack, copy)) {
                // Adds no more than the room left in the matching stack; with a limit of 64, 62
                // held and 3 incoming, 2 are added and 1 moves on to later slots.
                int toAdd = Math.min(invStack.func_77976_d() - invStack.func_190916_E(), copy.func_190916_E());
                invStack.func_190917_f(toAdd);
                copy.func_190918_g(toAdd);
                if (copy.func_190926_b()) return ItemStack.field_190927_a;
            }
        }
        return copy;
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Holding Items.field_151057_cb passes the interaction to the parent behaviour instead of
        // opening the GUI.
        if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151057_cb) {
            return super.func_184645_a(player, hand);
        }

        if (!this.field_70170_p.field_72995_K) {
            // The entity id goes in the first GUI coordinate so the handler can find this worker;
            // the other two are unused.
            player.openGui(NorlaRel.instance, GuiProxyHandler.CYBER_DIAGNOSTICS_GUI_ID, this.field_70170_p, this.func_145782_y(), 0, 0);
        }
        // Returns true on both sides so the interaction counts as handled even where no GUI is
        // opened.
        return true;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // The position is read only when StationX is present, matching the write, which omits all
        // three keys for an unbound worker.
        if (compound.func_74764_b("StationX")) {
            this.stationPos = new BlockPos(compound.func_74762_e("StationX"), compound.func_74762_e("StationY"), compound.func_74762_e("StationZ"));
        }
        if (compound.func_74764_b("Inventory")) {
            NBTTagList list = compound.func_150295_c("Inventory", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                NBTTagCompound itemComp = list.func_150305_b(i);
                int slot = itemComp.func_74762_e("Slot");
                // Slots outside 0 to 7 are ignored, so saved data that does not fit the current
                // inventory is dropped without error.
                if (slot >= 0 && slot < this.inventory.func_70302_i_()) {
                    this.inventory.func_70299_a(slot, new ItemStack(itemComp));
                }
            }
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        if (this.stationPos != null) {
            compound.func_74768_a("StationX", this.stationPos.func_177958_n());
            compound.func_74768_a("StationY", this.stationPos.func_177956_o());
            compound.func_74768_a("StationZ", this.stationPos.func_177952_p());
        }
        // Only non-empty stacks are written, each with its slot index, so empty slots stay empty
        // on reload.
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            ItemStack stack = this.inventory.func_70301_a(i);
            if (!stack.func_190926_b()) {
                NBTTagCompound itemComp = new NBTTagCompound();
                itemComp.func_74768_a("Slot", i);
                stack.func_77955_b(itemComp);
                list.func_74742_a(itemComp);
            }
        }
        compound.func_74782_a("Inventory", list);
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Only DamageSource.field_76380_i reaches the parent's damage handling; every other source
        // returns false and does nothing.
        if (source == DamageSource.field_76380_i) {
            return super.func_70097_a(source, amount);
        }
        return false;
    }
}
