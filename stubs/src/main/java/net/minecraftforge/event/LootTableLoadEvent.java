// Stand-in for Forge 1.12.2's LootTableLoadEvent: posted as each loot table loads, so mods can change it.
package net.minecraftforge.event;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraftforge.fml.common.eventhandler.Event;

public class LootTableLoadEvent extends Event {
    private final ResourceLocation name;
    private final LootTableManager lootTableManager;
    private LootTable table;

    public LootTableLoadEvent(ResourceLocation name, LootTable table, LootTableManager lootTableManager) {
        this.name = name;
        this.table = table;
        this.lootTableManager = lootTableManager;
    }

    @Override
    public boolean isCancelable() { return true; }

    public ResourceLocation getName() { return name; }

    /**
     * This stub has no setter, while Forge's event also lets a handler replace the table.
     */
    public LootTable getTable() { return table; }

}
