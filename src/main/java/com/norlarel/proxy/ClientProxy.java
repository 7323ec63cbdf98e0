/*
 * Sets up client-side rendering for the mod and draws build-guide holograms for worker stations.
 * At pre-init it binds renderers for three tile entity classes and rendering factories for six
 * worker entity classes. On the model registry event it maps each listed block and item to an
 * inventory model. On every world render pass, onRenderWorldLast scans the loaded tile entities
 * and sends each station whose getState() is 0 to its own render method. That method reads the
 * station's facing, walks the station's layout and calls drawHolographicBlock for every position
 * where the world block differs from the layout, drawing a tinted, outlined cube there.
 */
package com.norlarel.proxy;

import com.norlarel.client.render.RenderButcherWorker;
import com.norlarel.client.render.RenderCyberWorker;
import com.norlarel.client.render.RenderForesterWorker;
import com.norlarel.client.render.RenderGardenerWorker;
import com.norlarel.client.render.RenderLibrarianWorker;
import com.norlarel.client.render.RenderShepherdWorker;
import com.norlarel.entity.EntityButcherWorker;
import com.norlarel.entity.EntityCyberWorker;
import com.norlarel.entity.EntityForesterWorker;
import com.norlarel.entity.EntityGardenerWorker;
import com.norlarel.entity.EntityLibrarianWorker;
import com.norlarel.entity.EntityShepherdWorker;
import com.norlarel.init.ModBlocks;
import com.norlarel.init.ModItems;
import com.norlarel.util.PrefabFarmerLayout;
import com.norlarel.util.PrefabForesterLayout;
import com.norlarel.util.PrefabGardenerLayout;

import java.util.Objects;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(value = Side.CLIENT, modid = "norlarel")
public class ClientProxy extends CommonProxy {

    /**
     * Client pre-init. It runs the shared setup first and then adds renderers that only the client
     * needs.
     */
    @Override
    public void preInit(FMLPreInitializationEvent event) {
        // The superclass setup runs before any client renderer is bound, so client bindings never
        // come ahead of the common pre-init work.
        super.preInit(event);
        // Each tile entity class gets one special renderer instance, and that instance is shared
        // by every tile entity of that class. A new block with a custom renderer needs its own
        // binding here.
        net.minecraftforge.fml.client.registry.ClientRegistry.bindTileEntitySpecialRenderer(
                com.norlarel.tileentity.TileEntityGreenhouse.class, new com.norlarel.client.RenderGreenhouse());

        net.minecraftforge.fml.client.registry.ClientRegistry.bindTileEntitySpecialRenderer(
                com.norlarel.tileentity.TileEntitySingularityGenerator.class,
                new com.norlarel.client.RenderSingularityGenerator());

        net.minecraftforge.fml.client.registry.ClientRegistry.bindTileEntitySpecialRenderer(
                com.norlarel.tileentity.TileEntityDigitalAssembler.class,
                new com.norlarel.client.RenderDigitalAssembler());

        // A factory is registered for each worker entity class rather than a renderer, so the
        // render system creates the renderer itself later. A worker entity class without a line
        // here has no renderer on the client.
        net.minecraftforge.fml.client.registry.RenderingRegistry.registerEntityRenderingHandler(EntityCyberWorker.class, new RenderCyberWorker.Factory());
        net.minecraftforge.fml.client.registry.RenderingRegistry.registerEntityRenderingHandler(EntityForesterWorker.class, new RenderForesterWorker.Factory());
        net.minecraftforge.fml.client.registry.RenderingRegistry.registerEntityRenderingHandler(EntityGardenerWorker.class, new RenderGardenerWorker.Factory());
        net.minecraftforge.fml.client.registry.RenderingRegistry.registerEntityRenderingHandler(EntityButcherWorker.class, new RenderButcherWorker.Factory());
        net.minecraftforge.fml.client.registry.RenderingRegistry.registerEntityRenderingHandler(EntityShepherdWorker.class, new RenderShepherdWorker.Factory());
        net.minecraftforge.fml.client.registry.RenderingRegistry.registerEntityRenderingHandler(EntityLibrarianWorker.class, new RenderLibrarianWorker.Factory());
    }

    /**
     * Called once by the model registry event. Each listed block and item gets metadata 0 mapped
     * to its inventory model, and anything left off these lists has no inventory model assigned.
     */
    @SubscribeEvent
    public static void registerModels(ModelRegistryEvent event) {
        // Blocks go through registerBlockModel, which looks up their item form, so each block
        // listed must have an item registered for it.
        registerBlockModel(ModBlocks.GREENHOUSE_BASIC);
        registerBlockModel(ModBlocks.GREENHOUSE_ADVANCED);
        registerBlockModel(ModBlocks.GREENHOUSE_ELITE);
        registerBlockModel(ModBlocks.GREENHOUSE_ULTIMATE);
        registerBlockModel(ModBlocks.SINGULARITY_GENERATOR);
        registerBlockModel(ModBlocks.FARM_CONTROLLER);
        registerBlockModel(ModBlocks.DIGITAL_ASSEMBLER);
        registerBlockModel(ModBlocks.FARMER_STATION);
        registerBlockModel(ModBlocks.FORESTER_STATION);
        registerBlockModel(ModBlocks.GARDENER_STATION);
        registerBlockModel(ModBlocks.BUTCHER_STATION);
        registerBlockModel(ModBlocks.SHEPHERD_STATION);
        registerBlockModel(ModBlocks.LIBRARIAN_STATION);

        // Plain items go straight to registerItemModel with no item lookup.
        registerItemModel(ModItems.SPEED_UPGRADE);
        registerItemModel(ModItems.WIRELESS_RECEIVER);
        registerItemModel(ModItems.CAPACITY_UPGRADE);
        registerItemModel(ModItems.ENERGY_UPGRADE);
        registerItemModel(ModItems.CONFIGURATOR);
        registerItemModel(ModItems.CREATIVE_TEST_SEED);

        // Blueprints & Upgrades
        registerItemModel(ModItems.BLUEPRINT_GREENHOUSE_BASIC);
        registerItemModel(ModItems.BLUEPRINT_GREENHOUSE_ADVANCED);
        registerItemModel(ModItems.BLUEPRINT_GREENHOUSE_ELITE);
        registerItemModel(ModItems.BLUEPRINT_GREENHOUSE_ULTIMATE);
        registerItemModel(ModItems.BLUEPRINT_SINGULARITY_GENERATOR);
        registerItemModel(ModItems.BLUEPRINT_FARM_CONTROLLER);

        registerItemModel(ModItems.BLUEPRINT_SPEED_UPGRADE);
        registerItemModel(ModItems.BLUEPRINT_CAPACITY_UPGRADE);
        registerItemModel(ModItems.BLUEPRINT_ENERGY_UPGRADE);
        registerItemModel(ModItems.BLUEPRINT_WIRELESS_RECEIVER);

        registerItemModel(ModItems.BLUEPRINT_FARMER_STATION);
        registerItemModel(ModItems.BLUEPRINT_FORESTER_STATION);
        registerItemModel(ModItems.BLUEPRINT_GARDENER_STATION);
        registerItemModel(ModItems.BLUEPRINT_BUTCHER_STATION);
        registerItemModel(ModItems.BLUEPRINT_SHEPHERD_STATION);
        registerItemModel(ModItems.BLUEPRINT_LIBRARIAN_STATION);
    }

    /**
     * Maps a block's item form, at metadata 0, to the model named after the block's registry name
     * with the inventory variant.
     */
    private static void registerBlockModel(Block block) {
        // For a registry name of the form modid:name, the location becomes modid:name#inventory.
        // If the block has no registry name, Objects.requireNonNull throws a NullPointerException,
        // so blocks must already be named when this runs.
        ModelLoader.setCustomModelResourceLocation(
                Item.func_150898_a(block), 0,
                new ModelResourceLocation(Objects.requireNonNull(block.getRegistryName()), "inventory")
        );
    }

    /**
     * Same mapping as registerBlockModel, but the item is used directly. A missing registry name
     * also throws a NullPointerException here.
     */
    private static void registerItemModel(Item item) {
        ModelLoader.setCustomModelResourceLocation(
                item, 0,
                new ModelResourceLocation(Objects.requireNonNull(item.getRegistryName()), "inventory")
        );
    }

    /**
     * Runs on each world render pass. Every frame it checks all loaded tile entities and renders a
     * hologram for each matching station, so the work grows with the number of stations times the
     * size of each layout.
     */
    @SubscribeEvent
    public static void onRenderWorldLast(net.minecraftforge.client.event.RenderWorldLastEvent event) {
        // mc is the shared client object. Each render method below fetches it again instead of
        // receiving it as a parameter.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        // The loop needs mc.field_71441_e, so the handler returns at once while that field is
        // null.
        if (mc.field_71441_e == null) return;

        // Iterates the loaded tile entity collection of mc.field_71441_e and does not copy it
        // first.
        for (net.minecraft.tileentity.TileEntity te : mc.field_71441_e.field_147482_g) {
            // The six checks are separate ifs, not an else-if chain. A tile entity that passed
            // more than one instanceof test would be rendered once for each test it passed.
            if (te instanceof com.norlarel.tileentity.TileEntityFarmerStation) {
                com.norlarel.tileentity.TileEntityFarmerStation station = (com.norlarel.tileentity.TileEntityFarmerStation) te;
                // Only a station whose getState() returns exactly 0 gets a hologram. Any other
                // value skips it for this frame, and it is checked again on the next frame.
                if (station.getState() == 0) {
                    renderFarmerHologram(station, event.getPartialTicks());
                }
            }
            if (te instanceof com.norlarel.tileentity.TileEntityForesterStation) {
                com.norlarel.tileentity.TileEntityForesterStation station = (com.norlarel.tileentity.TileEntityForesterStation) te;
                if (station.getState() == 0) {
                    renderForesterHologram(station, event.getPartialTicks());
                }
            }
            if (te instanceof com.norlarel.tileentity.TileEntityGardenerStation) {
                com.norlarel.tileentity.TileEntityGardenerStation station = (com.norlarel.tileentity.TileEntityGardenerStation) te;
                if (station.getState() == 0) {
                    renderGardenerHologram(station, event.getPartialTicks());
                }
            }
            if (te instanceof com.norlarel.tileentity.TileEntityButcherStation) {
                com.norlarel.tileentity.TileEntityButcherStation station = (com.norlarel.tileentity.TileEntityButcherStation) te;
                if (station.getState() == 0) {
                    renderButcherHologram(station, event.getPartialTicks());
                }
            }
            if (te instanceof com.norlarel.tileentity.TileEntityShepherdStation) {
                com.norlarel.tileentity.TileEntityShepherdStation station = (com.norlarel.tileentity.TileEntityShepherdStation) te;
                if (station.getState() == 0) {
                    renderShepherdHologram(station, event.getPartialTicks());
                }
            }
            if (te instanceof com.norlarel.tileentity.TileEntityLibrarianStation) {
                com.norlarel.tileentity.TileEntityLibrarianStation station = (com.norlarel.tileentity.TileEntityLibrarianStation) te;
                if (station.getState() == 0) {
                    renderLibrarianHologram(station, event.getPartialTicks());
                }
            }
        }
    }

    /**
     * Draws the librarian layout around one station. It moves the drawing origin by the negated,
     * interpolated player position, sets render state, finds the station's facing, and draws each
     * layout position whose world block is not the layout block. It then restores state in reverse
     * order. The other five station methods repeat these steps; only the station type, block,
     * facing property and layout source change.
     */
    private static void renderLibrarianHologram(com.norlarel.tileentity.TileEntityLibrarianStation station, float partialTicks) {
        // The player is read from the shared client object, not from the event.
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.entity.player.EntityPlayer player = mc.field_71439_g;
        // This return comes before any render state is changed, so leaving early here needs no
        // cleanup.
        if (player == null) return;

        // Each axis is interpolated from the first player field toward the second by partialTicks.
        // For example, 10.0 and 11.0 with partialTicks 0.25 give 10.0 + 1.0 × 0.25 = 10.25, so the
        // hologram moves smoothly between ticks.
        double doubleX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double doubleY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double doubleZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;

        net.minecraft.client.renderer.GlStateManager.func_179094_E();
        // Moving by the negated player position lets drawHolographicBlock take plain world block
        // coordinates. For example, a block at x 12 seen from x 10.25 is drawn at 1.75.
        net.minecraft.client.renderer.GlStateManager.func_179137_b(-doubleX, -doubleY, -doubleZ);

        // This setup block runs from func_179090_x through func_179132_a(false). The closing block
        // calls the counterparts in reverse order, so anything added here needs a matching line
        // there, or the state will leak into later rendering.
        net.minecraft.client.renderer.GlStateManager.func_179090_x();
        net.minecraft.client.renderer.GlStateManager.func_179147_l();
        // Standard alpha blending: the final color is source × alpha + destination × (1 − alpha).
        // With alpha 0.3, the hologram adds 30% of its color to what is already drawn.
        net.minecraft.client.renderer.GlStateManager.func_187401_a(
                net.minecraft.client.renderer.GlStateManager.SourceFactor.SRC_ALPHA,
                net.minecraft.client.renderer.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        net.minecraft.client.renderer.GlStateManager.func_179140_f();
        net.minecraft.client.renderer.GlStateManager.func_179132_a(false);

        // NORTH is used whenever the block at the station position is not the librarian station
        // block. That keeps facing non-null even if the block has changed under the tile entity.
        net.minecraft.util.EnumFacing facing = net.minecraft.util.EnumFacing.NORTH;
        net.minecraft.block.state.IBlockState state = station.func_145831_w().func_180495_p(station.func_174877_v());
        if (state.func_177230_c() == ModBlocks.LIBRARIAN_STATION) {
            // The facing is the value of the block's FACING property passed through func_176734_d.
            // The layout is then placed relative to that result, not the raw property.
            facing = state.func_177229_b(com.norlarel.block.BlockLibrarianStation.FACING).func_176734_d();
        }

        // The librarian layout takes no arguments, so its shape depends only on the station's
        // position and facing.
        for (com.norlarel.util.PrefabLibrarianLayout.SchematicBlock blockInfo : com.norlarel.util.PrefabLibrarianLayout.getBlocks()) {
            // Turns the layout entry into a world position, using the station position as the
            // anchor and the facing as the orientation.
            net.minecraft.util.math.BlockPos targetPos = blockInfo.getActualPos(station.func_174877_v(), facing);
            net.minecraft.block.state.IBlockState worldState = station.func_145831_w().func_180495_p(targetPos);
            // Builds the expected state from the entry's block and its metadata rotated for the
            // facing. The same facing therefore controls both where a block goes and which way it
            // points.
            net.minecraft.block.state.IBlockState schematicState = blockInfo.block.func_176203_a(blockInfo.getRotatedMeta(facing));

            // States are compared by reference. A position is skipped only when the world holds
            // exactly the layout state, so the right block with any other property value is still
            // drawn as missing.
            if (worldState == schematicState) continue;

            // getColor must return at least four values, used as red, green, blue and alpha in
            // that order.
            float[] color = blockInfo.getColor();
            drawHolographicBlock(targetPos, color[0], color[1], color[2], color[3]);
        }

        // Undoes the setup block in reverse order. The final func_179121_F pairs with the opening
        // func_179094_E, which holds the translation.
        net.minecraft.client.renderer.GlStateManager.func_179132_a(true);
        net.minecraft.client.renderer.GlStateManager.func_179145_e();
        net.minecraft.client.renderer.GlStateManager.func_179084_k();
        net.minecraft.client.renderer.GlStateManager.func_179098_w();
        net.minecraft.client.renderer.GlStateManager.func_179121_F();
    }

    /**
     * Same steps as renderLibrarianHologram, using the shepherd station block, its FACING property
     * and the shepherd layout.
     */
    private static void renderShepherdHologram(com.norlarel.tileentity.TileEntityShepherdStation station, float partialTicks) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.entity.player.EntityPlayer player = mc.field_71439_g;
        // Returns before any render state changes, so no cleanup is needed.
        if (player == null) return;

        double doubleX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double doubleY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double doubleZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;

        net.minecraft.client.renderer.GlStateManager.func_179094_E();
        net.minecraft.client.renderer.GlStateManager.func_179137_b(-doubleX, -doubleY, -doubleZ);

        net.minecraft.client.renderer.GlStateManager.func_179090_x();
        net.minecraft.client.renderer.GlStateManager.func_179147_l();
        net.minecraft.client.renderer.GlStateManager.func_187401_a(
                net.minecraft.client.renderer.GlStateManager.SourceFactor.SRC_ALPHA,
                net.minecraft.client.renderer.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        net.minecraft.client.renderer.GlStateManager.func_179140_f();
        net.minecraft.client.renderer.GlStateManager.func_179132_a(false);

        net.minecraft.util.EnumFacing facing = net.minecraft.util.EnumFacing.NORTH;
        net.minecraft.block.state.IBlockState state = station.func_145831_w().func_180495_p(station.func_174877_v());
        // Only the shepherd station block supplies a facing; any other block at this position
        // leaves it as NORTH.
        if (state.func_177230_c() == ModBlocks.SHEPHERD_STATION) {
            facing = state.func_177229_b(com.norlarel.block.BlockShepherdStation.FACING).func_176734_d();
        }

        // The shepherd layout takes no arguments.
        for (com.norlarel.util.PrefabShepherdLayout.SchematicBlock blockInfo : com.norlarel.util.PrefabShepherdLayout.getBlocks()) {
            net.minecraft.util.math.BlockPos targetPos = blockInfo.getActualPos(station.func_174877_v(), facing);
            net.minecraft.block.state.IBlockState worldState = station.func_145831_w().func_180495_p(targetPos);
            net.minecraft.block.state.IBlockState schematicState = blockInfo.block.func_176203_a(blockInfo.getRotatedMeta(facing));

            // Only an exact reference match with the layout state hides a position.
            if (worldState == schematicState) continue;

            float[] color = blockInfo.getColor();
            drawHolographicBlock(targetPos, color[0], color[1], color[2], color[3]);
        }

        // Reverse-order restore matching the setup above.
        net.minecraft.client.renderer.GlStateManager.func_179132_a(true);
        net.minecraft.client.renderer.GlStateManager.func_179145_e();
        net.minecraft.client.renderer.GlStateManager.func_179084_k();
        net.minecraft.client.renderer.GlStateManager.func_179098_w();
        net.minecraft.client.renderer.GlStateManager.func_179121_F();
    }

    /**
     * Same steps as renderLibrarianHologram, using the butcher station block, its FACING property
     * and the butcher layout.
     */
    private static void renderButcherHologram(com.norlarel.tileentity.TileEntityButcherStation station, float partialTicks) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.entity.player.EntityPlayer player = mc.field_71439_g;
        // Returns before any render state changes, so no cleanup is needed.
        if (player == null) return;

        double doubleX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double doubleY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double doubleZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;

        net.minecraft.client.renderer.GlStateManager.func_179094_E();
        net.minecraft.client.renderer.GlStateManager.func_179137_b(-doubleX, -doubleY, -doubleZ);

        net.minecraft.client.renderer.GlStateManager.func_179090_x();
        net.minecraft.client.renderer.GlStateManager.func_179147_l();
        net.minecraft.client.renderer.GlStateManager.func_187401_a(
                net.minecraft.client.renderer.GlStateManager.SourceFactor.SRC_ALPHA,
                net.minecraft.client.renderer.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        net.minecraft.client.renderer.GlStateManager.func_179140_f();
        net.minecraft.client.renderer.GlStateManager.func_179132_a(false);

        net.minecraft.util.EnumFacing facing = net.minecraft.util.EnumFacing.NORTH;
        net.minecraft.block.state.IBlockState state = station.func_145831_w().func_180495_p(station.func_174877_v());
        // Only the butcher station block supplies a facing; any other block at this position
        // leaves it as NORTH.
        if (state.func_177230_c() == ModBlocks.BUTCHER_STATION) {
            facing = state.func_177229_b(com.norlarel.block.BlockButcherStation.FACING).func_176734_d();
        }

        // The butcher layout takes no arguments.
        for (com.norlarel.util.PrefabButcherLayout.SchematicBlock blockInfo : com.norlarel.util.PrefabButcherLayout.getBlocks()) {
            net.minecraft.util.math.BlockPos targetPos = blockInfo.getActualPos(station.func_174877_v(), facing);
            net.minecraft.block.state.IBlockState worldState = station.func_145831_w().func_180495_p(targetPos);
            net.minecraft.block.state.IBlockState schematicState = blockInfo.block.func_176203_a(blockInfo.getRotatedMeta(facing));

            if (worldState == schematicState) continue;

            float[] color = blockInfo.getColor();
            drawHolographicBlock(targetPos, color[0], color[1], color[2], color[3]);
        }

        // Reverse-order restore matching the setup above.
        net.minecraft.client.renderer.GlStateManager.func_179132_a(true);
        net.minecraft.client.renderer.GlStateManager.func_179145_e();
        net.minecraft.client.renderer.GlStateManager.func_179084_k();
        net.minecraft.client.renderer.GlStateManager.func_179098_w();
        net.minecraft.client.renderer.GlStateManager.func_179121_F();
    }

    /**
     * Same steps as renderLibrarianHologram, but the gardener layout is chosen by the station's
     * selected crop.
     */
    private static void renderGardenerHologram(com.norlarel.tileentity.TileEntityGardenerStation station, float partialTicks) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.entity.player.EntityPlayer player = mc.field_71439_g;
        // Returns before any render state changes, so no cleanup is needed.
        if (player == null) return;

        double doubleX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double doubleY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double doubleZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;

        net.minecraft.client.renderer.GlStateManager.func_179094_E();
        net.minecraft.client.renderer.GlStateManager.func_179137_b(-doubleX, -doubleY, -doubleZ);

        net.minecraft.client.renderer.GlStateManager.func_179090_x();
        net.minecraft.client.renderer.GlStateManager.func_179147_l();
        net.minecraft.client.renderer.GlStateManager.func_187401_a(
                net.minecraft.client.renderer.GlStateManager.SourceFactor.SRC_ALPHA,
                net.minecraft.client.renderer.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        net.minecraft.client.renderer.GlStateManager.func_179140_f();
        net.minecraft.client.renderer.GlStateManager.func_179132_a(false);

        net.minecraft.util.EnumFacing facing = net.minecraft.util.EnumFacing.NORTH;
        net.minecraft.block.state.IBlockState state = station.func_145831_w().func_180495_p(station.func_174877_v());
        // Only the gardener station block supplies a facing; any other block at this position
        // leaves it as NORTH.
        if (state.func_177230_c() == ModBlocks.GARDENER_STATION) {
            facing = state.func_177229_b(com.norlarel.block.BlockGardenerStation.FACING).func_176734_d();
        }

        // getSelectedCrop is read every frame, so changing the selection changes the hologram on
        // the next frame with no other refresh step.
        for (PrefabGardenerLayout.SchematicBlock blockInfo : PrefabGardenerLayout.getBlocks(station.getSelectedCrop())) {
            net.minecraft.util.math.BlockPos targetPos = blockInfo.getActualPos(station.func_174877_v(), facing);
            net.minecraft.block.state.IBlockState worldState = station.func_145831_w().func_180495_p(targetPos);
            net.minecraft.block.state.IBlockState schematicState = blockInfo.block.func_176203_a(blockInfo.getRotatedMeta(facing));

            if (worldState == schematicState) continue;

            float[] color = blockInfo.getColor();
            drawHolographicBlock(targetPos, color[0], color[1], color[2], color[3]);
        }

        // Reverse-order restore matching the setup above.
        net.minecraft.client.renderer.GlStateManager.func_179132_a(true);
        net.minecraft.client.renderer.GlStateManager.func_179145_e();
        net.minecraft.client.renderer.GlStateManager.func_179084_k();
        net.minecraft.client.renderer.GlStateManager.func_179098_w();
        net.minecraft.client.renderer.GlStateManager.func_179121_F();
    }

    /**
     * Same steps as renderLibrarianHologram, but the forester layout is chosen by the station's
     * selected crop.
     */
    private static void renderForesterHologram(com.norlarel.tileentity.TileEntityForesterStation station, float partialTicks) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.entity.player.EntityPlayer player = mc.field_71439_g;
        // Returns before any render state changes, so no cleanup is needed.
        if (player == null) return;

        double doubleX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double doubleY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double doubleZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;

        net.minecraft.client.renderer.GlStateManager.func_179094_E();
        net.minecraft.client.renderer.GlStateManager.func_179137_b(-doubleX, -doubleY, -doubleZ);

        net.minecraft.client.renderer.GlStateManager.func_179090_x();
        net.minecraft.client.renderer.GlStateManager.func_179147_l();
        net.minecraft.client.renderer.GlStateManager.func_187401_a(
                net.minecraft.client.renderer.GlStateManager.SourceFactor.SRC_ALPHA,
                net.minecraft.client.renderer.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        net.minecraft.client.renderer.GlStateManager.func_179140_f();
        net.minecraft.client.renderer.GlStateManager.func_179132_a(false);

        net.minecraft.util.EnumFacing facing = net.minecraft.util.EnumFacing.NORTH;
        net.minecraft.block.state.IBlockState state = station.func_145831_w().func_180495_p(station.func_174877_v());
        // Only the forester station block supplies a facing; any other block at this position
        // leaves it as NORTH.
        if (state.func_177230_c() == ModBlocks.FORESTER_STATION) {
            facing = state.func_177229_b(com.norlarel.block.BlockForesterStation.FACING).func_176734_d();
        }

        // The layout is fetched again each frame for the current getSelectedCrop value.
        for (PrefabForesterLayout.SchematicBlock blockInfo : PrefabForesterLayout.getBlocks(station.getSelectedCrop())) {
            net.minecraft.util.math.BlockPos targetPos = blockInfo.getActualPos(station.func_174877_v(), facing);
            net.minecraft.block.state.IBlockState worldState = station.func_145831_w().func_180495_p(targetPos);
            net.minecraft.block.state.IBlockState schematicState = blockInfo.block.func_176203_a(blockInfo.getRotatedMeta(facing));

            if (worldState == schematicState) continue;

            float[] color = blockInfo.getColor();
            drawHolographicBlock(targetPos, color[0], color[1], color[2], color[3]);
        }

        // Reverse-order restore matching the setup above.
        net.minecraft.client.renderer.GlStateManager.func_179132_a(true);
        net.minecraft.client.renderer.GlStateManager.func_179145_e();
        net.minecraft.client.renderer.GlStateManager.func_179084_k();
        net.minecraft.client.renderer.GlStateManager.func_179098_w();
        net.minecraft.client.renderer.GlStateManager.func_179121_F();
    }

    /**
     * Same steps as renderLibrarianHologram, but the farmer layout is chosen by the station's
     * selected crop.
     */
    private static void renderFarmerHologram(com.norlarel.tileentity.TileEntityFarmerStation station, float partialTicks) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.entity.player.EntityPlayer player = mc.field_71439_g;
        // Returns before any render state changes, so no cleanup is needed.
        if (player == null) return;

        double doubleX = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double doubleY = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double doubleZ = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;

        net.minecraft.client.renderer.GlStateManager.func_179094_E();
        net.minecraft.client.renderer.GlStateManager.func_179137_b(-doubleX, -doubleY, -doubleZ);

        net.minecraft.client.renderer.GlStateManager.func_179090_x();
        net.minecraft.client.renderer.GlStateManager.func_179147_l();
        net.minecraft.client.renderer.GlStateManager.func_187401_a(
                net.minecraft.client.renderer.GlStateManager.SourceFactor.SRC_ALPHA,
                net.minecraft.client.renderer.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        net.minecraft.client.renderer.GlStateManager.func_179140_f();
        net.minecraft.client.renderer.GlStateManager.func_179132_a(false);

        net.minecraft.util.EnumFacing facing = net.minecraft.util.EnumFacing.NORTH;
        net.minecraft.block.state.IBlockState state = station.func_145831_w().func_180495_p(station.func_174877_v());
        // Only the farmer station block supplies a facing; any other block at this position leaves
        // it as NORTH.
        if (state.func_177230_c() == ModBlocks.FARMER_STATION) {
            facing = state.func_177229_b(com.norlarel.block.BlockFarmerStation.FACING).func_176734_d();
        }

        // The layout is fetched again each frame for the current getSelectedCrop value.
        for (PrefabFarmerLayout.SchematicBlock blockInfo : PrefabFarmerLayout.getBlocks(station.getSelectedCrop())) {
            net.minecraft.util.math.BlockPos targetPos = blockInfo.getActualPos(station.func_174877_v(), facing);
            net.minecraft.block.state.IBlockState worldState = station.func_145831_w().func_180495_p(targetPos);
            net.minecraft.block.state.IBlockState schematicState = blockInfo.block.func_176203_a(blockInfo.getRotatedMeta(facing));

            if (worldState == schematicState) continue;

            float[] color = blockInfo.getColor();
            drawHolographicBlock(targetPos, color[0], color[1], color[2], color[3]);
        }

        // Reverse-order restore matching the setup above.
        net.minecraft.client.renderer.GlStateManager.func_179132_a(true);
        net.minecraft.client.renderer.GlStateManager.func_179145_e();
        net.minecraft.client.renderer.GlStateManager.func_179084_k();
        net.minecraft.client.renderer.GlStateManager.func_179098_w();
        net.minecraft.client.renderer.GlStateManager.func_179121_F();
    }

    /**
     * Draws one block-sized cube at pos in four batches: filled faces in the given color, then two
     * edge loops and the vertical edges with stronger alpha. It relies on the caller's translation
     * and render state, and sets none of its own except line width.
     */
    private static void drawHolographicBlock(net.minecraft.util.math.BlockPos pos, float r, float g, float b, float a) {
        // The cube spans from the block's corner to the corner plus one on each axis. For example,
        // pos (5, 64, −3) gives min (5, 64, −3) and max (6, 65, −2).
        double minX = pos.func_177958_n();
        double minY = pos.func_177956_o();
        double minZ = pos.func_177952_p();
        double maxX = pos.func_177958_n() + 1.0D;
        double maxY = pos.func_177956_o() + 1.0D;
        double maxZ = pos.func_177952_p() + 1.0D;

        // One buffer is reused for every batch. Each batch is begun, filled and drawn with
        // func_78381_a before the next one begins.
        net.minecraft.client.renderer.Tessellator tessellator = net.minecraft.client.renderer.Tessellator.func_178181_a();
        net.minecraft.client.renderer.BufferBuilder bufferbuilder = tessellator.func_178180_c();

        // Draw Faces (Solid Tint)
        bufferbuilder.func_181668_a(7, net.minecraft.client.renderer.vertex.DefaultVertexFormats.field_181706_f);
        // Bottom
        bufferbuilder.func_181662_b(minX, minY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(minX, minY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        // Top
        bufferbuilder.func_181662_b(minX, maxY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        // North
        bufferbuilder.func_181662_b(minX, minY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        // South
        bufferbuilder.func_181662_b(minX, minY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        // West
        bufferbuilder.func_181662_b(minX, minY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(minX, minY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        // East
        bufferbuilder.func_181662_b(maxX, minY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, minZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, maxZ).func_181666_a(r, g, b, a).func_181675_d();
        // Draws the face batch: 24 vertices in six groups of four, one group for each side of the
        // cube.
        tessellator.func_78381_a();

        // Wireframe (thicker lines)
        net.minecraft.client.renderer.GlStateManager.func_187441_d(2.5F);
        // Edges get twice the face alpha, capped at 1. For example, a = 0.3 gives 0.6 and a = 0.7
        // gives 1.0, so outlines stay visible when faces are faint.
        float wireA = Math.min(a * 2.0F, 1.0F);

        // Bottom outline: five vertices, ending back on the first corner, so the four bottom edges
        // form a closed loop.
        bufferbuilder.func_181668_a(3, net.minecraft.client.renderer.vertex.DefaultVertexFormats.field_181706_f);
        bufferbuilder.func_181662_b(minX, minY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, maxZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(minX, minY, maxZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(minX, minY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        tessellator.func_78381_a();

        // Top outline, built the same way at maxY.
        bufferbuilder.func_181668_a(3, net.minecraft.client.renderer.vertex.DefaultVertexFormats.field_181706_f);
        bufferbuilder.func_181662_b(minX, maxY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, maxZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, maxZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        tessellator.func_78381_a();

        // Eight vertices in bottom/top pairs, one pair per corner, give the four vertical edges
        // that the two loops do not cover.
        bufferbuilder.func_181668_a(1, net.minecraft.client.renderer.vertex.DefaultVertexFormats.field_181706_f);
        bufferbuilder.func_181662_b(minX, minY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, minZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(maxX, minY, maxZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(maxX, maxY, maxZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(minX, minY, maxZ).func_181666_a(r, g, b, wireA).func_181675_d();
        bufferbuilder.func_181662_b(minX, maxY, maxZ).func_181666_a(r, g, b, wireA).func_181675_d();
        tessellator.func_78381_a();
    }
}
