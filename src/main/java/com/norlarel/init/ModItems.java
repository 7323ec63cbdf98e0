/*
 * Defines the mod's creative tab, four upgrade items, a configurator, a test seed and sixteen
 * blueprints as static fields, and registers all twenty-two items in one Item registry handler.
 * The plain items are built with chained setters that set the registry name, translation key,
 * creative tab and maximum stack size. Blueprints instead take a registry name and a craft target
 * string. The tab's icon is taken from ModBlocks.GREENHOUSE_BASIC, so the tab depends on the item
 * form that ModBlocks.registerItemBlocks registers for that block.
 */
package com.norlarel.init;

import com.norlarel.item.ItemBlueprint;
import com.norlarel.item.ItemConfigurator;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber(modid = "norlarel")
public class ModItems {

    /**
     * The icon stack comes from the item form of the basic greenhouse block, looked up through the
     * block. It is only meaningful once ModBlocks has registered that ItemBlock.
     */
    public static final CreativeTabs CREATIVE_TAB = new CreativeTabs("norlarel") {
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Item.func_150898_a(ModBlocks.GREENHOUSE_BASIC));
        }
    };

    // ── Upgrades ───────────────────────────────────────────────────────────────
    public static final Item SPEED_UPGRADE = new Item()
            .setRegistryName("speed_upgrade")
            .func_77655_b("norlarel.speed_upgrade")
            .func_77637_a(CREATIVE_TAB)
            .func_77625_d(8);

    /**
     * The field is named WIRELESS_RECEIVER, but its registry id and translation key use
     * luck_upgrade. Lookups by id must use luck_upgrade. It stacks to 1, while the other three
     * upgrades stack to 8.
     */
    public static final Item WIRELESS_RECEIVER = new Item()
            .setRegistryName("luck_upgrade")
            .func_77655_b("norlarel.luck_upgrade")
            .func_77637_a(CREATIVE_TAB)
            .func_77625_d(1);

    public static final Item CAPACITY_UPGRADE = new Item()
            .setRegistryName("capacity_upgrade")
            .func_77655_b("norlarel.capacity_upgrade")
            .func_77637_a(CREATIVE_TAB)
            .func_77625_d(8);

    public static final Item ENERGY_UPGRADE = new Item()
            .setRegistryName("energy_upgrade")
            .func_77655_b("norlarel.energy_upgrade")
            .func_77637_a(CREATIVE_TAB)
            .func_77625_d(8);

    // ── Configurator ──────────────────────────────────────────────────────────
    public static final Item CONFIGURATOR = new ItemConfigurator()
            .setRegistryName("configurator")
            .func_77655_b("norlarel.configurator")
            .func_77637_a(CREATIVE_TAB)
            .func_77625_d(1);

    // ── Materials ──────────────────────────────────────────────────────────────
    public static final Item CREATIVE_TEST_SEED = new Item()
            .setRegistryName("creative_test_seed")
            .func_77655_b("norlarel.creative_test_seed")
            .func_77625_d(64);

    // ── Blueprints ────────────────────────────────────────────────────────────
    public static final Item BLUEPRINT_GREENHOUSE_BASIC = new ItemBlueprint("blueprint_greenhouse_basic", "greenhouse_basic");
    /**
     * The second argument is the blueprint's craft target, the key of its recipe in
     * TileEntityDigitalAssembler.RECIPES. It is the registry path of what the blueprint produces,
     * except "wireless_receiver", whose item is registered as luck_upgrade.
     */
    public static final Item BLUEPRINT_GREENHOUSE_ADVANCED = new ItemBlueprint("blueprint_greenhouse_advanced", "greenhouse_advanced");
    /**
     * Each blueprint's target matches the registry path of the block of the same name in
     * ModBlocks.
     */
    public static final Item BLUEPRINT_GREENHOUSE_ELITE = new ItemBlueprint("blueprint_greenhouse_elite", "greenhouse_elite");
    public static final Item BLUEPRINT_GREENHOUSE_ULTIMATE = new ItemBlueprint("blueprint_greenhouse_ultimate", "greenhouse_ultimate");
    public static final Item BLUEPRINT_SINGULARITY_GENERATOR = new ItemBlueprint("blueprint_singularity_generator", "singularity_generator");
    public static final Item BLUEPRINT_FARM_CONTROLLER = new ItemBlueprint("blueprint_farm_controller", "farm_controller");

    /**
     * These four blueprints target the upgrade items above. The wireless receiver's target differs
     * from its item id, as the comment above explains.
     */
    public static final Item BLUEPRINT_SPEED_UPGRADE = new ItemBlueprint("blueprint_speed_upgrade", "speed_upgrade");
    public static final Item BLUEPRINT_CAPACITY_UPGRADE = new ItemBlueprint("blueprint_capacity_upgrade", "capacity_upgrade");
    public static final Item BLUEPRINT_ENERGY_UPGRADE = new ItemBlueprint("blueprint_energy_upgrade", "energy_upgrade");
    public static final Item BLUEPRINT_WIRELESS_RECEIVER = new ItemBlueprint("blueprint_wireless_receiver", "wireless_receiver");

    /**
     * Of the sixteen blueprints, these six station blueprints are the only ones that JEIPlugin
     * gives no info page.
     */
    public static final Item BLUEPRINT_FARMER_STATION = new ItemBlueprint("blueprint_farmer_station", "farmer_station");
    public static final Item BLUEPRINT_FORESTER_STATION = new ItemBlueprint("blueprint_forester_station", "forester_station");
    public static final Item BLUEPRINT_GARDENER_STATION = new ItemBlueprint("blueprint_gardener_station", "gardener_station");
    public static final Item BLUEPRINT_BUTCHER_STATION = new ItemBlueprint("blueprint_butcher_station", "butcher_station");
    public static final Item BLUEPRINT_SHEPHERD_STATION= new ItemBlueprint("blueprint_shepherd_station", "shepherd_station");
    public static final Item BLUEPRINT_LIBRARIAN_STATION = new ItemBlueprint("blueprint_librarian_station", "librarian_station");

    /**
     * This handler and ModBlocks.registerItemBlocks both listen for the same Item registry event,
     * and each registers a separate set of items. The creative test seed is registered here but
     * has no creative tab, so it does not appear in the mod's tab.
     */
    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        IForgeRegistry<Item> r = event.getRegistry();
        // Any new item field must be added to this call, or it stays unregistered even though the
        // field exists.
        r.registerAll(
                SPEED_UPGRADE, WIRELESS_RECEIVER, CAPACITY_UPGRADE, ENERGY_UPGRADE, CONFIGURATOR,
                CREATIVE_TEST_SEED,
                BLUEPRINT_GREENHOUSE_BASIC, BLUEPRINT_GREENHOUSE_ADVANCED, BLUEPRINT_GREENHOUSE_ELITE, BLUEPRINT_GREENHOUSE_ULTIMATE,
                BLUEPRINT_SINGULARITY_GENERATOR, BLUEPRINT_FARM_CONTROLLER,
                BLUEPRINT_SPEED_UPGRADE, BLUEPRINT_CAPACITY_UPGRADE, BLUEPRINT_ENERGY_UPGRADE, BLUEPRINT_WIRELESS_RECEIVER,
                BLUEPRINT_FARMER_STATION, BLUEPRINT_FORESTER_STATION, BLUEPRINT_GARDENER_STATION,
                BLUEPRINT_BUTCHER_STATION, BLUEPRINT_SHEPHERD_STATION, BLUEPRINT_LIBRARIAN_STATION
        );
    }
}
