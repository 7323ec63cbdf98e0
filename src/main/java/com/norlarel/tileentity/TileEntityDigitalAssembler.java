/*
 * Runs a powered assembly machine that turns one blueprint and pooled ingredients into the output
 * of a fixed recipe over a number of ticks. Slot 0 holds the blueprint, slots 1 to 6 hold
 * ingredients and slot 7 receives the product. The blueprint's craft target picks the recipe
 * through findRecipe, and the same recipe limits what each ingredient slot accepts. When idle, the
 * tick checks output space and ingredients, then consumes them and one blueprint and records the
 * job in activeOutput, progress, maxProgress and energyPerTick; while a job runs, each tick with
 * enough stored energy pays energyPerTick and advances progress. Energy arrives only through the
 * exposed energy storage, and the whole state, inventory included, goes to NBT and to clients
 * through the same tag.
 */
package com.norlarel.tileentity;

import com.norlarel.init.ModBlocks;
import com.norlarel.init.ModItems;
import com.norlarel.item.ItemBlueprint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.oredict.OreDictionary;

public class TileEntityDigitalAssembler extends TileEntity implements ITickable {

    private int energyStored = 0;
    /**
     * Capacity cap enforced by receiveEnergy; setEnergyStored does not clamp to it.
     */
    private static final int MAX_ENERGY = 1000000;

    /**
     * Zero means idle; a running job counts from 1 up to maxProgress, so the tick branches on
     * whether this is above zero.
     */
    private int progress = 0;
    private int maxProgress = 0;
    private int energyPerTick = 0;

    /**
     * A private copy of the recipe output, held from job start until it lands in slot 7 and saved
     * to NBT so a reload can finish the job.
     */
    private ItemStack activeOutput = ItemStack.field_190927_a;

    /**
     * Eight slots: 0 blueprint, 1 to 6 ingredients by recipe index, 7 output.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(8) {
        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change marks the block for saving and, on the server side, issues the same
            // block update as syncToClient so clients see the new contents.
            func_70296_d();
            if (field_145850_b != null && !field_145850_b.field_72995_K) {
                IBlockState state = field_145850_b.func_180495_p(field_174879_c);
                field_145850_b.func_184138_a(field_174879_c, state, state, 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            // Slot 7 falls through to the final false, so this check turns away every stack for
            // the output slot and the tick fills it directly.
            if (slot == 0) {
                return stack.func_77973_b() instanceof ItemBlueprint;
            }
            // An ingredient slot accepts nothing unless slot 0 holds a blueprint whose target has
            // a recipe, so ingredients must be inserted after the blueprint.
            if (slot >= 1 && slot <= 6) {
                ItemStack bp = getStackInSlot(0);
                if (bp.func_190926_b() || !(bp.func_77973_b() instanceof ItemBlueprint)) return false;

                ItemBlueprint blueprint = (ItemBlueprint) bp.func_77973_b();
                AssemblerRecipe recipe = findRecipe(blueprint.getCraftTarget());
                if (recipe == null) return false;

                // Slot n takes only ingredient n-1; for a recipe with three ingredients, slots 4
                // to 6 reject everything.
                int ingredientIndex = slot - 1;
                if (ingredientIndex < recipe.ingredients.length) {
                    ItemStack req = recipe.ingredients[ingredientIndex];
                    // Item must match exactly, and metadata must match unless the requirement uses
                    // the wildcard value, as the shepherd station's wool does, which admits any
                    // meta.
                    return stack.func_77973_b() == req.func_77973_b() && (req.func_77960_j() == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == req.func_77960_j());
                }
                return false;
            }
            return false;
        }

        @Override
        @Nonnull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Ingredient slots cannot be drained while a job runs; blueprint and output slots stay
            // extractable at all times.
            if (slot >= 1 && slot <= 6 && progress > 0) return ItemStack.field_190927_a;
            return super.extractItem(slot, amount, simulate);
        }
    };

    /**
     * Receive-only energy view over energyStored; extraction always yields 0.
     */
    private final IEnergyStorage energyStorage = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Acceptance is clamped to the free room: with 999,950 stored and 100 offered, 50 is
            // taken and 50 returned.
            int energyReceived = Math.min(MAX_ENERGY - energyStored, maxReceive);
            if (!simulate && energyReceived > 0) {
                energyStored += energyReceived;
                func_70296_d();
            }
            return energyReceived;
        }
        @Override
        public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override
        public int getEnergyStored() { return energyStored; }
        @Override
        public int getMaxEnergyStored() { return MAX_ENERGY; }
        @Override
        public boolean canExtract() { return false; }
        @Override
        public boolean canReceive() { return true; }
    };

    /** Egyetlen gép + blokk/berendezés/upgrade gyártási recept. */
    public static class AssemblerRecipe {
        /**
         * Compared with the blueprint's getCraftTarget by findRecipe; the first recipe with an
         * equal string wins.
         */
        public final String blueprintTarget;
        /**
         * Entry i is expected in slot i+1, so a recipe can use at most six entries.
         */
        public final ItemStack[] ingredients;
        public final ItemStack output;
        /**
         * Sets maxProgress; since progress starts at 1, a job of 200 needs 199 powered ticks,
         * costing 199 times energyPerTick.
         */
        public final int duration;
        public final int energyPerTick;

        public AssemblerRecipe(String blueprintTarget, ItemStack[] ingredients, ItemStack output, int duration, int energyPerTick) {
            this.blueprintTarget = blueprintTarget;
            this.ingredients = ingredients;
            this.output = output;
            this.duration = duration;
            this.energyPerTick = energyPerTick;
        }
    }

    /**
     * Shared, mutable and public; recipe stacks here are templates and are copied before any stack
     * that could change.
     */
    public static final List<AssemblerRecipe> RECIPES = new ArrayList<>();

    static {
        // === GEPEK ===
        RECIPES.add(new AssemblerRecipe("greenhouse_basic",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 20), new ItemStack(Item.func_150898_a(Blocks.field_150410_aZ), 20), new ItemStack(Item.func_150898_a(Blocks.field_150462_ai), 4), new ItemStack(Item.func_150898_a(Blocks.field_150438_bZ), 4)},
            new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_BASIC), 1), 200, 50));
        // Higher greenhouse tiers consume four of the previous tier, and the generator consumes
        // two of the top tier.
        RECIPES.add(new AssemblerRecipe("greenhouse_advanced",
            new ItemStack[]{new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_BASIC), 4), new ItemStack(Item.func_150898_a(Blocks.field_150340_R), 20), new ItemStack(Item.func_150898_a(Blocks.field_150343_Z), 20), new ItemStack(Item.func_150898_a(Blocks.field_150486_ae), 4)},
            new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_ADVANCED), 1), 400, 100));
        RECIPES.add(new AssemblerRecipe("greenhouse_elite",
            new ItemStack[]{new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_ADVANCED), 4), new ItemStack(Item.func_150898_a(Blocks.field_150484_ah), 20), new ItemStack(Items.field_151079_bi, 20), new ItemStack(Item.func_150898_a(Blocks.field_150486_ae), 8)},
            new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_ELITE), 1), 600, 150));
        RECIPES.add(new AssemblerRecipe("greenhouse_ultimate",
            new ItemStack[]{new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_ELITE), 4), new ItemStack(Item.func_150898_a(Blocks.field_150475_bE), 20), new ItemStack(Items.field_151156_bN, 10), new ItemStack(Item.func_150898_a(Blocks.field_150486_ae), 16)},
            new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_ULTIMATE), 1), 1000, 200));
        RECIPES.add(new AssemblerRecipe("singularity_generator",
            new ItemStack[]{new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_ULTIMATE), 2), new ItemStack(Item.func_150898_a(Blocks.field_150343_Z), 40), new ItemStack(Item.func_150898_a(Blocks.field_150484_ah), 40), new ItemStack(Items.field_151156_bN, 10)},
            new ItemStack(Item.func_150898_a(ModBlocks.SINGULARITY_GENERATOR), 1), 1200, 250));
        RECIPES.add(new AssemblerRecipe("farm_controller",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 40), new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 20), new ItemStack(Items.field_151132_bS, 10), new ItemStack(ModItems.CONFIGURATOR, 2)},
            new ItemStack(Item.func_150898_a(ModBlocks.FARM_CONTROLLER), 1), 800, 200));

        // === FEJLESZTESEK ===
        RECIPES.add(new AssemblerRecipe("speed_upgrade",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 10), new ItemStack(Items.field_151043_k, 10), new ItemStack(Items.field_151102_aT, 1)},
            new ItemStack(ModItems.SPEED_UPGRADE, 1), 100, 50));
        RECIPES.add(new AssemblerRecipe("capacity_upgrade",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150486_ae), 10), new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 10)},
            new ItemStack(ModItems.CAPACITY_UPGRADE, 1), 100, 50));
        RECIPES.add(new AssemblerRecipe("energy_upgrade",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 10), new ItemStack(Items.field_151043_k, 10), new ItemStack(Item.func_150898_a(Blocks.field_150435_aG), 1)},
            new ItemStack(ModItems.ENERGY_UPGRADE, 1), 100, 50));

        // === EGYÉB BERENDEZÉSEK ===
        RECIPES.add(new AssemblerRecipe("wireless_receiver",
            new ItemStack[]{new ItemStack(Items.field_151061_bv, 1), new ItemStack(Item.func_150898_a(Blocks.field_150368_y), 10), new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 10)},
            new ItemStack(ModItems.WIRELESS_RECEIVER, 1), 100, 50));

        // === VILLAGER ÁLLOMÁSOK ===
        RECIPES.add(new AssemblerRecipe("farmer_station",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 10), new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 10), new ItemStack(Item.func_150898_a(Blocks.field_150368_y), 10), new ItemStack(ModItems.CONFIGURATOR, 1), new ItemStack(Items.field_151045_i, 2)},
            new ItemStack(Item.func_150898_a(ModBlocks.FARMER_STATION), 1), 200, 100));
        RECIPES.add(new AssemblerRecipe("forester_station",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 10), new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 10), new ItemStack(Item.func_150898_a(Blocks.field_150343_Z), 10), new ItemStack(ModItems.CONFIGURATOR, 1), new ItemStack(Items.field_151045_i, 2)},
            new ItemStack(Item.func_150898_a(ModBlocks.FORESTER_STATION), 1), 200, 100));
        RECIPES.add(new AssemblerRecipe("gardener_station",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 10), new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 10), new ItemStack(Item.func_150898_a(Blocks.field_150341_Y), 10), new ItemStack(ModItems.CONFIGURATOR, 1), new ItemStack(Items.field_151045_i, 2)},
            new ItemStack(Item.func_150898_a(ModBlocks.GARDENER_STATION), 1), 200, 100));
        RECIPES.add(new AssemblerRecipe("butcher_station",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 10), new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 10), new ItemStack(Items.field_151116_aA, 10), new ItemStack(ModItems.CONFIGURATOR, 1), new ItemStack(Items.field_151045_i, 2)},
            new ItemStack(Item.func_150898_a(ModBlocks.BUTCHER_STATION), 1), 200, 100));
        RECIPES.add(new AssemblerRecipe("shepherd_station",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 10), new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 10), new ItemStack(Item.func_150898_a(Blocks.field_150325_L), 10, OreDictionary.WILDCARD_VALUE), new ItemStack(ModItems.CONFIGURATOR, 1), new ItemStack(Items.field_151045_i, 2)},
            new ItemStack(Item.func_150898_a(ModBlocks.SHEPHERD_STATION), 1), 200, 100));
        RECIPES.add(new AssemblerRecipe("librarian_station",
            new ItemStack[]{new ItemStack(Item.func_150898_a(Blocks.field_150339_S), 10), new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 10), new ItemStack(Item.func_150898_a(Blocks.field_150342_X), 10), new ItemStack(ModItems.CONFIGURATOR, 1), new ItemStack(Items.field_151045_i, 2)},
            new ItemStack(Item.func_150898_a(ModBlocks.LIBRARIAN_STATION), 1), 200, 100));
    }

    /**
     * Runs once per tick as the ITickable method and does work only when field_145850_b is set and
     * its field_72995_K flag is false.
     */
    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        if (progress > 0) {
            // Without enough stored energy the tick does nothing: progress stalls, nothing is
            // consumed and no sync is sent.
            if (energyStored >= energyPerTick) {
                energyStored -= energyPerTick;
                progress++;

                // Completion is checked in the same tick as the increment, so the product appears
                // on the tick that reaches maxProgress.
                if (progress >= maxProgress) {
                    ItemStack outputSlot = inventory.getStackInSlot(7);
                    // An empty slot gets a fresh copy; otherwise the existing stack is grown in
                    // place by the output count. Space was checked only when the job started.
                    if (outputSlot.func_190926_b()) {
                        inventory.setStackInSlot(7, activeOutput.func_77946_l());
                    } else {
                        outputSlot.func_190917_f(activeOutput.func_190916_E());
                    }
                    // Resetting all four job fields returns the machine to the idle branch on the
                    // next tick.
                    progress = 0;
                    maxProgress = 0;
                    energyPerTick = 0;
                    activeOutput = ItemStack.field_190927_a;
                }
                // Saving and syncing happen on every powered tick so a client progress display
                // stays current.
                func_70296_d();
                syncToClient();
            }
        } else {
            ItemStack blueprintStack = inventory.getStackInSlot(0);
            if (!blueprintStack.func_190926_b() && blueprintStack.func_77973_b() instanceof ItemBlueprint) {
                ItemBlueprint blueprint = (ItemBlueprint) blueprintStack.func_77973_b();
                AssemblerRecipe recipe = findRecipe(blueprint.getCraftTarget());

                // Checks run before any change, so a missing ingredient or a blocked output leaves
                // the inventory untouched.
                if (recipe != null && canOutputFit(recipe.output) && hasIngredients(recipe.ingredients)) {
                    consumeIngredients(recipe.ingredients);
                    // One blueprint is used up per job.
                    blueprintStack.func_190918_g(1);
                    // Copied so later growth of the output slot cannot change the shared recipe
                    // template.
                    activeOutput = recipe.output.func_77946_l();
                    progress = 1;
                    maxProgress = recipe.duration;
                    energyPerTick = recipe.energyPerTick;
                    func_70296_d();
                    syncToClient();
                }
            }
        }
    }

    /**
     * Linear scan of RECIPES; returns null for an unknown or null-equal target, which callers
     * treat as no recipe.
     */
    private AssemblerRecipe findRecipe(String target) {
        for (AssemblerRecipe r : RECIPES) {
            if (r.blueprintTarget.equals(target)) return r;
        }
        return null;
    }

    /**
     * True when slot 7 is empty, or holds the same item and meta with room below its max stack
     * size, e.g. 60 of a 64-stack plus an output of 1 fits.
     */
    private boolean canOutputFit(ItemStack recipeOutput) {
        ItemStack currentOutput = inventory.getStackInSlot(7);
        if (currentOutput.func_190926_b()) return true;
        if (currentOutput.func_77973_b() == recipeOutput.func_77973_b() && currentOutput.func_77960_j() == recipeOutput.func_77960_j()) {
            return currentOutput.func_190916_E() + recipeOutput.func_190916_E() <= currentOutput.func_77976_d();
        }
        return false;
    }

    /**
     * Counts are pooled across slots 1 to 6 by registry name plus "@" plus metadata, and also under
     * "@32767" so a wildcard requirement (any wool colour) counts every meta. For example,
     * 12 in slot 1 and 10 in slot 2 of the same item give 22 against a requirement of 20.
     */
    private boolean hasIngredients(ItemStack[] ingredients) {
        Map<String, Integer> available = new HashMap<>();
        for (int i = 1; i <= 6; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.func_190926_b()) {
                String key = stack.func_77973_b().getRegistryName().toString() + "@" + stack.func_77960_j();
                available.put(key, available.getOrDefault(key, 0) + stack.func_190916_E());
                available.merge(stack.func_77973_b().getRegistryName() + "@" + OreDictionary.WILDCARD_VALUE, stack.func_190916_E(), Integer::sum);
            }
        }
        // Each requirement is looked up by its own meta, so a wildcard requirement reads the
        // pooled "@32767" total.
        for (ItemStack req : ingredients) {
            String key = req.func_77973_b().getRegistryName().toString() + "@" + req.func_77960_j();
            int count = available.getOrDefault(key, 0);
            if (count < req.func_190916_E()) return false;
        }
        return true;
    }

    /**
     * Takes from slots 1 to 6 in order: needing 20 with 12 in slot 1 and 10 in slot 2 takes 12,
     * then 8, leaving 2. Relies on hasIngredients having passed just before.
     */
    private void consumeIngredients(ItemStack[] ingredients) {
        for (ItemStack req : ingredients) {
            int toConsume = req.func_190916_E();
            for (int i = 1; i <= 6; i++) {
                ItemStack stack = inventory.getStackInSlot(i);
                // Same item and meta rule as isItemValid, wildcard included.
                if (!stack.func_190926_b() && stack.func_77973_b() == req.func_77973_b() && (req.func_77960_j() == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == req.func_77960_j())) {
                    int take = Math.min(toConsume, stack.func_190916_E());
                    stack.func_190918_g(take);
                    toConsume -= take;
                    if (toConsume <= 0) break;
                }
            }
        }
    }

    /**
     * Read-only views of the job and energy state; setEnergyStored writes energyStored directly
     * without the cap or a save mark.
     */
    public int getProgress() { return progress; }
    public int getMaxProgress() { return maxProgress; }
    public int getEnergyPerTick() { return energyPerTick; }
    public int getEnergyStored() { return energyStored; }
    public int getMaxEnergyStored() { return MAX_ENERGY; }
    public void setEnergyStored(int energy) { this.energyStored = energy; }
    public ItemStackHandler getInventory() { return inventory; }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Absent integer keys read as 0, so an old or partial tag yields an idle machine with no
        // energy.
        energyStored = compound.func_74762_e("EnergyStored");
        progress = compound.func_74762_e("Progress");
        maxProgress = compound.func_74762_e("MaxProgress");
        energyPerTick = compound.func_74762_e("EnergyPerTick");
        // ActiveOutput is written only for a running job, so its absence resets the field to
        // empty.
        if (compound.func_74764_b("ActiveOutput")) {
            activeOutput = new ItemStack(compound.func_74775_l("ActiveOutput"));
        } else {
            activeOutput = ItemStack.field_190927_a;
        }
        // The inventory is kept as is when the tag carries none.
        if (compound.func_74764_b("Inventory")) {
            inventory.deserializeNBT(compound.func_74775_l("Inventory"));
        }
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("EnergyStored", energyStored);
        compound.func_74768_a("Progress", progress);
        compound.func_74768_a("MaxProgress", maxProgress);
        compound.func_74768_a("EnergyPerTick", energyPerTick);
        // Skipped when empty, which is what makes the absence check in the read method meaningful.
        if (!activeOutput.func_190926_b()) {
            compound.func_74782_a("ActiveOutput", activeOutput.func_77955_b(new NBTTagCompound()));
        }
        compound.func_74782_a("Inventory", inventory.serializeNBT());
        return compound;
    }

    /**
     * Re-sends this block's state to nearby clients, which leads to the update packet and tag
     * defined below; does nothing on the client side.
     */
    private void syncToClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    /**
     * Carries the full saved tag, so clients receive energy, job fields and the whole inventory.
     */
    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 1, func_189517_E_());
    }

    /**
     * The update tag is the complete save data, not a reduced client view.
     */
    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    /**
     * Applies the packet with the same read method used for loading, so client and saved state
     * stay in one format.
     */
    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }

    /**
     * Both capabilities are offered on every side; facing is ignored.
     */
    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ||
               capability == CapabilityEnergy.ENERGY || super.hasCapability(capability, facing);
    }

    /**
     * Returns the single shared inventory and energy storage for any side, so pipes and cables on
     * any face reach the same slots and buffer.
     */
    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
            return CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(inventory);
        if (capability == CapabilityEnergy.ENERGY)
            return CapabilityEnergy.ENERGY.cast(energyStorage);
        return super.getCapability(capability, facing);
    }
}
