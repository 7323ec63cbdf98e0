/*
 * Defines a worker creature bound to a TileEntityLibrarianStation. When field_72995_K is false,
 * func_70619_bc runs a loop each tick: it checks the station, draws energy from it, turns cane in
 * an 8-slot inventory into paper, harvests cane from rows laid out around the station, and
 * otherwise returns to a dock spot. Every spot comes from station.getRotatedPos with fixed offsets
 * and the facing from getFacing, so the layout turns with the station block. The station position
 * and a charging flag live in EntityDataManager parameters, so func_70071_h_ can show charging
 * particles where field_72995_K is set. The NBT methods persist the station position and
 * inventory, and interacting opens a diagnostics GUI once a station is bound.
 */
package com.norlarel.entity;

import com.norlarel.NorlaRel;
import com.norlarel.block.BlockLibrarianStation;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityLibrarianStation;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityLibrarianWorker extends EntityCreature {

    /**
     * BlockPos.field_177992_a, the default set in func_70088_a, means no station is bound. Both
     * func_70619_bc and func_184645_a check for it before doing anything.
     */
    private static final DataParameter<BlockPos> STATION_POS = EntityDataManager.<BlockPos>func_187226_a(EntityLibrarianWorker.class, DataSerializers.field_187200_j);
    private static final DataParameter<Boolean> CHARGING = EntityDataManager.<Boolean>func_187226_a(EntityLibrarianWorker.class, DataSerializers.field_187198_h);

    /**
     * Holds both cane and paper in 8 slots, and is filled only through insertIntoRobotInventory or
     * NBT loading.
     */
    private final InventoryBasic inventory = new InventoryBasic("librarian_worker_inv", false, 8);
    
    /**
     * The crop picked by the row scan, kept across ticks until the worker reaches it; null means a
     * new scan is due.
     */
    private BlockPos targetCropPos = null;
    /**
     * Set to 15 after each work step and lowered by one per waiting call, so the next step runs on
     * the 16th call: set at call 0, lowered on calls 1 to 15, step on call 16. Cane conversion
     * returns before this counter is checked, so it neither waits for nor lowers it.
     */
    private int workCooldown = 0;

    public EntityLibrarianWorker(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 1.8F);
        this.func_96094_a("Librarian Android");
        this.func_174805_g(true);
        this.func_110163_bv();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(STATION_POS, BlockPos.field_177992_a);
        this.field_70180_af.func_187214_a(CHARGING, false);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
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
        return inventory;
    }

    /**
     * Sums stack sizes of Items.field_151121_aF over all slots, so slots of 16 and 5 give 21.
     * func_70619_bc uses 20 as the cap for both conversion and harvesting.
     */
    public int getPaperCount() {
        int count = 0;
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151121_aF) {
                count += stack.func_190916_E();
            }
        }
        return count;
    }

    /**
     * Drains matching stacks in slot order and stops once the amount is met. If fewer exist, it
     * empties every matching stack without reporting the shortfall.
     */
    public void consumePaper(int amount) {
        int remaining = amount;
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151121_aF) {
                int take = Math.min(remaining, stack.func_190916_E());
                stack.func_190918_g(take);
                remaining -= take;
                if (remaining <= 0) break;
            }
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Runs only where field_72995_K is true and emits once every 10 values of field_70173_aa.
        // It relies on the charging flag arriving through the data manager.
        if (this.isCharging() && this.field_70170_p.field_72995_K) {
            if (this.field_70173_aa % 10 == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE, this.field_70165_t, this.field_70163_u + 1.0D, this.field_70161_v, 0.0D, 1.0D, 0.0D, new int[0]);
            }
        }
    }

    /**
     * Reads the horizontal facing property of the station's block and returns its func_176734_d
     * result. If the block is not a BlockLibrarianStation, NORTH keeps the offsets usable.
     */
    private EnumFacing getFacing(TileEntityLibrarianStation station) {
        IBlockState state = this.field_70170_p.func_180495_p(station.func_174877_v());
        if (state.func_177230_c() instanceof BlockLibrarianStation) {
            return state.func_177229_b(BlockHorizontal.field_185512_D).func_176734_d();
        }
        return EnumFacing.NORTH;
    }

    @Override
    protected void func_70619_bc() {
        // All work, energy use and block changes happen only when field_72995_K is false.
        if (this.field_70170_p.field_72995_K) return;

        BlockPos stationPos = this.getStationPos();
        if (BlockPos.field_177992_a.equals(stationPos)) return;

        TileEntity te = this.field_70170_p.func_175625_s(stationPos);
        // If the station is missing or replaced, or its state is anything but 2, the worker calls
        // func_70106_y and stops.
        if (!(te instanceof TileEntityLibrarianStation)) {
            this.func_70106_y();
            return;
        }

        TileEntityLibrarianStation station = (TileEntityLibrarianStation) te;
        if (station.getState() != 2) { 
            this.func_70106_y();
            return;
        }

        // Below 20 stored energy nothing is drawn, charging is cleared and the worker heads to the
        // dock at offset (-2, 0, -9). It repeats this each tick until the stock reaches 20.
        if (station.getEnergyStorage().getEnergyStored() < 20) {
            this.setCharging(false);
            BlockPos dockPos = station.getRotatedPos(-2, 0, -9, this.getFacing(station));
            // Movement is requested only beyond 1.0, so a worker already at the dock does not keep
            // re-pathing.
            if (this.func_174818_b(dockPos) > 1.0D) {
                this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5D, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5D, 0.8D);
            }
            return;
        }

        EnumFacing facing = getFacing(station);
        BlockPos chargeSpot = station.getRotatedPos(-2, 0, -9, facing);
        // Standing within 1.0 of the dock counts as charging and costs 5 per tick; anywhere else
        // costs 20. This base cost is paid before any work below, even on ticks spent waiting on
        // the cooldown.
        if (this.func_174818_b(chargeSpot) <= 1.0D) {
            this.setCharging(true);
            station.getEnergyStorage().extractEnergy(5, false); // idle at the dock
        } else {
            this.setCharging(false);
            station.getEnergyStorage().extractEnergy(20, false); 
        }

        // Priority 1: Process Sugarcane into Paper (3 Sugarcane -> 1 Paper)
        int caneCount = 0;
        // Counts cane (Items.field_151120_aE) across all slots to decide whether a conversion is
        // possible.
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151120_aE) {
                caneCount += stack.func_190916_E();
            }
        }

        // Makes one paper per tick, only with at least 3 cane and fewer than 20 paper. For
        // example, 9 cane and 0 paper give 3 paper over 3 ticks, each costing 50 energy on top of
        // the base cost.
        if (caneCount >= 3 && getPaperCount() < 20) {
            int consumed = 0;
            for (int i = 0; i < inventory.func_70302_i_(); i++) {
                ItemStack stack = inventory.func_70301_a(i);
                if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151120_aE) {
                    // Takes the 3 cane across stacks in slot order: slots holding 2 and 5 give 2
                    // from the first, then min(1, 5) = 1 from the second.
                    int take = Math.min(3 - consumed, stack.func_190916_E());
                    stack.func_190918_g(take);
                    consumed += take;
                    if (consumed >= 3) break;
                }
            }
            insertIntoRobotInventory(new ItemStack(Items.field_151121_aF, 1));
            this.field_70170_p.func_184133_a(null, this.func_180425_c(), net.minecraft.init.SoundEvents.field_187638_cR, net.minecraft.util.SoundCategory.NEUTRAL, 1.0F, 1.0F);
            station.getEnergyStorage().extractEnergy(50, false); 
            return; // Done processing this tick
        }

        // Harvesting and the return to the dock are throttled here, but conversion above is not.
        if (workCooldown > 0) {
            workCooldown--;
            return;
        }

        workCooldown = 15; // Wait 15 ticks before the next work step

        // Priority 2: Grid Harvest Sugarcane
        if (getPaperCount() < 20) {
            if (targetCropPos != null) {
                double distSq = this.func_70092_e(targetCropPos.func_177958_n() + 0.5D, targetCropPos.func_177956_o(), targetCropPos.func_177952_p() + 0.5D);
                // Within distSq 16 the worker acts from where it stands. It breaks the block only
                // if it is still Blocks.field_150436_aH, which adds one cane and costs 50. The
                // target is dropped either way, so the next step rescans.
                if (distSq < 16.0D) { // Close enough to harvest
                    if (this.field_70170_p.func_180495_p(targetCropPos).func_177230_c() == Blocks.field_150436_aH) {
                        this.field_70170_p.func_175698_g(targetCropPos);
                        insertIntoRobotInventory(new ItemStack(Items.field_151120_aE, 1));
                        this.field_70170_p.func_184133_a(null, targetCropPos, net.minecraft.init.SoundEvents.field_187571_bR, net.minecraft.util.SoundCategory.BLOCKS, 1.0F, 1.0F);
                        station.getEnergyStorage().extractEnergy(50, false);
                        
                        if (this.field_70170_p instanceof net.minecraft.world.WorldServer) {
                            ((net.minecraft.world.WorldServer)this.field_70170_p).func_175739_a(EnumParticleTypes.BLOCK_DUST, targetCropPos.func_177958_n() + 0.5D, targetCropPos.func_177956_o() + 0.5D, targetCropPos.func_177952_p() + 0.5D, 10, 0.1D, 0.1D, 0.1D, 0.0D, new int[] {net.minecraft.block.Block.func_149682_b(Blocks.field_150436_aH)});
                        }
                    }
                    targetCropPos = null; // request new target
                } else {
                    // While still too far, the worker paths toward the crop at speed 1.25 and
                    // keeps the target, so a later step re-checks the distance.
                    this.func_70661_as().func_75492_a(targetCropPos.func_177958_n() + 0.5D, targetCropPos.func_177956_o(), targetCropPos.func_177952_p() + 0.5D, 1.25D);
                }
                return;
            }

            // Scan the cane rows in front of the station for grown cane
            BlockPos harvestablePos = null;
            // Scans z from -10 to -3 at columns x = 1 and x = 3, which is 16 base spots rotated by
            // facing. At each spot it checks two blocks up before one block up, and the first hit
            // wins. The block at height 0 is never chosen, so the lowest piece of each column
            // stays.
            for (int z = -10; z <= -3; z++) {
                for (int x : new int[] {1, 3} ) { 
                    BlockPos basePos = station.getRotatedPos(x, 0, z, facing);
                    if (this.field_70170_p.func_180495_p(basePos.func_177981_b(2)).func_177230_c() == Blocks.field_150436_aH) {
                        harvestablePos = basePos.func_177981_b(2);
                        // This break leaves only the x loop; the check after the loop ends the z
                        // loop.
                        break;
                    }
                    if (this.field_70170_p.func_180495_p(basePos.func_177984_a()).func_177230_c() == Blocks.field_150436_aH) {
                        harvestablePos = basePos.func_177984_a();
                        break;
                    }
                }
                if (harvestablePos != null) break;
            }

            if (harvestablePos != null) {
                // Stores the target and starts pathing; the harvest itself happens on a later step
                // once the worker is close enough.
                targetCropPos = harvestablePos;
                this.func_70661_as().func_75492_a(targetCropPos.func_177958_n() + 0.5D, targetCropPos.func_177956_o(), targetCropPos.func_177952_p() + 0.5D, 1.25D);
                return;
            }
        }

        // Priority 3: Idle Return to dock
        BlockPos dockPos = station.getRotatedPos(-2, 0, -9, facing);
        // Uses 1.5 here against 1.0 for charging. A worker resting between 1.0 and 1.5 from the
        // dock neither moves nor charges, and keeps paying 20 per tick.
        if (this.func_174818_b(dockPos) > 1.5D) {
            this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5D, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5D, 1.0D);
        }
    }

    /**
     * Walks slots in order. An empty slot takes a copy of the whole remaining stack; a slot with
     * the same item and func_77960_j value below its func_77976_d limit takes as much as fits.
     * Merges change the passed stack in place. Returns ItemStack.field_190927_a when everything
     * fit, otherwise what is left. An earlier empty slot is filled before any later partial stack
     * is reached.
     */
    private ItemStack insertIntoRobotInventory(ItemStack stack) {
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack slotStack = inventory.func_70301_a(i);
            if (slotStack.func_190926_b()) {
                inventory.func_70299_a(i, stack.func_77946_l());
                return ItemStack.field_190927_a;
            } else if (slotStack.func_77973_b() == stack.func_77973_b() && slotStack.func_77960_j() == stack.func_77960_j() && slotStack.func_190916_E() < slotStack.func_77976_d()) {
                int add = Math.min(stack.func_190916_E(), slotStack.func_77976_d() - slotStack.func_190916_E());
                slotStack.func_190917_f(add);
                stack.func_190918_g(add);
                if (stack.func_190926_b()) return ItemStack.field_190927_a;
            }
        }
        return stack;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Without a StationPos key the position keeps its default, so the worker stays unbound.
        // Slots with no "SlotN" entry keep whatever they already hold.
        if (compound.func_74764_b("StationPos")) this.setStationPos(BlockPos.func_177969_a(compound.func_74763_f("StationPos")));
        NBTTagCompound invCompound = compound.func_74775_l("Inventory");
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            if (invCompound.func_74764_b("Slot" + i)) inventory.func_70299_a(i, new ItemStack(invCompound.func_74775_l("Slot" + i)));
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // Stores the position as a long from func_177986_g, which the reader restores with
        // BlockPos.func_177969_a. Only non-empty slots get a "SlotN" entry in the Inventory
        // compound.
        compound.func_74772_a("StationPos", this.getStationPos().func_177986_g());
        NBTTagCompound invCompound = new NBTTagCompound();
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!stack.func_190926_b()) invCompound.func_74782_a("Slot" + i, stack.func_77955_b(new NBTTagCompound()));
        }
        compound.func_74782_a("Inventory", invCompound);
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // Opens the GUI only for the main hand, when field_72995_K is false and a station is
        // bound. The entity id from func_145782_y goes in the first of the three int arguments.
        // Any other case falls back to the superclass.
        if (hand == EnumHand.MAIN_HAND && !this.field_70170_p.field_72995_K) {
            BlockPos stationPos = this.getStationPos();
            if (!BlockPos.field_177992_a.equals(stationPos)) {
                player.openGui(NorlaRel.instance, GuiProxyHandler.LIBRARIAN_DIAGNOSTICS_GUI_ID, this.field_70170_p, this.func_145782_y(), 0, 0);
                return true;
            }
        }
        return super.func_184645_a(player, hand);
    }
}
