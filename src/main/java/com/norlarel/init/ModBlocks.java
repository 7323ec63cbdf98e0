/*
 * Builds one instance of each of the mod's thirteen blocks as static fields and adds them to Forge
 * in two event handlers. One handler puts the blocks in the block registry. The other wraps each
 * block in a plain ItemBlock so it can exist as an inventory item. Each wrapper copies its block's
 * registry name, so a block and its item share one id. Both handlers list the same thirteen fields
 * in the same order. A block added in only one of them ends up either with no item form or with an
 * item whose block is never registered.
 */
package com.norlarel.init;

import com.norlarel.block.BlockButcherStation;
import com.norlarel.block.BlockDigitalAssembler;
import com.norlarel.block.BlockFarmController;
import com.norlarel.block.BlockFarmerStation;
import com.norlarel.block.BlockForesterStation;
import com.norlarel.block.BlockGardenerStation;
import com.norlarel.block.BlockGreenhouse;
import com.norlarel.block.BlockLibrarianStation;
import com.norlarel.block.BlockShepherdStation;
import com.norlarel.block.BlockSingularityGenerator;
import com.norlarel.block.GreenhouseTier;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber(modid = "norlarel")
public class ModBlocks {

    /**
     * The four greenhouse blocks are built from the same class and differ only in their name
     * string and GreenhouseTier. These fields are created when the class loads, well before either
     * registry event fires.
     */
    public static final Block GREENHOUSE_BASIC = new BlockGreenhouse("greenhouse_basic", GreenhouseTier.BASIC);
    public static final Block GREENHOUSE_ADVANCED = new BlockGreenhouse("greenhouse_advanced", GreenhouseTier.ADVANCED);
    public static final Block GREENHOUSE_ELITE = new BlockGreenhouse("greenhouse_elite", GreenhouseTier.ELITE);
    public static final Block GREENHOUSE_ULTIMATE = new BlockGreenhouse("greenhouse_ultimate", GreenhouseTier.ULTIMATE);
    public static final Block SINGULARITY_GENERATOR = new BlockSingularityGenerator("singularity_generator");
    public static final Block FARM_CONTROLLER = new BlockFarmController("farm_controller");
    public static final Block DIGITAL_ASSEMBLER = new BlockDigitalAssembler("digital_assembler");
    public static final Block FARMER_STATION = new BlockFarmerStation("farmer_station");
    public static final Block FORESTER_STATION = new BlockForesterStation("forester_station");
    /**
     * These four blocks are built with no name argument, unlike the nine above.
     */
    public static final Block GARDENER_STATION = new BlockGardenerStation();
    public static final Block BUTCHER_STATION = new BlockButcherStation();
    public static final Block SHEPHERD_STATION = new BlockShepherdStation();
    public static final Block LIBRARIAN_STATION = new BlockLibrarianStation();

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        IForgeRegistry<Block> r = event.getRegistry();
        // A block left out of this call is never added to the block registry, even though its
        // field still exists.
        r.registerAll(
                GREENHOUSE_BASIC,
                GREENHOUSE_ADVANCED,
                GREENHOUSE_ELITE,
                GREENHOUSE_ULTIMATE,
                SINGULARITY_GENERATOR,
                FARM_CONTROLLER,
                DIGITAL_ASSEMBLER,
                FARMER_STATION,
                FORESTER_STATION,
                GARDENER_STATION,
                BUTCHER_STATION,
                SHEPHERD_STATION,
                LIBRARIAN_STATION
        );
    }

    /**
     * Each field must appear here as well as in registerBlocks; otherwise the block has no item
     * form for inventories, creative tabs or JEI.
     */
    @SubscribeEvent
    public static void registerItemBlocks(RegistryEvent.Register<Item> event) {
        IForgeRegistry<Item> r = event.getRegistry();
        r.registerAll(
                createItemBlock(GREENHOUSE_BASIC),
                createItemBlock(GREENHOUSE_ADVANCED),
                createItemBlock(GREENHOUSE_ELITE),
                createItemBlock(GREENHOUSE_ULTIMATE),
                createItemBlock(SINGULARITY_GENERATOR),
                createItemBlock(FARM_CONTROLLER),
                createItemBlock(DIGITAL_ASSEMBLER),
                createItemBlock(FARMER_STATION),
                createItemBlock(FORESTER_STATION),
                createItemBlock(GARDENER_STATION),
                createItemBlock(BUTCHER_STATION),
                createItemBlock(SHEPHERD_STATION),
                createItemBlock(LIBRARIAN_STATION)
        );
    }

    /**
     * The wrapper copies the block's registry name, so block and item resolve to the same id. It
     * is read from the block at call time, which happens during item registration.
     */
    private static Item createItemBlock(Block block) {
        ItemBlock ib = new ItemBlock(block);
        ib.setRegistryName(block.getRegistryName());
        return ib;
    }
}
