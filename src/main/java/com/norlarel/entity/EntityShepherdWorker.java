/*
 * Drives a sheep-tending worker mob bound to a shepherd station. On the server, each AI tick
 * checks that the station still exists in the right state and draws energy from it. The worker
 * then either walks to the dock to recharge or, on every sixteenth tick with enough energy, works
 * the pen around the station. Pen work runs in a fixed priority: tag sheep, run a one-time dye
 * quest that recolors them from dyes in the station's adjacent chest, shear, gather loose wool,
 * and finally return to the dock. Wool goes into an eight-slot inventory, saved in NBT with the
 * quest flag and station position. The station position and charging flag are synced to the client
 * for the charging particle and the diagnostics screen.
 */
package com.norlarel.entity;

import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityShepherdStation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityShepherdWorker extends EntityCreature {
    /**
     * Synced from server to client through the data manager. The default origin position
     * registered in func_70088_a means no station is assigned, and both the AI and the interaction
     * handler do nothing in that case.
     */
    private static final DataParameter<BlockPos> STATION_POS = EntityDataManager
            .<BlockPos>func_187226_a(EntityShepherdWorker.class, DataSerializers.field_187200_j);
    /**
     * Set only by the server AI; the client reads it in func_70071_h_ to show charging particles.
     */
    private static final DataParameter<Boolean> CHARGING = EntityDataManager
            .<Boolean>func_187226_a(EntityShepherdWorker.class, DataSerializers.field_187198_h);

    /**
     * Holds sheared and gathered wool, is filled only through insertIntoRobotInventory, and is
     * saved slot by slot in NBT.
     */
    private final InventoryBasic inventory = new InventoryBasic("shepherd_worker_inv", false, 8);
    /**
     * The sheep being walked to for shearing. It is kept across work cycles until it is sheared,
     * dies or turns out to be a child, and it is not saved in NBT.
     */
    private EntitySheep targetSheep = null;
    private EntityItem targetItemEntity = null;
    /**
     * AI ticks left before the next pen work cycle. It is set to 15 after each cycle, so work runs
     * on every sixteenth tick that has enough energy.
     */
    private int workCooldown = 0;
    /**
     * Whether the dye quest has run. While false, the worker neither shears nor gathers wool.
     * Persisted in NBT.
     */
    private boolean hasColoredSheep = false;

    /**
     * Sets the hitbox to 0.6 by 1.8, gives the entity an always-visible custom name and marks it
     * persistent so it does not despawn. The AI stays idle until a station position is set.
     */
    public EntityShepherdWorker(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 1.8F);
        this.func_96094_a("Shepherd Android");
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
        // Max health 20 and base movement speed 0.25. The navigator calls below pass speed
        // multipliers on top of this: 0.8 to the dock when low, 1.25 to sheep and items, and 1.0
        // when idle.
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    public BlockPos getStationPos() { return this.field_70180_af.func_187225_a(STATION_POS); }
    public void setStationPos(BlockPos pos) { this.field_70180_af.func_187227_b(STATION_POS, pos); }
    public boolean isCharging() { return this.field_70180_af.func_187225_a(CHARGING); }
    public void setCharging(boolean charging) { this.field_70180_af.func_187227_b(CHARGING, charging); }
    public InventoryBasic getInventory() { return this.inventory; }
    /**
     * True until the worker has recolored its pen.
     */
    public boolean needsDyesQuest() { return !this.hasColoredSheep; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // On the client only, every 10 ticks of the entity's age while the synced charging flag is
        // set, a redstone particle appears one block above the feet.
        if (this.isCharging() && this.field_70170_p.field_72995_K && this.field_70173_aa % 10 == 0) {
            this.field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.REDSTONE, this.field_70165_t, this.field_70163_u + 1.0D, this.field_70161_v, 0, 1, 0);
        }
    }
    
    /**
     * Returns the opposite of the station block's horizontal facing, or NORTH if the block at the
     * station position is not a shepherd station. Every getRotatedPos call in the AI uses this
     * value.
     */
    private net.minecraft.util.EnumFacing getFacing(TileEntityShepherdStation station) {
        net.minecraft.block.state.IBlockState state = field_70170_p.func_180495_p(station.func_174877_v());
        if (state.func_177230_c() instanceof com.norlarel.block.BlockShepherdStation) {
            return state.func_177229_b(net.minecraft.block.BlockHorizontal.field_185512_D).func_176734_d();
        }
        return net.minecraft.util.EnumFacing.NORTH;
    }

    /**
     * Requires at least one dye item of each of the 15 non-white colors somewhere in the chest,
     * matched by dye damage value, and stops at the first missing color. A chest without an item
     * handler counts as having none.
     */
    public boolean hasDyesInChest(net.minecraft.tileentity.TileEntityChest chest) {
        net.minecraftforge.items.IItemHandler handler = chest.getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return false;
        
        for (net.minecraft.item.EnumDyeColor color : net.minecraft.item.EnumDyeColor.values()) {
            if (color == net.minecraft.item.EnumDyeColor.WHITE) continue;
            
            int dyeMeta = color.func_176767_b();
            boolean found = false;
            
            for (int i = 0; i < handler.getSlots(); i++) {
                net.minecraft.item.ItemStack stack = handler.getStackInSlot(i);
                if (!stack.func_190926_b() && stack.func_77973_b() == net.minecraft.init.Items.field_151100_aR && stack.func_77960_j() == dyeMeta) {
                    if (stack.func_190916_E() >= 1) {
                        found = true;
                        break;
                    }
                }
            }
            
            if (!found) return false;
        }
        return true;
    }

    /**
     * Takes exactly one dye of each non-white color from the first slot that holds it. It is
     * called only after hasDyesInChest returned true; a color that is not found is skipped.
     */
    private void consumeDyesFromChest(net.minecraft.tileentity.TileEntityChest chest) {
        net.minecraftforge.items.IItemHandler handler = chest.getCapability(net.minecraftforge.items.CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        if (handler == null) return;
        
        for (net.minecraft.item.EnumDyeColor color : net.minecraft.item.EnumDyeColor.values()) {
            if (color == net.minecraft.item.EnumDyeColor.WHITE) continue;
            
            int dyeMeta = color.func_176767_b();
            for (int i = 0; i < handler.getSlots(); i++) {
                net.minecraft.item.ItemStack stack = handler.getStackInSlot(i);
                if (!stack.func_190926_b() && stack.func_77973_b() == net.minecraft.init.Items.field_151100_aR && stack.func_77960_j() == dyeMeta) {
                    handler.extractItem(i, 1, false);
                    break;
                }
            }
        }
    }

    @Override
    protected void func_70619_bc() {
        // AI work runs only on the server; the client sees only the synced flags.
        if (this.field_70170_p.field_72995_K) return;
        
        BlockPos stationPos = getStationPos();
        if (BlockPos.field_177992_a.equals(stationPos)) return;
        
        net.minecraft.tileentity.TileEntity te = this.field_70170_p.func_175625_s(stationPos);
        // The worker removes itself when the station's tile entity is gone or is of another type.
        if (!(te instanceof TileEntityShepherdStation)) {
            this.func_70106_y();
            return;
        }
        
        TileEntityShepherdStation station = (TileEntityShepherdStation) te;
        // Any station state other than 2 also removes the worker, so it exists only while the
        // station stays in that state.
        if (station.getState() != 2) {
            this.func_70106_y();
            return;
        }

        // Charging Logic
        if (station.getEnergyStorage().getEnergyStored() < 20) {
            // Below 20 stored energy the worker stops everything, including the cooldown
            // countdown. It walks to the dock at 0.8 speed until it is within one block (squared
            // distance 1).
            setCharging(false);
            net.minecraft.util.math.BlockPos dockPos = station.getRotatedPos(-2, 0, -11, getFacing(station));
            if (this.func_174818_b(dockPos) > 1.0D) {
                this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5D, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5D, 0.8D);
            }
            return; // Resting
        }

        // Check if we are at the dock while working
        net.minecraft.util.EnumFacing facing = getFacing(station);
        // The dock offset (-2, 0, -11) is repeated for resting, charging and idling, and the three
        // must stay equal or the worker would rest at one spot and charge at another.
        net.minecraft.util.math.BlockPos chargeSpot = station.getRotatedPos(-2, 0, -11, facing);
        // Both branches draw energy on every call that reaches this point, including calls the
        // cooldown then skips: 5 per tick at the dock and 20 away from it.
        if (this.func_174818_b(chargeSpot) <= 1.0D) {
            setCharging(true);
            station.getEnergyStorage().extractEnergy(5, false); // idle at the dock, so the station recharges
        } else {
            // Slowly drain energy while working if not at dock
            setCharging(false);
            station.getEnergyStorage().extractEnergy(20, false);
        }

        // Example: after a cycle sets 15, the next 15 calls count down to 0 and return, and the
        // 16th runs the pen work.
        if (this.workCooldown > 0) {
            this.workCooldown--;
            return;
        }
        this.workCooldown = 15;

        // Define Pen Area relative to station
        net.minecraft.util.math.BlockPos pen1 = station.getRotatedPos(-7, -1, -15, facing);
        net.minecraft.util.math.BlockPos pen2 = station.getRotatedPos(6, 2, -2, facing);
        net.minecraft.util.math.AxisAlignedBB box = new net.minecraft.util.math.AxisAlignedBB(pen1, pen2).func_72321_a(1.0D, 1.0D, 1.0D);

        java.util.List<EntitySheep> sheeps = this.field_70170_p.func_72872_a(EntitySheep.class, box);
        for (EntitySheep sh : sheeps) {
            // Every sheep found in the pen gets the protection tag, which this code never removes.
            // Only tagged sheep are recolored or sheared.
            if (!sh.func_184216_O().contains("da_protected_sheep")) {
                sh.func_184211_a("da_protected_sheep");
            }
        }

        // Quest Logic
        if (!this.hasColoredSheep) {
            net.minecraft.tileentity.TileEntityChest chest = station.getAdjacentChest();
            // The quest consumes dyes only when all 15 colors are present, then returns so
            // shearing begins on the next cycle. If the chest is missing or lacks a color, it
            // retries each cycle.
            if (chest != null && hasDyesInChest(chest)) {
                consumeDyesFromChest(chest);
                int dyeIdx = 0;
                List<net.minecraft.item.EnumDyeColor> targetColors = new ArrayList<>();
                for (net.minecraft.item.EnumDyeColor c : net.minecraft.item.EnumDyeColor.values()) {
                    if (c != net.minecraft.item.EnumDyeColor.WHITE) targetColors.add(c);
                }

                // Sheep take the non-white colors in enum order, one each, in search-list order.
                // Example: with 17 sheep, the first 15 get one color each and the last two are
                // dyed white.
                for (EntitySheep sh : sheeps) {
                    if (sh.func_184216_O().contains("da_protected_sheep")) {
                        if (dyeIdx < targetColors.size()) {
                            sh.func_175512_b(targetColors.get(dyeIdx));
                            dyeIdx++;
                        } else {
                            sh.func_175512_b(net.minecraft.item.EnumDyeColor.WHITE);
                        }
                    }
                }
                // The flag is saved in NBT and never reset here, so the quest runs once per
                // worker. Recoloring also costs 1000 energy.
                this.hasColoredSheep = true;
                station.getEnergyStorage().extractEnergy(1000, false);
                
                // Notice
                if (this.field_70170_p instanceof net.minecraft.world.WorldServer) {
                    ((net.minecraft.world.WorldServer)this.field_70170_p).func_175739_a(
                        net.minecraft.util.EnumParticleTypes.VILLAGER_HAPPY, 
                        this.field_70165_t, this.field_70163_u + 1.5D, this.field_70161_v, 
                        20, 0.5D, 0.5D, 0.5D, 0.1D);
                }
            }
            return;
        }

        if (this.hasColoredSheep) {
            // A remembered target is dropped once it is dead, already sheared or a child, and is
            // replaced by the first tagged, adult, unsheared sheep in the pen list.
            if (targetSheep != null && (targetSheep.field_70128_L || targetSheep.func_70892_o() || targetSheep.func_70631_g_())) {
                targetSheep = null;
            }

            if (targetSheep == null) {
                for (EntitySheep sh : sheeps) {
                    if (sh.func_184216_O().contains("da_protected_sheep") && !sh.func_70631_g_() && !sh.func_70892_o()) {
                        targetSheep = sh;
                        break;
                    }
                }
            }

            if (targetSheep != null) {
                double distSq = this.func_70068_e(targetSheep);
                // A squared distance under 3 is about 1.73 blocks. Farther sheep are walked to at
                // speed 1.25 and checked again on the next cycle.
                if (distSq < 3.0D) { // Close enough to shear
                    targetSheep.func_70893_e(true);
                    net.minecraft.item.EnumDyeColor color = targetSheep.func_175509_cj();
                    // nextInt(3) yields 0 to 2, so each shearing gives 1 to 3 wool whose metadata
                    // matches the fleece color.
                    int count = 1 + this.field_70170_p.field_73012_v.nextInt(3);
                    net.minecraft.item.ItemStack woolDrop = new net.minecraft.item.ItemStack(net.minecraft.init.Blocks.field_150325_L, count, color.func_176765_a());

                    // Wool that no slot takes falls off the sheep, as it does from shears.
                    targetSheep.func_70099_a(insertIntoRobotInventory(woolDrop), 1.0F);
                    
                    this.field_70170_p.func_184133_a(null, this.func_180425_c(), net.minecraft.init.SoundEvents.field_187763_eJ, net.minecraft.util.SoundCategory.PLAYERS, 1.0F, 1.0F);
                    // Each shearing costs 50 energy on top of the per-tick drain.
                    station.getEnergyStorage().extractEnergy(50, false);
                    
                    if (this.field_70170_p instanceof net.minecraft.world.WorldServer) {
                        ((net.minecraft.world.WorldServer)this.field_70170_p).func_175739_a(
                            net.minecraft.util.EnumParticleTypes.CLOUD, 
                            targetSheep.field_70165_t, targetSheep.field_70163_u + 0.5D, targetSheep.field_70161_v, 
                            5, 0.1D, 0.1D, 0.1D, 0.0D);
                    }
                    // Cleared so the next cycle picks a fresh sheep; the one just sheared fails
                    // the filter above.
                    targetSheep = null;
                } else {
                    this.func_70661_as().func_75492_a(targetSheep.field_70165_t, targetSheep.field_70163_u, targetSheep.field_70161_v, 1.25D);
                }
                // While a target exists, gathering and idling are skipped. Once every tagged sheep
                // is sheared or a child, control falls through to gathering wool.
                return;
            }
        }

        // 2. Item Pickup (Wool)
        java.util.List<EntityItem> drops = this.field_70170_p.func_72872_a(EntityItem.class, box);
        EntityItem closestItem = null;
        double minDist = Double.MAX_VALUE;
        // Picks the closest live item whose item maps to the wool block and still fits, measured
        // with func_70068_e.
        for (EntityItem item : drops) {
            if (item.func_70089_S() && canHold(item.func_92059_d()) && net.minecraft.block.Block.func_149634_a(item.func_92059_d().func_77973_b()) == net.minecraft.init.Blocks.field_150325_L) {
                double dist = this.func_70068_e(item);
                if (dist < minDist) {
                    minDist = dist;
                    closestItem = item;
                }
            }
        }

        if (closestItem != null) {
            this.targetItemEntity = closestItem;
            double distSq = this.func_70068_e(targetItemEntity);
            // Within squared distance 4 (2 blocks), the stack is merged into the inventory. The
            // item entity is removed if everything fitted; otherwise it keeps the remainder.
            if (distSq < 4.0D) {
                ItemStack stack = targetItemEntity.func_92059_d();
                ItemStack leftover = insertIntoRobotInventory(stack);
                if (leftover.func_190926_b()) {
                    targetItemEntity.func_70106_y();
                } else {
                    targetItemEntity.func_92058_a(leftover);
                }
                targetItemEntity = null;
            } else {
                // The vector points from the item to the worker. Each cycle the item gets a
                // horizontal push of 0.25 along it plus 0.1 upward, so it slides toward the worker
                // as the worker walks to it. Because len includes dy, a height difference shortens
                // the horizontal push. Example: an item 3 blocks east gives dx = -3, len = 3 and a
                // push of -0.25 on the x axis.
                double dx = this.field_70165_t - targetItemEntity.field_70165_t;
                double dy = this.field_70163_u - targetItemEntity.field_70163_u;
                double dz = this.field_70161_v - targetItemEntity.field_70161_v;
                double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // A zero length would divide by zero, so an item exactly at the worker's position
                // is not pushed.
                if (len > 0.0D) {
                    targetItemEntity.field_70159_w = dx / len * 0.25D;
                    targetItemEntity.field_70181_x = 0.1D;
                    targetItemEntity.field_70179_y = dz / len * 0.25D;
                    targetItemEntity.field_70133_I = true;
                }
                this.func_70661_as().func_75492_a(targetItemEntity.field_70165_t, targetItemEntity.field_70163_u, targetItemEntity.field_70161_v, 1.25D);
            }
            return;
        }

        // 3. Idle: Stay near station
        net.minecraft.util.math.BlockPos dockPos = station.getRotatedPos(-2, 0, -11, facing);
        // With nothing else to do, the worker returns at normal speed to within about 1.22 blocks
        // (squared distance 1.5) of the dock.
        if (this.func_174818_b(dockPos) > 1.5D) {
            this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5D, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5D, 1.0D);
        }
    }

    /** True when some of the stack still fits in the inventory, by insertIntoRobotInventory's rules. */
    private boolean canHold(net.minecraft.item.ItemStack stack) {
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            net.minecraft.item.ItemStack s = inventory.func_70301_a(i);
            // Example: eight full slots of white wool give false for red wool, and also for white
            // wool, since every matching stack is at its limit.
            if (s.func_190926_b() || (s.func_77973_b() == stack.func_77973_b() && s.func_77960_j() == stack.func_77960_j() && s.func_190916_E() < s.func_77976_d())) return true;
        }
        return false;
    }

    /**
     * Fills slots in index order. A stack with the same item and metadata that is below its limit
     * absorbs what it can, shrinking the input, and the first empty slot takes a copy of whatever
     * remains. Returns EMPTY once everything is placed, otherwise the same, now smaller, input
     * stack. Example: 3 red wool with slot 0 holding 63 red moves 1 there, then an empty slot 1
     * takes the other 2.
     */
    private net.minecraft.item.ItemStack insertIntoRobotInventory(net.minecraft.item.ItemStack stack) {
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            net.minecraft.item.ItemStack s = inventory.func_70301_a(i);
            if (s.func_190926_b()) {
                inventory.func_70299_a(i, stack.func_77946_l());
                return net.minecraft.item.ItemStack.field_190927_a;
            } else if (s.func_77973_b() == stack.func_77973_b() && s.func_77960_j() == stack.func_77960_j()) {
                if (s.func_190916_E() < s.func_77976_d()) {
                    int space = s.func_77976_d() - s.func_190916_E();
                    int move = Math.min(stack.func_190916_E(), space);
                    s.func_190917_f(move);
                    stack.func_190918_g(move);
                    if (stack.func_190926_b()) return net.minecraft.item.ItemStack.field_190927_a;
                }
            }
        }
        return stack;
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // The station position is stored as a packed long. Without the key, the origin default
        // remains and the worker stays unassigned.
        if (compound.func_74764_b("StationPos")) {
            this.setStationPos(BlockPos.func_177969_a(compound.func_74763_f("StationPos")));
        }
        this.hasColoredSheep = compound.func_74767_n("HasColoredSheep");
        // A missing Inventory tag reads as an empty compound, so no slots load; slots without a
        // Slot key keep their current contents.
        NBTTagCompound invCompound = compound.func_74775_l("Inventory");
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            if (invCompound.func_74764_b("Slot" + i)) {
                inventory.func_70299_a(i, new ItemStack(invCompound.func_74775_l("Slot" + i)));
            }
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // Always written, even when it is the origin default, which reads back as an unassigned
        // worker.
        compound.func_74772_a("StationPos", this.getStationPos().func_177986_g());
        compound.func_74757_a("HasColoredSheep", this.hasColoredSheep);
        NBTTagCompound invCompound = new NBTTagCompound();
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack s = inventory.func_70301_a(i);
            // Empty slots are omitted, which matches the key check on read.
            if (!s.func_190926_b()) invCompound.func_74782_a("Slot" + i, s.func_77955_b(new NBTTagCompound()));
        }
        compound.func_74782_a("Inventory", invCompound);
    }

    @Override
    public boolean func_184645_a(net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.EnumHand hand) {
        // Only a main-hand click, handled on the server, on an assigned worker opens the
        // diagnostics GUI, with the entity id passed as the first coordinate. Any other click
        // falls back to the default interaction.
        if (hand == net.minecraft.util.EnumHand.MAIN_HAND && !this.field_70170_p.field_72995_K) {
            BlockPos stationPos = getStationPos();
            if (!BlockPos.field_177992_a.equals(stationPos)) {
                player.openGui(com.norlarel.NorlaRel.instance, GuiProxyHandler.SHEPHERD_DIAGNOSTICS_GUI_ID, this.field_70170_p, this.func_145782_y(), 0, 0);
                return true;
            }
        }
        return super.func_184645_a(player, hand);
    }
}
