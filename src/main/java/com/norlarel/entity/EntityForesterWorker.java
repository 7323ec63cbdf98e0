/*
 * Runs a worker creature bound to a forester station block. Each tick it checks that the station
 * still stands, draws energy from the station's storage, and on every 30th powered tick calls
 * manageForestry. manageForestry holds at most one target at a time: a log at the station's spots,
 * loot on the ground, a soil spot to plant (only while a sapling is at hand), or the dock. Later
 * calls walk to that target and act on it. executeForestryAction fells a connected trunk or plants
 * a sapling, sending drops to the eight-slot inventory first and then to the station's adjacent
 * chest. Station position and the charging flag live in fields mirrored into synced data
 * parameters, and the station position and inventory are saved to NBT.
 */
package com.norlarel.entity;

import com.norlarel.NorlaRel;
import com.norlarel.block.BlockForesterStation;
import com.norlarel.proxy.GuiProxyHandler;
import com.norlarel.tileentity.TileEntityForesterStation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLeaves;
import net.minecraft.block.BlockLog;
import net.minecraft.block.BlockSapling;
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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Worker creature whose work state, meaning the station position, the charging flag, the current
 * target and an eight-slot inventory, is driven by func_70071_h_ and manageForestry on the side
 * where field_72995_K is false.
 */
public class EntityForesterWorker extends EntityCreature 
{
	/**
	 * BlockPos.field_177992_a is the "no station" value for this parameter, and getStationPos
	 * turns it back into null when reading.
	 */
	private static final DataParameter<BlockPos> STATION_POS = EntityDataManager.<BlockPos>func_187226_a(EntityForesterWorker.class, DataSerializers.field_187200_j);
	private static final DataParameter<Boolean> CHARGING = EntityDataManager.<Boolean>func_187226_a(EntityForesterWorker.class, DataSerializers.field_187198_h);
	
	/**
	 * These fields are the working copies on the side where field_72995_K is false. Each tick
	 * copies them into STATION_POS and CHARGING, so a direct assignment reaches the synced value
	 * on the next tick.
	 */
	private BlockPos stationPos = null;
	private boolean isCharging = false;
	
	/**
	 * Every helper that touches the inventory scans it from slot 0 upward, so lower slots always
	 * fill and drain first.
	 */
	private final InventoryBasic inventory = new InventoryBasic("ForesterWorkerInventory", false, 8);
	
	/**
	 * Counts only powered ticks with a live station, because the earlier returns in func_70071_h_
	 * skip the increment.
	 */
	private int actionTimer = 0;
	/**
	 * manageForestry sets one of these two only when both are null, and returns right after, so at
	 * most one target is held at a time.
	 */
	private BlockPos targetCropPos = null;
	private EntityItem targetItemEntity = null;

	public EntityForesterWorker(World worldIn) {
		super(worldIn);
		this.func_70105_a(0.6F, 1.8F);
		this.field_70728_aV = 0;
		this.func_110163_bv();
	}
	
	/**
	 * Registers both synced parameters with their starting values: the no-station position and
	 * false.
	 */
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

	public InventoryBasic getInventory() {
		return this.inventory;
	}

	/**
	 * When field_72995_K is set, the value comes from the synced parameter. Otherwise it comes
	 * from the field. Either way, no station reads as null.
	 */
	public BlockPos getStationPos() {
		if (this.field_70170_p.field_72995_K) {
			BlockPos pos = this.field_70180_af.func_187225_a(STATION_POS);
			return BlockPos.field_177992_a.equals(pos) ? null : pos;
		}
		return this.stationPos;
	}

	/**
	 * The synced parameter cannot hold null, so null is stored as BlockPos.field_177992_a to keep
	 * it in step with the field.
	 */
	public void setStationPos(BlockPos pos) {
		this.stationPos = pos;
		this.field_70180_af.func_187227_b(STATION_POS, pos == null ? BlockPos.field_177992_a : pos);
	}

	public boolean isCharging() {
		if (this.field_70170_p.field_72995_K) return this.field_70180_af.func_187225_a(CHARGING);
		return this.isCharging;
	}

	public void setCharging(boolean charging) {
		this.isCharging = charging;
		this.field_70180_af.func_187227_b(CHARGING, charging);
	}
	
	/**
	 * True only when a station position is known, the tile entity there is a
	 * TileEntityForesterStation, and its storage holds more than 0 energy. It uses getStationPos,
	 * so it gives the same answer on either side.
	 */
	public boolean hasPower() {
		BlockPos stationPos = this.getStationPos();
		if (stationPos == null || this.field_70170_p == null) return false;
		
		TileEntity te = this.field_70170_p.func_175625_s(stationPos);
		if (te instanceof TileEntityForesterStation) {
			return ((TileEntityForesterStation)te).getEnergyStorage().getEnergyStored() > 0;
		}
		return false;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		
		// Everything below runs only when field_72995_K is false, so targeting, energy drain and
		// block changes all happen on that side alone.
		if (this.field_70170_p.field_72995_K) return;
		
		// Every tenth tick while a block target is held, leaves in the 27 positions from dx -1..1,
		// dy 0..2, dz -1..1 around the worker's block are broken with drops. This runs before the
		// station and power checks, so it also happens while unpowered.
		if (this.field_70173_aa % 10 == 0 && this.targetCropPos != null) {
			BlockPos workerPos = this.func_180425_c();
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = 0; dy <= 2; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						BlockPos checkPos = workerPos.func_177982_a(dx, dy, dz);
						IBlockState state = this.field_70170_p.func_180495_p(checkPos);
						if (state.func_177230_c() instanceof BlockLeaves) {
							// Drop apples/saplings into the world for pickup
							this.field_70170_p.func_175655_b(checkPos, true);
						}
					}
				}
			}
		}
		
		// Pushing both fields every tick keeps the synced values current even though
		// manageForestry assigns isCharging directly.
		this.field_70180_af.func_187227_b(STATION_POS, this.stationPos == null ? BlockPos.field_177992_a : this.stationPos);
		this.field_70180_af.func_187227_b(CHARGING, this.isCharging);
		
		// A missing station position, or the station block replaced by Blocks.field_150350_a, ends
		// the worker through func_70106_y before any energy is drawn.
		if (this.stationPos == null || this.field_70170_p.func_180495_p(this.stationPos).func_177230_c() == Blocks.field_150350_a) {
			this.func_70106_y();
			return;
		}
		
		// Returning here also skips the actionTimer increment, so the 30-tick cadence pauses until
		// the station has energy again.
		if (!this.hasPower()) {
			this.func_70661_as().func_75499_g(); // Stop without power
			this.field_70159_w = 0; this.field_70179_y = 0;
			return;
		}
		
		// DRAIN POWER PER TICK
		TileEntity te = this.field_70170_p.func_175625_s(this.stationPos);
		if (te instanceof TileEntityForesterStation) {
			TileEntityForesterStation station = (TileEntityForesterStation) te;
			
			// Idle at the dock costs 5FE/tick, 20FE otherwise. The dock is rotated like the one it walks to.
			BlockPos dockPos = station.getRotatedPos(-2, 0, -9, this.field_70170_p.func_180495_p(this.stationPos).func_177229_b(BlockForesterStation.FACING).func_176734_d());
			// Idle means no target and a squared distance under 2.0 from the dock's block corner.
			// For example, a worker waiting at the dock takes 5 per tick, or 100 over 20 ticks,
			// and a worker with any target takes 20.
			boolean isIdle = targetCropPos == null && targetItemEntity == null && 
					this.func_70092_e(dockPos.func_177958_n(), dockPos.func_177956_o(), dockPos.func_177952_p()) < 2.0;
			
			station.getEnergyStorage().extractEnergy(isIdle ? 5 : 20, false);
		}
		
		// MANAGE FORESTRY
		this.actionTimer++;
		// With the counter starting at 0, manageForestry first runs on the 30th powered tick, then
		// on the 60th, and so on.
		if (this.actionTimer % 30 == 0) {
			this.manageForestry();
		}
	}

	/**
	 * Each call either picks a new target, when none is held, or advances the held one. The search
	 * order is logs, then loot, then a plant spot, then loot again, then the dock. The first
	 * success sets a target and returns.
	 */
	private void manageForestry()
	{
		if (this.stationPos == null) return;
		TileEntity te = this.field_70170_p.func_175625_s(this.stationPos);
		if (!(te instanceof TileEntityForesterStation)) return;
		TileEntityForesterStation station = (TileEntityForesterStation) te;

	    IBlockState stationState = this.field_70170_p.func_180495_p(this.stationPos);
	    if (!(stationState.func_177230_c() instanceof BlockForesterStation)) return;
	    // Every offset passed to getRotatedPos below uses this facing, which is derived from the
	    // station's FACING through func_176734_d. So all spots turn with the station's placement.
	    EnumFacing facing = stationState.func_177229_b(BlockForesterStation.FACING).func_176734_d();

	    // An item target whose entity is gone is dropped here, so the same call can search again.
	    if (this.targetItemEntity != null && (this.targetItemEntity.field_70128_L || !this.targetItemEntity.func_70089_S())) {
	        this.targetItemEntity = null;
	    }

	    if (this.targetCropPos == null && this.targetItemEntity == null) {
	    	BlockPos treeToHarvest = null;
	    	
	    	// Mode 2 scans a 3x3 grid at x 1..3, z -7..-5. Other modes check three single spots at
	    	// x 2. The x loop is outer, so the lowest x wins.
	    	if (station.getSelectedCrop() == 2) {
	    		for (int x = 1; x <= 3; x++) {
	    			for (int z = -7; z <= -5; z++) {
	    				BlockPos checkPos = station.getRotatedPos(x, 0, z, facing);
	    				IBlockState state = this.field_70170_p.func_180495_p(checkPos);
	    				if (isWoodLog(state)) {
	    					treeToHarvest = checkPos;
	    					break;
	    				}
	    			}
	    			if (treeToHarvest != null) break;
	    		}
	    	} else {
		    	// The three single spots are checked in the order z -9, -6, -3, and the first log
		    	// found is chosen.
		    	int[] zOffsets = {-9, -6, -3}; 
				for (int zOffset : zOffsets) {
					BlockPos checkPos = station.getRotatedPos(2, 0, zOffset, facing);
					IBlockState state = this.field_70170_p.func_180495_p(checkPos);
					if (isWoodLog(state)) {
						treeToHarvest = checkPos;
						break;
					}
				}
	    	}

	        // Choosing a target clears charging and starts a path to the block centre at speed
	        // 1.25. The chop itself waits for a later call once the worker is in range.
	        if (treeToHarvest != null) {
	            this.targetCropPos = treeToHarvest;
	            this.isCharging = false;
	            this.func_70661_as().func_75492_a(this.targetCropPos.func_177958_n() + 0.5, this.targetCropPos.func_177956_o(), this.targetCropPos.func_177952_p() + 0.5, 1.25D);
	            return;
	        }

	        BlockPos myPos = this.func_180425_c();
	        // The loot search box reaches 15 blocks each way horizontally and 5 vertically around
	        // the worker. Loot that no slot can take is passed over.
	        List<EntityItem> items = this.field_70170_p.func_72872_a(EntityItem.class, new AxisAlignedBB(
	        		myPos.func_177958_n() - 15, myPos.func_177956_o() - 5, myPos.func_177952_p() - 15,
	        		myPos.func_177958_n() + 15, myPos.func_177956_o() + 5, myPos.func_177952_p() + 15));
	        
	        EntityItem closestItem = null;
	        double minDist = Double.MAX_VALUE;
	        // The strict less-than keeps the first item in list order when two are equally near.
	        for (EntityItem item : items) {
	            if (item.func_70089_S() && isLootItem(item.func_92059_d()) && canHold(item.func_92059_d())) {
	                double dist = this.func_70068_e(item);
	                if (dist < minDist) {
	                    minDist = dist;
	                    closestItem = item;
	                }
	            }
	        }

	        if (closestItem != null) {
	            this.targetItemEntity = closestItem;
	            this.isCharging = false;
	            this.func_70661_as().func_75492_a(this.targetItemEntity.field_70165_t, this.targetItemEntity.field_70163_u, this.targetItemEntity.field_70161_v, 1.25D);
	            return;
	        }

	        BlockPos spotToPlant = null;
	        int cropMode = station.getSelectedCrop();

	        // Mode 2 plants in the 3x3 grid, mode 1 in a 2x2 grid at x 1..2, z -7..-6, and other
	        // modes at the three single spots. A spot must pass the world check and sit on soil,
	        // and is taken only while a sapling is at hand.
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
	            int[] zOffsets = {-9, -6, -3}; 
	            for (int zOffset : zOffsets) {
	                BlockPos checkPos = station.getRotatedPos(2, 0, zOffset, facing);
	                if (this.field_70170_p.func_175623_d(checkPos) && isSoil(this.field_70170_p.func_180495_p(checkPos.func_177977_b()))) {
	                    spotToPlant = checkPos;
	                    break;
	                }
	            }
	        }

	        // A free soil spot alone is not enough. If hasSapling finds none in the inventory or
	        // chest, the search goes on to the loot scan and the dock.
	        if (spotToPlant != null && hasSapling(station.getAdjacentChest())) {
	            this.targetCropPos = spotToPlant;
	            this.isCharging = false;
	            this.func_70661_as().func_75492_a(this.targetCropPos.func_177958_n() + 0.5, this.targetCropPos.func_177956_o(), this.targetCropPos.func_177952_p() + 0.5, 1.25D);
	            return;
	        }

	        BlockPos myPos2 = this.func_180425_c();
	        List<EntityItem> items2 = this.field_70170_p.func_72872_a(EntityItem.class, new AxisAlignedBB(
	        		myPos2.func_177958_n() - 15, myPos2.func_177956_o() - 5, myPos2.func_177952_p() - 15,
	        		myPos2.func_177958_n() + 15, myPos2.func_177956_o() + 5, myPos2.func_177952_p() + 15));
	        
	        EntityItem closestItem2 = null;
	        double minDist2 = Double.MAX_VALUE;
	        for (EntityItem item : items2) {
	            if (item.func_70089_S() && isLootItem(item.func_92059_d()) && canHold(item.func_92059_d())) {
	                double dist = this.func_70068_e(item);
	                if (dist < minDist2) {
	                    minDist2 = dist;
	                    closestItem2 = item;
	                }
	            }
	        }

	        if (closestItem2 != null) {
	            this.targetItemEntity = closestItem2;
	            this.isCharging = false;
	            this.func_70661_as().func_75492_a(this.targetItemEntity.field_70165_t, this.targetItemEntity.field_70163_u, this.targetItemEntity.field_70161_v, 1.25D);
	            return;
	        }

	        // The dock sits at offset (-2, 0, -9). Beyond a squared distance of 1.5 from it, the
	        // worker walks there at the slower speed 1.0. Otherwise it is marked charging, and
	        // this is the only place that sets charging true.
	        BlockPos dockPos = station.getRotatedPos(-2, 0, -9, facing);
	        if (this.func_174818_b(dockPos) > 1.5) {
	            this.isCharging = false;
	            this.func_70661_as().func_75492_a(dockPos.func_177958_n() + 0.5, dockPos.func_177956_o(), dockPos.func_177952_p() + 0.5, 1.0D);
	        } else {
	            this.isCharging = true;
	        }
	        
	    } else if (this.targetItemEntity != null) {
	        double distSq = this.func_70068_e(targetItemEntity);
	        
	        // 12.25 is 3.5 squared, so an item is taken once within 3.5 blocks. Any leftover is
	        // written back into the item entity, and the target is cleared either way, so a new
	        // search follows.
	        if (distSq < 12.25) {
	            ItemStack stack = targetItemEntity.func_92059_d();
	            ItemStack leftover = insertIntoRobotInventory(stack);
	            if (leftover.func_190926_b()) {
	                targetItemEntity.func_70106_y();
	            } else {
	                targetItemEntity.func_92058_a(leftover);
	            }
	            this.targetItemEntity = null; 
	        } 
	        else {
	            // The item is pushed toward the worker. The worker-minus-item vector is divided by
	            // its full 3D length, and only x and z are used, scaled to 0.25, with a fixed 0.1
	            // upward. Example: item 4 blocks east on the same y and z gives dx -4, len 4, x
	            // motion -0.25. The len check avoids dividing by zero.
	            double dx = this.field_70165_t - targetItemEntity.field_70165_t;
	            double dy = this.field_70163_u - targetItemEntity.field_70163_u;
	            double dz = this.field_70161_v - targetItemEntity.field_70161_v;
	            
	            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
	            if (len > 0.0) {
	                targetItemEntity.field_70159_w = (dx / len) * 0.25D;
	                targetItemEntity.field_70181_x = 0.1D; 
	                targetItemEntity.field_70179_y = (dz / len) * 0.25D;
	                targetItemEntity.field_70133_I = true;
	            }
	            
	            if (this.field_70170_p instanceof WorldServer) {
	                ((WorldServer)this.field_70170_p).func_175739_a(EnumParticleTypes.PORTAL, 
	                        targetItemEntity.field_70165_t, targetItemEntity.field_70163_u + 0.2D, targetItemEntity.field_70161_v, 
	                        2, 0.0D, 0.0D, 0.0D, 0.0D, new int[0]);
	            }
	            
	            // The worker keeps walking toward the item while the item is pushed toward it, so
	            // the gap closes from both ends across calls.
	            this.func_70661_as().func_75492_a(targetItemEntity.field_70165_t, targetItemEntity.field_70163_u, targetItemEntity.field_70161_v, 1.25D);
	        }
	        
	    } else {
	        // A squared distance under 2.5, about 1.58 blocks, to the block centre triggers the
	        // action. The target is cleared afterwards whatever the action did.
	        double distSq = this.func_70092_e(targetCropPos.func_177958_n() + 0.5, targetCropPos.func_177956_o(), targetCropPos.func_177952_p() + 0.5);
	        if (distSq < 2.5) {
	            executeForestryAction(station);
	            this.targetCropPos = null; 
	        } else {
	            this.func_70661_as().func_75492_a(targetCropPos.func_177958_n() + 0.5, targetCropPos.func_177956_o(), targetCropPos.func_177952_p() + 0.5, 1.25D);
	        }
	    }
	}
	
	/**
	 * Blocks.field_150350_a is never a log, and any BlockLog always is. Other blocks count only if
	 * their item form, with the state's metadata, carries the ore name logWood. Blocks mapping to
	 * Items.field_190931_a or an empty stack are rejected.
	 */
	private boolean isWoodLog(IBlockState state) {
        if (state.func_177230_c() == Blocks.field_150350_a) return false;
        if (state.func_177230_c() instanceof BlockLog) return true;
        
        Item item = Item.func_150898_a(state.func_177230_c());
        if (item == Items.field_190931_a) return false;
        ItemStack stack = new ItemStack(item, 1, state.func_177230_c().func_176201_c(state));
        if (stack.func_190926_b()) return false;
        
        for (int id : OreDictionary.getOreIDs(stack)) {
            if ("logWood".equals(OreDictionary.getOreName(id))) return true;
        }
        return false;
    }
	
    /**
     * A stack counts when its block form is a BlockSapling or it carries the ore name treeSapling.
     * Empty stacks never count.
     */
    private boolean isSapling(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        
        Block block = Block.func_149634_a(stack.func_77973_b());
        if (block instanceof BlockSapling) return true;
        
        for (int id : OreDictionary.getOreIDs(stack)) {
            if ("treeSapling".equals(OreDictionary.getOreName(id))) return true;
        }
        return false;
    }
    
    /**
     * Only these three blocks count. Both the plant-spot search and executeForestryAction require
     * one directly below the spot.
     */
    private boolean isSoil(IBlockState state) {
        Block b = state.func_177230_c();
        return b == Blocks.field_150349_c || b == Blocks.field_150346_d || b == Blocks.field_150458_ak;
    }
    
    /**
     * Loot is two specific items, any sapling, or an item whose block's default state passes
     * isWoodLog.
     */
    private boolean isLootItem(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        Item item = stack.func_77973_b();
        if (item == Items.field_151034_e || item == Items.field_151055_y || isSapling(stack)) return true;
        
        Block block = Block.func_149634_a(item);
        if (block != null && isWoodLog(block.func_176223_P())) return true;
        
        return false;
    }

    /** True when the worker or the chest holds a sapling for executeForestryAction to plant. */
    private boolean hasSapling(TileEntityChest chest) {
        for (int i = 0; i < inventory.func_70302_i_(); i++) if (isSapling(inventory.func_70301_a(i))) return true;
        // A null chest or a null handler ends the chest loop through its loop condition, so only
        // the inventory is checked.
        IItemHandler handler = chest == null ? null : chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        for (int slot = 0; handler != null && slot < handler.getSlots(); slot++) if (isSapling(handler.getStackInSlot(slot))) return true;
        return false;
    }

    /** True when some of the stack still fits in the inventory, by insertIntoRobotInventory's rules. */
    private boolean canHold(ItemStack stack) {
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack invStack = inventory.func_70301_a(i);
            // The incoming count is not weighed. One free unit of room is enough, so
            // insertIntoRobotInventory may still hand back a leftover.
            if (invStack.func_190926_b() || (ItemHandlerHelper.canItemStacksStack(invStack, stack) && invStack.func_190916_E() < invStack.func_77976_d())) return true;
        }
        return false;
    }

    /**
     * Re-reads the block at targetCropPos. A log starts a fell, and an empty spot over soil starts
     * planting. Anything else, such as a block placed there meanwhile, does nothing. The caller
     * clears the target afterwards.
     */
    private void executeForestryAction(TileEntityForesterStation station) {
        IBlockState state = this.field_70170_p.func_180495_p(this.targetCropPos);
        TileEntityChest chest = station.getAdjacentChest(); 

        if (isWoodLog(state)) {
        	// Collect the connected logs breadth-first, at most 128
            List<BlockPos> logs = new ArrayList<>();
            Set<BlockPos> visited = new HashSet<>();
            Queue<BlockPos> queue = new LinkedList<>();
            queue.add(this.targetCropPos);
            // Positions are marked visited when queued, so each is queued at most once. All 26
            // neighbours, diagonals included, are scanned, which pulls in branches joined only at
            // an edge or corner.
            visited.add(this.targetCropPos);

            while (!queue.isEmpty() && logs.size() < 128) {
                BlockPos current = queue.poll();
                // The start position was queued without a log check, so this test is what rejects
                // it when it is not a log.
                if (isWoodLog(this.field_70170_p.func_180495_p(current))) {
                    logs.add(current);
                    for(int dx = -1; dx <= 1; dx++) {
                        for(int dy = -1; dy <= 1; dy++) {
                            for(int dz = -1; dz <= 1; dz++) {
                                if (dx == 0 && dy == 0 && dz == 0) continue;
                                BlockPos neighbor = current.func_177982_a(dx, dy, dz);
                                if (!visited.contains(neighbor)) {
                                    visited.add(neighbor);
                                    if (isWoodLog(this.field_70170_p.func_180495_p(neighbor))) {
                                        queue.add(neighbor);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Highest y first, so logs are broken from the top down. List.sort is stable, so logs
            // at the same height keep their breadth-first order.
            logs.sort((p1, p2) -> Integer.compare(p2.func_177956_o(), p1.func_177956_o()));

            int blocksChopped = 0;
            for (BlockPos logPos : logs) {
                IBlockState logState = this.field_70170_p.func_180495_p(logPos);
                if (isWoodLog(logState)) {
                    // Drops are read with fortune 0 before func_175698_g changes the block,
                    // because the state is still needed to compute them.
                    List<ItemStack> drops = logState.func_177230_c().getDrops(this.field_70170_p, logPos, logState, 0);
                    
                    this.field_70170_p.func_175698_g(logPos); 
                    
                    // Occasional chopping sound and a particle burst
                    if (this.field_70170_p.field_73012_v.nextFloat() < 0.15F) {
                        this.field_70170_p.func_184133_a(null, logPos, SoundEvents.field_187881_gQ, SoundCategory.BLOCKS, 0.8F, 0.9F);
                    }
                    if (this.field_70170_p instanceof WorldServer) {
                        ((WorldServer)this.field_70170_p).func_175739_a(EnumParticleTypes.BLOCK_DUST, 
                                logPos.func_177958_n() + 0.5D, logPos.func_177956_o() + 0.5D, logPos.func_177952_p() + 0.5D, 
                                5, 0.1D, 0.1D, 0.1D, 0.05D, 
                                Block.func_149682_b(logState.func_177230_c()));
                    }
                    
                    for (ItemStack drop : drops) {
                        ItemStack leftover = insertIntoRobotInventory(drop);
                        // Drops go into the robot inventory first, then the chest. What neither
                        // takes is dropped where the log was.
                        if (!leftover.func_190926_b() && chest != null) {
                            IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                            if (handler != null) {
                                leftover = ItemHandlerHelper.insertItemStacked(handler, leftover, false);
                            }
                        }
                        Block.func_180635_a(this.field_70170_p, logPos, leftover);
                    }
                    blocksChopped++;
                }
            }
            
            // Play a sound on the trunk if anything was chopped
            if (blocksChopped > 0) {
                // One louder sound at the trunk base follows the per-log sounds, and it plays only
                // when at least one log was broken.
                this.field_70170_p.func_184133_a(null, this.targetCropPos, SoundEvents.field_187881_gQ, SoundCategory.BLOCKS, 1.2F, 0.8F);
            }

        } else if (this.field_70170_p.func_175623_d(this.targetCropPos) && isSoil(this.field_70170_p.func_180495_p(this.targetCropPos.func_177977_b()))) {
            // The sapling is looked up in the inventory first, then the chest. Only its item and
            // metadata are used afterwards, to find a matching stack to take one from.
            ItemStack saplingToPlant = ItemStack.field_190927_a;
            
            for (int i = 0; i < inventory.func_70302_i_(); i++) {
                ItemStack stack = inventory.func_70301_a(i);
                if (!stack.func_190926_b() && isSapling(stack)) {
                    saplingToPlant = stack;
                    break;
                }
            }
            if (saplingToPlant.func_190926_b() && chest != null) {
                IItemHandler handler = chest.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
                if (handler != null) {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        ItemStack stack = handler.getStackInSlot(slot);
                        if (!stack.func_190926_b() && isSapling(stack)) {
                            saplingToPlant = stack;
                            break;
                        }
                    }
                }
            }

            if (!saplingToPlant.func_190926_b()) {
                @SuppressWarnings("deprecation")
				Block blockToPlace = Block.func_149634_a(saplingToPlant.func_77973_b());
                
    			@SuppressWarnings("deprecation")
                int meta = saplingToPlant.func_77960_j();
                
                // A sapling is placed only when one unit was actually taken, from the first
                // matching inventory slot or else through one extractItem call on the chest.
                // Matching is by item and metadata only.
                if (blockToPlace != null) {
                    boolean consumed = false;
                    
                    for (int i = 0; i < inventory.func_70302_i_(); i++) {
                        ItemStack stack = inventory.func_70301_a(i);
                        if (!stack.func_190926_b() && stack.func_77973_b() == saplingToPlant.func_77973_b() && stack.func_77960_j() == meta) {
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
                                if (!stack.func_190926_b() && stack.func_77973_b() == saplingToPlant.func_77973_b() && stack.func_77960_j() == meta) {
                                    handler.extractItem(slot, 1, false);
                                    consumed = true;
                                    break;
                                }
                            }
                        }
                    }
                    
                    if (consumed) {
                        @SuppressWarnings("deprecation")
						IBlockState placeState = blockToPlace.func_176203_a(meta);
                        this.field_70170_p.func_180501_a(this.targetCropPos, placeState, 3); 
                        
						this.field_70170_p.func_184133_a(null, this.targetCropPos, SoundEvents.field_187577_bU, SoundCategory.BLOCKS, 1.0F, 1.2F);
                    }
                }
            }
        }
    }    
    
    /**
     * Fills slots in order and returns what is left, or an empty stack when all of it fits. An
     * empty slot takes the whole remainder at once. Example: slot 0 holds 32 of a 64-max item and
     * 40 more arrive. 32 fill slot 0, and the other 8 go into the first empty slot.
     */
    private ItemStack insertIntoRobotInventory(ItemStack stack) {
        ItemStack copy = stack.func_77946_l();
        
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack invStack = inventory.func_70301_a(i);
            
            if (invStack.func_190926_b()) {
                inventory.func_70299_a(i, copy);
                return ItemStack.field_190927_a;
            }
            if (ItemHandlerHelper.canItemStacksStack(invStack, copy)) {
                int toAdd = Math.min(invStack.func_77976_d() - invStack.func_190916_E(), copy.func_190916_E());
                invStack.func_190917_f(toAdd);
                copy.func_190918_g(toAdd);
                if (copy.func_190926_b()) {
                    return ItemStack.field_190927_a;
                }
            }
        }
        return copy; 
    }

	@Override
	public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
		ItemStack stack = player.func_184586_b(hand);
		// Holding Items.field_151057_cb defers to the parent handling. Any other hand opens the
		// diagnostics GUI with this entity's id, only when field_72995_K is false. It returns true
		// on both sides.
		if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151057_cb) return super.func_184645_a(player, hand);
		if (!this.field_70170_p.field_72995_K) player.openGui(NorlaRel.instance, GuiProxyHandler.FORESTER_DIAGNOSTICS_GUI_ID, this.field_70170_p, this.func_145782_y(), 0, 0);
		return true;
	}

	@Override
	public void func_70037_a(NBTTagCompound compound) {
		// The station position is restored only when StationX exists, and it goes straight into
		// the field. The next tick then copies it into the synced parameter.
		super.func_70037_a(compound);
		if (compound.func_74764_b("StationX")) {
			stationPos = new BlockPos(compound.func_74762_e("StationX"), compound.func_74762_e("StationY"), compound.func_74762_e("StationZ"));
		}
		if (compound.func_74764_b("Inventory")) {
			NBTTagList list = compound.func_150295_c("Inventory", 10);
			for (int i = 0; i < list.func_74745_c(); i++) {
				NBTTagCompound itemComp = list.func_150305_b(i);
				int slot = itemComp.func_74762_e("Slot");
				// Slot numbers outside 0..7 are skipped, so stray entries cannot reach past the
				// inventory.
				if (slot >= 0 && slot < inventory.func_70302_i_()) inventory.func_70299_a(slot, new ItemStack(itemComp));
			}
		}
	}

	@Override
	public void func_70014_b(NBTTagCompound compound) {
		// Station keys are written only when a station is set. If they are missing on load,
		// stationPos stays null, and the first tick ends the worker at the station check.
		super.func_70014_b(compound);
		if (stationPos != null) {
			compound.func_74768_a("StationX", stationPos.func_177958_n());
			compound.func_74768_a("StationY", stationPos.func_177956_o());
			compound.func_74768_a("StationZ", stationPos.func_177952_p());
		}
		NBTTagList list = new NBTTagList();
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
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
		// Only DamageSource.field_76380_i reaches the parent handling. Every other source returns
		// false.
		if (source == DamageSource.field_76380_i) return super.func_70097_a(source, amount);
		return false;
	}
}
