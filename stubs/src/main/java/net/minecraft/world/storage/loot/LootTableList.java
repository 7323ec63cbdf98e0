// Stand-in for Minecraft 1.12.2's LootTableList: the names of the vanilla chest loot tables the mod extends.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public class LootTableList {
    private static final List<ResourceLocation> ALL = new ArrayList<>();

    public static final ResourceLocation field_186421_c = register("chests/end_city_treasure");
    public static final ResourceLocation field_186422_d = register("chests/simple_dungeon");
    public static final ResourceLocation field_186424_f = register("chests/abandoned_mineshaft");
    public static final ResourceLocation field_186428_j = register("chests/stronghold_corridor");
    public static final ResourceLocation field_186429_k = register("chests/desert_pyramid");
    public static final ResourceLocation field_186430_l = register("chests/jungle_temple");

    /**
     * Adds the name to a list without checking for duplicates, unlike the game, which throws when
     * a name is registered twice.
     */
    private static ResourceLocation register(String path) {
        ResourceLocation name = new ResourceLocation("minecraft", path);
        ALL.add(name);
        return name;
    }

}
