/*
 * Wires the mod's content into the Forge lifecycle. preInit registers ten tile entity types and
 * six worker entities under "norlarel" ids, then starts the network handler and loads limits. init
 * registers the GUI handler and puts blueprint trades on the vanilla librarian, priced by tier
 * across career levels 1 to 4. Static event subscribers add one blueprint loot pool to chosen
 * vanilla loot tables and cancel attacks on cows and sheep that carry a protection tag, letting
 * tagged cows be hit only by the butcher worker.
 */
package com.norlarel.proxy;

import com.norlarel.NorlaRel;
import com.norlarel.entity.EntityButcherWorker;
import com.norlarel.entity.EntityCyberWorker;
import com.norlarel.entity.EntityForesterWorker;
import com.norlarel.entity.EntityGardenerWorker;
import com.norlarel.entity.EntityLibrarianWorker;
import com.norlarel.entity.EntityShepherdWorker;
import com.norlarel.network.NetworkHandler;
import com.norlarel.tileentity.TileEntityButcherStation;
import com.norlarel.tileentity.TileEntityDigitalAssembler;
import com.norlarel.tileentity.TileEntityFarmController;
import com.norlarel.tileentity.TileEntityFarmerStation;
import com.norlarel.tileentity.TileEntityForesterStation;
import com.norlarel.tileentity.TileEntityGardenerStation;
import com.norlarel.tileentity.TileEntityGreenhouse;
import com.norlarel.tileentity.TileEntityLibrarianStation;
import com.norlarel.tileentity.TileEntityShepherdStation;
import com.norlarel.tileentity.TileEntitySingularityGenerator;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;

@Mod.EventBusSubscriber(modid = "norlarel")
public class CommonProxy {
    
    /**
     * Each ResourceLocation here is the id a saved tile entity is stored under. Changing one means
     * blocks already placed in existing worlds no longer match their tile entity class.
     */
    public void preInit(FMLPreInitializationEvent event) {
        // Registra TileEntities
        GameRegistry.registerTileEntity(TileEntityGreenhouse.class, new ResourceLocation("norlarel", "greenhouse"));
        GameRegistry.registerTileEntity(TileEntitySingularityGenerator.class, new ResourceLocation("norlarel", "singularity_generator"));
        GameRegistry.registerTileEntity(TileEntityFarmController.class, new ResourceLocation("norlarel", "farm_controller"));
        GameRegistry.registerTileEntity(TileEntityDigitalAssembler.class, new ResourceLocation("norlarel", "digital_assembler"));
        
        // TileEntities das estacoes
        GameRegistry.registerTileEntity(TileEntityFarmerStation.class, new ResourceLocation("norlarel", "farmer_station"));
        GameRegistry.registerTileEntity(TileEntityForesterStation.class, new ResourceLocation("norlarel", "forester_station"));
        GameRegistry.registerTileEntity(TileEntityGardenerStation.class, new ResourceLocation("norlarel", "gardener_station"));
        GameRegistry.registerTileEntity(TileEntityButcherStation.class, new ResourceLocation("norlarel", "butcher_station"));
        GameRegistry.registerTileEntity(TileEntityShepherdStation.class, new ResourceLocation("norlarel", "shepherd_station"));
        GameRegistry.registerTileEntity(TileEntityLibrarianStation.class, new ResourceLocation("norlarel", "librarian_station"));
        
        // Registra Entidades
        EntityRegistry.registerModEntity(new ResourceLocation("norlarel", "cyber_worker"), EntityCyberWorker.class, "cyber_worker", 1, NorlaRel.instance, 64, 1, true);
        // Like the cyber_worker call above, each registration passes a network id that is local to
        // this mod (1 to 6, all different), a tracking range of 64, an update frequency of 1 and
        // velocity updates on. A new worker needs an id not used in this list, or it clashes with
        // an existing one.
        EntityRegistry.registerModEntity(new ResourceLocation("norlarel", "forester_worker"), EntityForesterWorker.class, "forester_worker", 2, NorlaRel.instance, 64, 1, true);
        EntityRegistry.registerModEntity(new ResourceLocation("norlarel", "gardener_worker"), EntityGardenerWorker.class, "gardener_worker", 3, NorlaRel.instance, 64, 1, true);
        EntityRegistry.registerModEntity(new ResourceLocation("norlarel", "butcher_worker"), EntityButcherWorker.class, "butcher_worker", 4, NorlaRel.instance, 64, 1, true);
        EntityRegistry.registerModEntity(new ResourceLocation("norlarel", "shepherd_worker"), EntityShepherdWorker.class, "shepherd_worker", 5, NorlaRel.instance, 64, 1, true);
        EntityRegistry.registerModEntity(new ResourceLocation("norlarel", "librarian_worker"), EntityLibrarianWorker.class, "librarian_worker", 6, NorlaRel.instance, 64, 1, true);

        // Network setup and limit loading run after every registration in this method, so they are
        // the last steps of preInit.
        NetworkHandler.init();
        // Carrega limites
        com.norlarel.util.LimitManager.reloadLimits();
    }

    /**
     * Runs after preInit. By this point the item registry events have fired, so the blueprint
     * items passed to BlueprintTrade are looked up from ModItems only now, not during preInit.
     */
    public void init(FMLInitializationEvent event) {
        // Registra o handler da GUI
        net.minecraftforge.fml.common.network.NetworkRegistry.INSTANCE.registerGuiHandler(NorlaRel.instance, new GuiProxyHandler());
        
        // Registra trocas de blueprints com o bibliotecario
        registerVillagerTrades();
    }
    
    /**
     * Looks up the vanilla librarian profession and adds each blueprint trade to its first career
     * at a fixed level. Level 1 holds the basic greenhouse for 16 and three upgrades for 8 each.
     * Level 2 holds advanced for 24 and the receiver for 16. Level 3 holds the elite greenhouse,
     * the six stations at 36 each, and the controller at 32. Level 4 holds two blueprints at 54
     * each.
     */
    private void registerVillagerTrades() {
        net.minecraftforge.fml.common.registry.VillagerRegistry.VillagerProfession librarian = 
            net.minecraftforge.fml.common.registry.ForgeRegistries.VILLAGER_PROFESSIONS.getValue(
                new ResourceLocation("minecraft:librarian"));
        
        // If the profession is not in the registry, every trade is skipped and nothing is logged.
        if (librarian != null) {
            // Index 0 is the profession's first career. Every trade below goes to that career
            // only.
            net.minecraftforge.fml.common.registry.VillagerRegistry.VillagerCareer career = librarian.getCareer(0);
            
            // Troca basica
            career.addTrade(1, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_GREENHOUSE_BASIC, 16)
            });
            // Each addTrade call wraps exactly one BlueprintTrade, so each blueprint is its own
            // trade list at that level and adds its own offer.
            career.addTrade(1, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_SPEED_UPGRADE, 8)
            });
            career.addTrade(1, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_CAPACITY_UPGRADE, 8)
            });
            career.addTrade(1, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_ENERGY_UPGRADE, 8)
            });
            
            // Troca avancada
            career.addTrade(2, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_GREENHOUSE_ADVANCED, 24)
            });
            // Level 2 offers unlock only after the villager's career has advanced past level 1.
            career.addTrade(2, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_WIRELESS_RECEIVER, 16)
            });
            
            // Troca elite
            career.addTrade(3, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_GREENHOUSE_ELITE, 36)
            });
            // Level 3 registers eight lists in total. A villager that reaches this level gets all
            // eight offers added at once.
            career.addTrade(3, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_FARM_CONTROLLER, 32)
            });
            career.addTrade(3, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_FARMER_STATION, 36)
            });
            career.addTrade(3, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_FORESTER_STATION, 36)
            });
            career.addTrade(3, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_GARDENER_STATION, 36)
            });
            career.addTrade(3, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_BUTCHER_STATION, 36)
            });
            career.addTrade(3, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_SHEPHERD_STATION, 36)
            });
            career.addTrade(3, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_LIBRARIAN_STATION, 36)
            });
            
            // Troca ultimate - 54 esmeraldas
            career.addTrade(4, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_GREENHOUSE_ULTIMATE, 54)
            });
            // These are the two most expensive trades: 54 of the payment item, which still fits in
            // one stack of 64.
            career.addTrade(4, new net.minecraft.entity.passive.EntityVillager.ITradeList[] {
                new BlueprintTrade(com.norlarel.init.ModItems.BLUEPRINT_SINGULARITY_GENERATOR, 54)
            });
        }
    }
    
    // Classe interna para troca de blueprint
    public static class BlueprintTrade implements net.minecraft.entity.passive.EntityVillager.ITradeList {
        /**
         * The item that the trade gives: one of it per purchase.
         */
        private final Item item;
        /**
         * Size of the single payment stack. It ranges from 8 to 54 in the calls above. A value
         * over the item's stack limit would not fit in one stack.
         */
        private final int emeralds;
        
        /**
         * Stores the values only. The recipe is built each time the villager applies this trade
         * list.
         */
        public BlueprintTrade(Item item, int emeralds) {
            this.item = item;
            this.emeralds = emeralds;
        }
        
        /**
         * Ignores the merchant and the random source, so the price never varies. For example,
         * BlueprintTrade(BLUEPRINT_GREENHOUSE_ELITE, 36) adds a recipe that takes a stack of 36
         * Items.field_151166_bC and gives one elite blueprint. It has no second input item.
         */
        @Override
        public void func_190888_a(net.minecraft.entity.IMerchant merchant, 
                                  net.minecraft.village.MerchantRecipeList recipeList, Random random) {
            // Vende o blueprint apenas por esmeraldas
            recipeList.add(new net.minecraft.village.MerchantRecipe(
                new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151166_bC, emeralds),
                new net.minecraft.item.ItemStack(item)
            ));
        }
    }
    
    /**
     * Empty: no work happens in the post-initialization phase.
     */
    public void postInit(FMLPostInitializationEvent event) {
    }

    /**
     * Receives the block registry event and registers no blocks.
     */
    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
    }

    /**
     * Receives the item registry event and registers no items.
     */
    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
    }
    
    /**
     * Called once for each loot table that loads. It checks the table name against six
     * LootTableList constants in three groups and adds one blueprint pool to a table that matches.
     * Each pool makes one roll, has no bonus rolls, and passes its 0.5 RandomChance condition half
     * the time. Its entries all have weight 1 and quality 0, so a blueprint's chance per loot
     * generation is 0.5 divided by the entry count.
     */
    @SubscribeEvent
    public static void onLootTableLoad(net.minecraftforge.event.LootTableLoadEvent event) {
        // The table id is compared with equals, so only exact matches get a pool. Any other table
        // passes through unchanged.
        ResourceLocation name = event.getName();
        
        // Blueprints basicos
        if (name.equals(net.minecraft.world.storage.loot.LootTableList.field_186422_d) ||
            name.equals(net.minecraft.world.storage.loot.LootTableList.field_186424_f)) {
            
            // Four equally weighted entries: each basic blueprint has a chance of 0.5 × 1/4 =
            // 12.5% per generated chest. The bonus-roll range of 0 means luck adds no extra rolls.
            net.minecraft.world.storage.loot.LootPool pool = new net.minecraft.world.storage.loot.LootPool(
                new net.minecraft.world.storage.loot.LootEntry[] {
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_GREENHOUSE_BASIC, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_greenhouse_basic"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_SPEED_UPGRADE, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_speed_upgrade"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_CAPACITY_UPGRADE, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_capacity_upgrade"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_ENERGY_UPGRADE, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_energy_upgrade")
                },
                new net.minecraft.world.storage.loot.conditions.LootCondition[] {
                    new net.minecraft.world.storage.loot.conditions.RandomChance(0.5f)
                },
                new net.minecraft.world.storage.loot.RandomValueRange(1),
                new net.minecraft.world.storage.loot.RandomValueRange(0), "da_blueprints");
            
            // All three pools use the name "da_blueprints". Forge's addPool rejects a second pool
            // with a name the table already has, so a table can receive only one of these pools.
            event.getTable().addPool(pool);
        }
        
        // Blueprints avançados
        if (name.equals(net.minecraft.world.storage.loot.LootTableList.field_186429_k) ||
            name.equals(net.minecraft.world.storage.loot.LootTableList.field_186430_l) ||
            name.equals(net.minecraft.world.storage.loot.LootTableList.field_186428_j)) {
            
            // Ten equally weighted entries: each blueprint has a chance of 0.5 × 1/10 = 5% per
            // generation. Adding an entry here lowers the chance of every other entry in this
            // group.
            net.minecraft.world.storage.loot.LootPool pool = new net.minecraft.world.storage.loot.LootPool(
                new net.minecraft.world.storage.loot.LootEntry[] {
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_GREENHOUSE_ADVANCED, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_greenhouse_advanced"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_GREENHOUSE_ELITE, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_greenhouse_elite"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_FARM_CONTROLLER, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_farm_controller"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_WIRELESS_RECEIVER, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_wireless_receiver"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_FARMER_STATION, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_farmer_station"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_FORESTER_STATION, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_forester_station"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_GARDENER_STATION, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_gardener_station"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_BUTCHER_STATION, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_butcher_station"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_SHEPHERD_STATION, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_shepherd_station"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_LIBRARIAN_STATION, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_librarian_station")
                },
                new net.minecraft.world.storage.loot.conditions.LootCondition[] {
                    new net.minecraft.world.storage.loot.conditions.RandomChance(0.5f)
                },
                new net.minecraft.world.storage.loot.RandomValueRange(1),
                new net.minecraft.world.storage.loot.RandomValueRange(0), "da_blueprints");
            
            // This uses the same pool name as the other two groups, so the three groups must not
            // match the same table.
            event.getTable().addPool(pool);
        }
        
        // Blueprints ultimate/singularidade
        if (name.equals(net.minecraft.world.storage.loot.LootTableList.field_186421_c)) {
            
            // Two equally weighted entries: each has a chance of 0.5 × 1/2 = 25% per generation,
            // the highest per-item chance of the three groups.
            net.minecraft.world.storage.loot.LootPool pool = new net.minecraft.world.storage.loot.LootPool(
                new net.minecraft.world.storage.loot.LootEntry[] {
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_GREENHOUSE_ULTIMATE, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_greenhouse_ultimate"),
                    new net.minecraft.world.storage.loot.LootEntryItem(
                        com.norlarel.init.ModItems.BLUEPRINT_SINGULARITY_GENERATOR, 1, 0,
                        new net.minecraft.world.storage.loot.functions.LootFunction[0],
                        new net.minecraft.world.storage.loot.conditions.LootCondition[0], "norlarel:blueprint_singularity_generator")
                },
                new net.minecraft.world.storage.loot.conditions.LootCondition[] {
                    new net.minecraft.world.storage.loot.conditions.RandomChance(0.5f)
                },
                new net.minecraft.world.storage.loot.RandomValueRange(1),
                new net.minecraft.world.storage.loot.RandomValueRange(0), "da_blueprints");
            
            // This is the last group checked. A table that matches no group gets no added pool.
            event.getTable().addPool(pool);
        }
    }
    
    /**
     * Cancelling a LivingAttackEvent stops the attack before damage is applied. The check runs for
     * every living entity attacked, but only cows and sheep that carry their tag are affected.
     */
    @SubscribeEvent
    public static void onLivingAttack(net.minecraftforge.event.entity.living.LivingAttackEvent event) {
        // The target is narrowed by instanceof. Any entity that is neither a cow nor a sheep falls
        // through both branches untouched.
        net.minecraft.entity.Entity entity = event.getEntity();
        
        // Se o animal tiver a tag de protecao e estiver sendo atacado por algo que NAO e o worker
        if (entity instanceof net.minecraft.entity.passive.EntityCow) {
            // The tag is read from the collection that func_184216_O() returns. A cow without this
            // exact string is never protected.
            if (entity.func_184216_O().contains("da_protected_cow")) {
                // The exemption depends on the entity that func_76346_g() returns for the damage
                // source. If that call returns null, instanceof is false and the attack is
                // cancelled, so only a hit traced to an EntityButcherWorker gets through.
                if (!(event.getSource().func_76346_g() instanceof EntityButcherWorker)) {
                    // Cancelling here blocks this attack only. The tag stays, so later attacks are
                    // checked again the same way.
                    event.setCanceled(true);
                }
            }
        } else if (entity instanceof net.minecraft.entity.passive.EntitySheep) {
            // Unlike cows, sheep get no attacker exemption: a tagged sheep's attack is cancelled
            // whatever the source entity is, including any worker.
            if (entity.func_184216_O().contains("da_protected_sheep")) {
                // Ovelhas com a tag nunca recebem dano
                event.setCanceled(true);
            }
        }
    }
}
