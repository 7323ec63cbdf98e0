/*
 * Runs a worker creature bound to a butcher station that tends the cow pen in front of it. Each
 * server AI tick checks the station, draws its energy and, once per 21 ticks, takes the first
 * action that applies: slaughter when six or more adults stand in the pen, breed two adults with
 * wheat from the station's adjacent chest, gather leather and beef drops into an eight-slot
 * inventory, or walk back to the dock. The station position and the charging flag live in the
 * synced data manager, and the client tick reads the flag to draw particles. The position and the
 * inventory are saved to NBT, and a main-hand interaction opens a diagnostics GUI for a bound
 * worker.
 */
package com.norlarel.entity;

import com.norlarel.NorlaRel;
import com.norlarel.block.BlockButcherStation;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityButcherStation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class EntityButcherWorker extends EntityCreature {
    /**
     * The default registered for this parameter is the same constant position that the AI tick and
     * the interaction handler compare against, so a worker still at that value counts as bound to
     * no station.
     */
    private static final DataParameter<BlockPos> STATION_POS = EntityDataManager.func_187226_a(EntityButcherWorker.class, DataSerializers.field_187200_j);
    /**
     * Kept in synced data rather than a plain field so the tick on the side where
     * field_70170_p.field_72995_K is true can read it for its particle effect.
     */
    private static final DataParameter<Boolean> CHARGING = EntityDataManager.func_187226_a(EntityButcherWorker.class, DataSerializers.field_187198_h);

    /**
     * Filled only through insertIntoRobotInventory, and saved and restored slot by slot under the
     * "Inventory" compound.
     */
    private final InventoryBasic inventory;
    /**
     * Persists across work cycles, so one cow is chased until it dies, turns into a baby or gets
     * cleared after a kill.
     */
    private EntityCow targetCow = null;
    /**
     * Set and cleared within a single collection step, so it never carries a target over to a
     * later cycle.
     */
    private EntityItem targetItemEntity = null;
    /**
     * Counts AI ticks until the next work cycle. Reset to 20 and then decremented once per tick,
     * so actions run once every 21 ticks while the energy draw runs on every tick.
     */
    private int workCooldown = 0;

    public EntityButcherWorker(World worldIn) {
        super(worldIn);
        func_70105_a(0.6F, 1.8F);
        // The eight slots set the capacity that canHold and insertIntoRobotInventory check.
        this.inventory = new InventoryBasic("butcher_worker_inv", false, 8);
        func_96094_a("Butcher Android");
        func_174805_g(true);
        func_110163_bv();
    }

    @Override
    protected void func_70088_a() {
        // Registers both synced values with their defaults: the unbound marker position and not
        // charging.
        super.func_70088_a();
        this.field_70180_af.func_187214_a(STATION_POS, BlockPos.field_177992_a);
        this.field_70180_af.func_187214_a(CHARGING, false);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25);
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
        // Every tenth tick while charging, a redstone particle appears one block above the worker.
        // For example, ticks 30 and 40 spawn one and tick 35 does not.
        if (isCharging() && this.field_70170_p.field_72995_K && this.field_70173_aa % 10 == 0) {
            this.field_70170_p.func_175688_a(EnumParticleTypes.REDSTONE, this.field_70165_t, this.field_70163_u + 1.0, this.field_70161_v, 0.0, 1.0, 0.0);
        }
    }

    /**
     * Reads the horizontal facing property of the station block and passes it through
     * func_176734_d. Falls back to NORTH when the block at the station position is not a
     * BlockButcherStation, so the rotated offsets still resolve.
     */
    private EnumFacing getFacing(TileEntityButcherStation station) {
        IBlockState state = this.field_70170_p.func_180495_p(station.func_174877_v());
        if (state.func_177230_c() instanceof BlockButcherStation) {
            return state.func_177229_b(BlockHorizontal.field_185512_D).func_176734_d();
        }
        return EnumFacing.NORTH;
    }

    @Override
    protected void func_70619_bc() {
        // All work logic runs only on the side where field_72995_K is false.
        if (this.field_70170_p.field_72995_K) return;

        BlockPos stationPos = getStationPos();
        // An unbound worker does nothing at all: no power draw, no movement.
        if (BlockPos.field_177992_a.equals(stationPos)) return;

        TileEntity te = this.field_70170_p.func_175625_s(stationPos);
        // With no station tile entity at the bound position, the worker calls func_70106_y on
        // itself. The same happens below when the station's state is anything other than 2.
        if (!(te instanceof TileEntityButcherStation)) {
            this.func_70106_y();
            return;
        }

        TileEntityButcherStation station = (TileEntityButcherStation) te;
        if (station.getState() != 2) {
            this.func_70106_y();
            return;
        }

        // Below 20 stored energy the worker stops charging and only walks to the dock at speed
        // 0.8. It draws no energy and does no work, so the station can refill.
        if (station.getEnergyStorage().getEnergyStored() < 20) {
            setCharging(false);
            BlockPos dockPos = station.getRotatedPos(-2, 0, -9, getFacing(station));
            // The squared-distance threshold of 1.0 keeps the worker from re-pathing once it
            // already stands at the dock.
            if (this.func_174818_b(dockPos) > 1.0) {
                this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5, 0.8D);
            }
            return;
        }

        EnumFacing facing = getFacing(station);
        BlockPos chargeSpot = station.getRotatedPos(-2, 0, -9, facing);
        // Standing within 1 block of the dock draws the idle 5 per tick. Anywhere else the worker
        // draws 20 per tick.
        if (this.func_174818_b(chargeSpot) <= 1.0) {
            setCharging(true);
            station.getEnergyStorage().extractEnergy(5, false);
        } else {
            setCharging(false);
            station.getEnergyStorage().extractEnergy(20, false);
        }

        // The cooldown is checked after the energy draw, so the draw happens on idle ticks too.
        if (this.workCooldown > 0) {
            this.workCooldown--;
            return;
        }
        this.workCooldown = 20;

        // Before rotation the pen box spans offsets -5 to 4 in x, -1 to 2 in y and -11 to -2 in z
        // from the station. The dock offset (-2, 0, -9) lies inside it.
        BlockPos corner1 = station.getRotatedPos(-5, -1, -11, facing);
        BlockPos corner2 = station.getRotatedPos(4, 2, -2, facing);
        AxisAlignedBB box = new AxisAlignedBB(corner1, corner2).func_72321_a(1.0, 1.0, 1.0); // Include edges

        // Tag every cow in the pen as protected
        List<EntityCow> cows = this.field_70170_p.func_72872_a(EntityCow.class, box);
        for (EntityCow cow : cows) {
            // The tag is added only once per cow, so repeated cycles do not stack duplicate tags.
            if (!cow.func_184216_O().contains("da_protected_cow")) {
                cow.func_184211_a("da_protected_cow");
            }
        }

        int adultCount = 0;
        int babyCount = 0;
        List<EntityCow> adults = new ArrayList<>();
        // func_70631_g_ decides the split. Adults keep the order of the entity query, which
        // decides the slaughter target.
        for (EntityCow cow : cows) {
            if (cow.func_70631_g_()) babyCount++;
            else {
                adultCount++;
                adults.add(cow);
            }
        }

        // Priority 1: Slaughter if 6 or more adults
        if (adultCount >= 6) {
            // Once six or more adults exist, this branch always ends the cycle, so breeding only
            // runs with two to five adults present.
            if (this.targetCow == null || this.targetCow.field_70128_L || this.targetCow.func_70631_g_()) {
                // The list is non-empty here because adultCount is at least 6.
                this.targetCow = adults.get(0);
            }

            if (this.targetCow != null) {
                double distSq = this.func_70068_e(this.targetCow);
                // Strikes within a squared distance of 3.0, about 1.73 blocks, for 50 damage plus
                // 150 energy. Otherwise it chases at speed 1.25. Either way the cycle ends, so
                // collection waits until the kill.
                if (distSq < 3.0) {
                    this.targetCow.func_70097_a(DamageSource.func_76358_a(this), 50.0f);
                    this.field_70170_p.func_184133_a(null, this.func_180425_c(), SoundEvents.field_187562_am, SoundCategory.NEUTRAL, 1.0F, 1.0F);
                    if (this.field_70170_p instanceof WorldServer) {
                        ((WorldServer)this.field_70170_p).func_175739_a(EnumParticleTypes.DAMAGE_INDICATOR, this.targetCow.field_70165_t, this.targetCow.field_70163_u + 0.5, this.targetCow.field_70161_v, 5, 0.1, 0.1, 0.1, 0.0);
                    }
                    station.getEnergyStorage().extractEnergy(150, false);
                    this.targetCow = null;
                } else {
                    this.func_70661_as().func_75492_a(this.targetCow.field_70165_t, this.targetCow.field_70163_u, this.targetCow.field_70161_v, 1.25D);
                }
                return;
            }
        }

        // Priority 2: Breeding if at least 2 adults and no more than 6 babies
        if (babyCount <= 6 && adultCount >= 2) {
            TileEntityChest chest = station.getAdjacentChest();
            if (chest != null) {
                IItemHandler chestHandler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                if (chestHandler != null) {
                    int wheatCount = 0;
                    List<Integer> wheatSlots = new ArrayList<>();
                    // Totals the wheat across every chest slot and records which slots hold it, so
                    // the two wheat needed may come from separate stacks.
                    for (int i = 0; i < chestHandler.getSlots(); i++) {
                        ItemStack stack = chestHandler.getStackInSlot(i);
                        if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151015_O) {
                            wheatCount += stack.func_190916_E();
                            wheatSlots.add(i);
                        }
                    }

                    if (wheatCount >= 2) {
                        EntityCow parent1 = null;
                        EntityCow parent2 = null;
                        // Takes the first two adults whose func_70874_b() is 0 and whose
                        // func_70880_s() is false. If fewer than two qualify, no wheat or energy
                        // is spent and the cycle moves on to item collection.
                        for (EntityCow cow : adults) {
                            if (cow.func_70874_b() == 0 && !cow.func_70880_s()) {
                                if (parent1 == null) parent1 = cow;
                                else {
                                    parent2 = cow;
                                    break;
                                }
                            }
                        }

                        if (parent1 != null && parent2 != null) {
                            int consumed = 0;
                            // Asks each wheat slot only for what is still missing. For example,
                            // slots holding 1 and 5 wheat yield 1 and then 1, and the loop stops
                            // at 2.
                            for (int slot : wheatSlots) {
                                ItemStack extracted = chestHandler.extractItem(slot, 2 - consumed, false);
                                consumed += extracted.func_190916_E();
                                if (consumed >= 2) break;
                            }

                            // Both parents receive func_146082_f(null), and the station pays 100
                            // energy once per pairing.
                            parent1.func_146082_f(null);
                            parent2.func_146082_f(null);
                            station.getEnergyStorage().extractEnergy(100, false);
                            if (this.field_70170_p instanceof WorldServer) {
                                ((WorldServer)this.field_70170_p).func_175739_a(EnumParticleTypes.HEART, parent1.field_70165_t, parent1.field_70163_u + 1.0, parent1.field_70161_v, 5, 0.2, 0.2, 0.2, 0.0);
                                ((WorldServer)this.field_70170_p).func_175739_a(EnumParticleTypes.HEART, parent2.field_70165_t, parent2.field_70163_u + 1.0, parent2.field_70161_v, 5, 0.2, 0.2, 0.2, 0.0);
                            }
                            return;
                        }
                    }
                }
            }
        }

        // Priority 3: Item Collection
        List<EntityItem> drops = this.field_70170_p.func_72872_a(EntityItem.class, box);
        EntityItem closestItem = null;
        double minDist = Double.MAX_VALUE;

        for (EntityItem item : drops) {
            // Only living leather, raw beef and cooked beef drops that still fit are collected.
            // The nearest one wins.
            if (item.func_70089_S() && canHold(item.func_92059_d()) && (
                    item.func_92059_d().func_77973_b() == Items.field_151116_aA ||
                    item.func_92059_d().func_77973_b() == Items.field_151082_bd ||
                    item.func_92059_d().func_77973_b() == Items.field_151083_be)) {
                double dist = this.func_70068_e(item);
                if (dist < minDist) {
                    minDist = dist;
                    closestItem = item;
                }
            }
        }

        // Collection ends the cycle whether it picks up the item or only approaches it, so
        // returning to the dock happens only when no eligible drop is in the box.
        if (closestItem != null) {
            this.targetItemEntity = closestItem;
            double distSq = this.func_70068_e(this.targetItemEntity);
            if (distSq < 4.0) { // Pick up items within 2 blocks
                ItemStack stack = this.targetItemEntity.func_92059_d();
                // The insert can shrink the entity's own stack in place. Any remainder is written
                // back to the entity, so a partly fitting drop stays on the ground with the
                // smaller count.
                ItemStack leftover = insertIntoRobotInventory(stack);
                if (leftover.func_190926_b()) {
                    this.targetItemEntity.func_70106_y();
                } else {
                    this.targetItemEntity.func_92058_a(leftover);
                }
                this.targetItemEntity = null;
            } else {
                // Pull the item toward the worker and walk to it
                double dx = this.field_70165_t - this.targetItemEntity.field_70165_t;
                double dy = this.field_70163_u - this.targetItemEntity.field_70163_u;
                double dz = this.field_70161_v - this.targetItemEntity.field_70161_v;
                double len = Math.sqrt(dx*dx + dy*dy + dz*dz);
                if (len > 0) {
                    this.targetItemEntity.field_70159_w = (dx / len) * 0.25;
                    this.targetItemEntity.field_70181_x = 0.1;
                    this.targetItemEntity.field_70179_y = (dz / len) * 0.25;
                    this.targetItemEntity.field_70133_I = true;
                }
                this.func_70661_as().func_75492_a(this.targetItemEntity.field_70165_t, this.targetItemEntity.field_70163_u, this.targetItemEntity.field_70161_v, 1.25D);
            }
            return;
        }

        // Default: Return to Dock
        BlockPos dockPos = station.getRotatedPos(-2, 0, -9, facing);
        // Uses a looser 1.5 squared-distance threshold and speed 1.0, unlike the low-energy walk,
        // which uses 1.0 and 0.8.
        if (this.func_174818_b(dockPos) > 1.5) {
            this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5, 1.0D);
        }
    }

    /** True when some of the stack still fits in the inventory, by insertIntoRobotInventory's rules. */
    private boolean canHold(ItemStack stack) {
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            ItemStack slotStack = this.inventory.func_70301_a(i);
            if (slotStack.func_190926_b() || (slotStack.func_77973_b() == stack.func_77973_b() && slotStack.func_77960_j() == stack.func_77960_j()
                    && slotStack.func_190916_E() < slotStack.func_77976_d())) return true;
        }
        return false;
    }

    /**
     * Walks the slots in order. The first empty slot takes a copy of whatever remains and ends the
     * call, while a slot with the same item and damage and spare room is topped up first. For
     * example, 10 beef with slot 0 at 60 of 64 and slot 1 empty puts 4 into slot 0 and a copy of
     * the other 6 into slot 1. The passed stack is shrunk in place as it goes.
     */
    private ItemStack insertIntoRobotInventory(ItemStack stack) {
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            ItemStack slotStack = this.inventory.func_70301_a(i);
            if (slotStack.func_190926_b()) {
                this.inventory.func_70299_a(i, stack.func_77946_l());
                return ItemStack.field_190927_a;
            }
            if (slotStack.func_77973_b() == stack.func_77973_b() && slotStack.func_77960_j() == stack.func_77960_j()) {
                if (slotStack.func_190916_E() < slotStack.func_77976_d()) {
                    int add = Math.min(stack.func_190916_E(), slotStack.func_77976_d() - slotStack.func_190916_E());
                    slotStack.func_190917_f(add);
                    stack.func_190918_g(add);
                    if (stack.func_190926_b()) return ItemStack.field_190927_a;
                }
            }
        }
        // Returns the same shrunken stack when every slot is full or holds a different item.
        return stack;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        // The station position is restored only when its key exists, so a worker saved without one
        // keeps the unbound default. Slots with no "Slot" key keep their current contents.
        super.func_70037_a(compound);
        if (compound.func_74764_b("StationPos")) {
            // The position comes back from the long that the writer packs with func_177986_g.
            setStationPos(BlockPos.func_177969_a(compound.func_74763_f("StationPos")));
        }
        NBTTagCompound invCompound = compound.func_74775_l("Inventory");
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            if (invCompound.func_74764_b("Slot" + i)) {
                this.inventory.func_70299_a(i, new ItemStack(invCompound.func_74775_l("Slot" + i)));
            }
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        // Always writes the station position, even the unbound default, but writes only non-empty
        // slots, matching the per-key checks in the reader.
        super.func_70014_b(compound);
        compound.func_74772_a("StationPos", getStationPos().func_177986_g());
        NBTTagCompound invCompound = new NBTTagCompound();
        for (int i = 0; i < this.inventory.func_70302_i_(); i++) {
            ItemStack stack = this.inventory.func_70301_a(i);
            if (!stack.func_190926_b()) {
                invCompound.func_74782_a("Slot" + i, stack.func_77955_b(new NBTTagCompound()));
            }
        }
        compound.func_74782_a("Inventory", invCompound);
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // Only main-hand clicks on the side where field_72995_K is false, on a worker bound to a
        // station, open the diagnostics GUI and consume the interaction. Every other case falls
        // through to the parent behaviour.
        if (hand == EnumHand.MAIN_HAND && !this.field_70170_p.field_72995_K) {
            BlockPos stationPos = getStationPos();
            if (!BlockPos.field_177992_a.equals(stationPos)) {
                player.openGui(NorlaRel.instance, GuiProxyHandler.BUTCHER_DIAGNOSTICS_GUI_ID, this.field_70170_p, this.func_145782_y(), 0, 0);
                return true;
            }
        }
        return super.func_184645_a(player, hand);
    }
}
