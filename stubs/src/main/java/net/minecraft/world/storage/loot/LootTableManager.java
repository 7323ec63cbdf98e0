// Stand-in for Minecraft 1.12.2's LootTableManager: "loads" a table as an empty table that the load event may fill.
package net.minecraft.world.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

public class LootTableManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    /**
     * Builds an empty table (no vanilla JSON here), posts LootTableLoadEvent on the Forge bus so
     * mods can add pools, then freezes it. A cancelled event gives the empty table.
     */
    public static LootTable loadLootTable(ResourceLocation name, LootTableManager manager) {
        LootTable table = new LootTable(new LootPool[0]);
        LootTableLoadEvent event = new LootTableLoadEvent(name, table, manager);
        if (MinecraftForge.EVENT_BUS.post(event)) return LootTable.field_186464_a;
        LootTable result = event.getTable();
        if (result != null) result.freeze();
        return result;
    }

    public static LootTable loadLootTable(ResourceLocation name) { return loadLootTable(name, null); }
}
