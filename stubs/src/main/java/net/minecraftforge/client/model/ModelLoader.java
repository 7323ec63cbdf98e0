// Stand-in for Forge 1.12.2's ModelLoader: records the item model locations the mod sets.
package net.minecraftforge.client.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

public class ModelLoader {
    /** One mapping: an item at a metadata shows this model. */
    public static final class Mapping {
        public final Item item;
        public final int meta;
        public final ModelResourceLocation location;

        Mapping(Item item, int meta, ModelResourceLocation location) {
            this.item = item;
            this.meta = meta;
            this.location = location;
        }

        @Override
        public String toString() { return item.getRegistryName() + "@" + meta + " -> " + location; }
    }

    /** Keyed by item name and metadata, so setting the same pair again replaces it. */
    private static final Map<String, Mapping> MAPPINGS = new LinkedHashMap<>();

    public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        MAPPINGS.put(item.getRegistryName() + "@" + metadata, new Mapping(item, metadata, model));
    }

    /** Host: every mapping set so far, in the order first set. */
    public static List<Mapping> hostMappings() { return new ArrayList<>(MAPPINGS.values()); }
}
