/*
 * Turns seeds placed in five tiered slots into energy on each call of func_73660_a and pushes that
 * energy into adjacent blocks. It exposes an eight-slot inventory and an extract-only energy
 * storage as capabilities. Seed slots unlock in order: a slot accepts seeds only once the slot
 * before it holds at least 512, and the highest unlocked non-empty slot sets the output. The inner
 * inventory handler and energy storage both read and write the enclosing instance's energyStored
 * field and slots. Save data keeps full stack counts beside the inventory, the same data goes into
 * the update packet, and some loaded instances are tracked in a static list.
 */
package com.norlarel.tileentity;

import com.norlarel.init.ModItems;
import com.norlarel.util.SeedResolver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class TileEntitySingularityGenerator extends TileEntity implements ITickable {

    /**
     * Energy buffer shared by the tick loop, the energy capability and the NBT code; the tick loop
     * keeps it within 0 to MAX_ENERGY, while setEnergyStored writes its argument as given.
     */
    private int energyStored = 0;
    /**
     * Two billion, just below Integer.MAX_VALUE, so the capped sums in func_73660_a and
     * getPowerGenerationRate fit back into an int.
     */
    private static final int MAX_ENERGY = 2_000_000_000;

    /**
     * Slots 0 to 4 hold seeds of tiers 1 to 5, slot 5 holds speed upgrades, slot 6 capacity
     * upgrades and slot 7 the wireless receiver.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(8) {
        @Override
        public void setSize(int size) {
            // Ignores the requested size and always keeps eight slots, so a caller asking for
            // another size cannot change the fixed slot layout.
            super.setSize(8);
        }

        @Override
        protected void onContentsChanged(int slot) {
            TileEntitySingularityGenerator.this.func_70296_d();
            // Forza l'aggiornamento visuale a tutti i client connessi
            if (TileEntitySingularityGenerator.this.field_145850_b != null && !TileEntitySingularityGenerator.this.field_145850_b.field_72995_K) {
                IBlockState state = TileEntitySingularityGenerator.this.field_145850_b.func_180495_p(TileEntitySingularityGenerator.this.field_174879_c);
                TileEntitySingularityGenerator.this.field_145850_b.func_184138_a(TileEntitySingularityGenerator.this.field_174879_c, state, state, 3);
            }
        }

        @Override
        public int getSlotLimit(int slot) {
            if (slot >= 0 && slot < 5) {
                int capacityUpgrades = TileEntitySingularityGenerator.this.getCapacityUpgradesCount();
                // Doubles per capacity upgrade: with 2 upgrades 64 * (1 << 2) = 256; only 3
                // upgrades reach the 512 that unlocks the next slot.
                return 64 * (1 << capacityUpgrades); // 64, 128, 256, 512
            } else if (slot == 5) {
                return 8; // Speed Upgrades max 8
            } else if (slot == 6) {
                return 3; // Capacity Upgrades max 3
            } else if (slot == 7) {
                return 1; // Wireless Receiver max 1
            }
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            if (slot >= 0 && slot < 5) {
                // A locked slot rejects everything, so seeds must be filled from slot 0 upward.
                if (!isSlotUnlocked(slot)) {
                    return false;
                }
                if (stack.func_77973_b() == ModItems.CREATIVE_TEST_SEED) {
                    return slot == 0;
                }
                // Other seeds need a non-empty essence from SeedResolver and a tier equal to the
                // slot index plus one; a tier of 6 from getSeedTier matches no slot.
                return !SeedResolver.getEssenceForSeed(stack).func_190926_b() && getSeedTier(stack) == slot + 1;
            }
            if (slot == 5) return stack.func_77973_b() == ModItems.SPEED_UPGRADE;
            if (slot == 6) return stack.func_77973_b() == ModItems.CAPACITY_UPGRADE;
            if (slot == 7) return stack.func_77973_b() == ModItems.WIRELESS_RECEIVER;
            return false;
        }

        @Override
        @Nonnull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Blocca l'estrazione dei semi sotto il livello di attivazione
            if (slot >= 0 && slot < 5) {
                // Seed slots below the active slot cannot be emptied, since lowering them would
                // relock the slots above; with active slot 2, slots 0 and 1 return an empty stack
                // while slots 2 to 4 and the upgrade slots extract normally.
                int activeSlot = TileEntitySingularityGenerator.this.getActiveSlot();
                if (activeSlot != -1 && slot < activeSlot) {
                    return ItemStack.field_190927_a;
                }
            }
            return super.extractItem(slot, amount, simulate);
        }
    };

    private final IEnergyStorage energyStorage = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Always refuses input, matching canReceive returning false; the buffer only grows
            // through generation.
            return 0;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // Gives at most what is stored, and only a real, non-zero extraction changes the
            // buffer and calls func_70296_d.
            int toExtract = Math.min(energyStored, maxExtract);
            if (!simulate && toExtract > 0) {
                energyStored -= toExtract;
                func_70296_d();
            }
            return toExtract;
        }

        @Override
        public int getEnergyStored() {
            return energyStored;
        }

        @Override
        public int getMaxEnergyStored() {
            return MAX_ENERGY;
        }

        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            return false;
        }
    };

    public int getEnergyStored() {
        return energyStored;
    }

    public void setEnergyStored(int energy) {
        this.energyStored = energy;
        func_70296_d();
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public int getSpeedUpgradesCount() {
        ItemStack upgradeStack = inventory.getStackInSlot(5);
        if (upgradeStack.func_77973_b() == ModItems.SPEED_UPGRADE) {
            // Capped at 8 to match the slot limit; any other item in the slot counts as zero.
            return Math.min(upgradeStack.func_190916_E(), 8);
        }
        return 0;
    }

    public int getCapacityUpgradesCount() {
        ItemStack upgradeStack = inventory.getStackInSlot(6);
        if (upgradeStack.func_77973_b() == ModItems.CAPACITY_UPGRADE) {
            return Math.min(upgradeStack.func_190916_E(), 3);
        }
        return 0;
    }

    public int getWirelessTransmittersCount() {
        ItemStack upgradeStack = inventory.getStackInSlot(7);
        if (upgradeStack.func_77973_b() == ModItems.WIRELESS_RECEIVER) {
            return Math.min(upgradeStack.func_190916_E(), 1);
        }
        return 0;
    }

    /**
     * Slot 0 is always open; slots 1 to 4 open only when the slot below holds 512 or more, and any
     * other index, including the upgrade slots, reports locked.
     */
    public boolean isSlotUnlocked(int slot) {
        if (slot == 0) return true;
        if (slot >= 0 && slot < 5) {
            ItemStack prevStack = inventory.getStackInSlot(slot - 1);
            return !prevStack.func_190926_b() && prevStack.func_190916_E() >= 512;
        }
        return false;
    }

    /**
     * Scans from slot 4 down; with slots 0 and 1 at 512 and slot 2 empty, slot 2 is unlocked but
     * empty, so the result is 1, and with nothing placed it is -1.
     */
    public int getActiveSlot() {
        for (int i = 4; i >= 0; i--) {
            if (isSlotUnlocked(i) && !inventory.getStackInSlot(i).func_190926_b()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rate per call of func_73660_a is the slot's base power times the stack count times 1.5 to
     * the number of speed upgrades, or 0 when no slot is active.
     */
    public int getPowerGenerationRate() {
        int activeSlot = getActiveSlot();
        if (activeSlot == -1) return 0;

        ItemStack seedStack = inventory.getStackInSlot(activeSlot);

        // Usa il tier dello slot (1-5) come base, così la generazione
        // è uguale per tutti i crop dello stesso slot indipendentemente dallo species tier.
        int tier = activeSlot + 1;
        int basePower;

        // Creative Test Seed has a base power of 1
        if (seedStack.func_77973_b() == com.norlarel.init.ModItems.CREATIVE_TEST_SEED) {
            basePower = 1;
        } else {
            // Potenza base per seme
            switch (tier) {
                case 1: basePower = 10; break;
                case 2: basePower = 55; break;
                case 3: basePower = 300; break;
                case 4: basePower = 1688; break;
                case 5: basePower = 9375; break;
                default: basePower = 10; break;
            }
        }

        // Computed in long so base power times a count of up to 512 cannot overflow before
        // scaling.
        long generated = (long) basePower * seedStack.func_190916_E();

        // Speed Upgrades Multiplier (1.5^x)
        int speedUpgrades = getSpeedUpgradesCount();
        double speedMultiplier = Math.pow(1.5, speedUpgrades);

        // For example, active slot 2 with 100 seeds and 2 speed upgrades gives 300 * 100 = 30000,
        // times 2.25 = 67500.
        return (int) Math.min(MAX_ENERGY, Math.round(generated * speedMultiplier));
    }

    /**
     * Returns 0 for an empty stack, otherwise the first tier that one of three sources yields, in
     * order: crop tier, item tier, registry-name checks.
     */
    public static int getSeedTier(ItemStack seedStack) {
        if (seedStack.func_190926_b()) return 0;

        // Check for Creative Test Seed explicitly
        if (seedStack.func_77973_b() == com.norlarel.init.ModItems.CREATIVE_TEST_SEED) {
            return 1;
        }

        // 1. Try to resolve via getCrop().getTier().getValue()
        try {
            Object crop = seedStack.func_77973_b().getClass().getMethod("getCrop", new Class[0]).invoke(seedStack.func_77973_b());
            if (crop != null) {
                Object tierObj = crop.getClass().getMethod("getTier", new Class[0]).invoke(crop);
                if (tierObj != null) {
                    try {
                        // The getValue result must unbox to int; if that call fails the tier
                        // object is cast to an enum and its ordinal plus one is used, and if the
                        // cast fails too the outer catch moves on to step 2.
                        return (int) tierObj.getClass().getMethod("getValue", new Class[0]).invoke(tierObj);
                    } catch (Exception e) {
                        return ((Enum<?>) tierObj).ordinal() + 1;
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        // 2. Try to resolve via Item.getTier()
        try {
            // A missing method or a result that is not an Integer throws and falls through to the
            // name checks.
            return (int) seedStack.func_77973_b().getClass().getMethod("getTier", new Class[0]).invoke(seedStack.func_77973_b());
        } catch (Exception ex) {
            // Ignore
        }

        // 3. Fallback to heuristics based on the seed's registry name
        String path = seedStack.func_77973_b().getRegistryName() != null ? seedStack.func_77973_b().getRegistryName().func_110623_a().toLowerCase() : "";
        // Checks run from tier 6 down and the first match wins, so a path containing both gold and
        // diamond gives 5; a missing registry name gives an empty path and tier 1.
        if (path.contains("nether_star") || path.contains("awakened") || path.contains("tier6")) {
            return 6;
        } else if (path.contains("diamond") || path.contains("emerald") || path.contains("tier5")) {
            return 5;
        } else if (path.contains("gold") || path.contains("lapislazuli") || path.contains("enderman") || path.contains("tier4")) {
            return 4;
        } else if (path.contains("iron") || path.contains("lead") || path.contains("copper") || path.contains("tier3")) {
            return 3;
        } else if (path.contains("coal") || path.contains("sulfur") || path.contains("dye") || path.contains("tier2")) {
            return 2;
        }

        return 1; // Default to Tier 1
    }

    @Override
    public void func_73660_a() {
        // All generation and transfer happen only with a world present whose field_72995_K flag is
        // false.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            // Calcola la potenza generata per tick
            int rate = getPowerGenerationRate();
            if (rate > 0) {
                // Adds in long and caps at MAX_ENERGY so a full buffer cannot wrap to a negative
                // int.
                energyStored = (int) Math.min(MAX_ENERGY, (long) energyStored + rate);
                func_70296_d();
            }

            // Invia l'energia ai blocchi adiacenti che la accettano
            if (energyStored > 0) {
                // Offers the whole buffer to each neighbour in turn; each receiver decides how
                // much it takes, and the loop stops as soon as the buffer is empty.
                for (EnumFacing facing : EnumFacing.field_82609_l) {
                    BlockPos targetPos = field_174879_c.func_177972_a(facing);
                    // Positions where func_175667_e is false are skipped before any tile entity
                    // lookup there.
                    if (field_145850_b.func_175667_e(targetPos)) {
                        TileEntity targetTe = field_145850_b.func_175625_s(targetPos);
                        // The neighbour is queried on side facing.func_176734_d(), not on facing
                        // itself.
                        if (targetTe != null && targetTe.hasCapability(CapabilityEnergy.ENERGY, facing.func_176734_d())) {
                            IEnergyStorage targetStorage = targetTe.getCapability(CapabilityEnergy.ENERGY, facing.func_176734_d());
                            if (targetStorage != null && targetStorage.canReceive()) {
                                int sent = targetStorage.receiveEnergy(energyStored, false);
                                if (sent > 0) {
                                    energyStored -= sent;
                                    func_70296_d();
                                    if (energyStored <= 0) break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Counts from the Inventory tag are overwritten just below by the Counts array.
        this.energyStored = compound.func_74762_e("EnergyStored");
        if (compound.func_74764_b("Inventory")) {
            inventory.deserializeNBT(compound.func_74775_l("Inventory"));
        }
        int[] counts = compound.func_74759_k("Counts");
        // Stops at the shorter of the array and the eight slots; zero or negative entries leave
        // the deserialized stack as it is.
        for (int i = 0; i < counts.length && i < inventory.getSlots(); i++) if (counts[i] > 0) inventory.getStackInSlot(i).func_190920_e(counts[i]);
    }

    @Override
    @Nonnull
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("EnergyStored", energyStored);
        compound.func_74782_a("Inventory", inventory.serializeNBT());
        // A saved stack keeps its count in one byte, but a seed slot holds up to 512, so every
        // slot's full count is saved beside the inventory.
        int[] counts = new int[inventory.getSlots()];
        for (int i = 0; i < counts.length; i++) counts[i] = inventory.getStackInSlot(i).func_190916_E();
        compound.func_74783_a("Counts", counts);
        return compound;
    }

    @Override
    public boolean hasCapability(@Nonnull Capability<?> capability, @Nullable EnumFacing facing) {
        // Both capabilities are offered for every side, including a null facing, and all sides
        // share the same inventory and storage.
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) return true;
        if (capability == CapabilityEnergy.ENERGY) return true;
        return super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(@Nonnull Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(inventory);
        }
        if (capability == CapabilityEnergy.ENERGY) {
            return CapabilityEnergy.ENERGY.cast(energyStorage);
        }
        return super.getCapability(capability, facing);
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound nbt = new NBTTagCompound();
        func_189515_b(nbt);
        return new SPacketUpdateTileEntity(field_174879_c, 1, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        NBTTagCompound nbt = new NBTTagCompound();
        func_189515_b(nbt);
        return nbt;
    }

    /**
     * Static list of loaded generators, added in onLoad and removed in the invalidate and
     * onChunkUnload overrides.
     * CopyOnWriteArrayList lets callers iterate it while entries are added or removed.
     */
    public static final List<TileEntitySingularityGenerator> activeGenerators = new CopyOnWriteArrayList<>();

    @Override
    public void onLoad() {
        super.onLoad();
        // Only instances whose world is present and has field_72995_K false are added, so
        // instances on the other side are not listed.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            activeGenerators.add(this);
        }
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            activeGenerators.remove(this);
        }
    }

    @Override
    public void onChunkUnload() {
        super.onChunkUnload();
        // Removes without the world check; removing an instance that is not in the list leaves the
        // list unchanged.
        activeGenerators.remove(this);
    }
}
