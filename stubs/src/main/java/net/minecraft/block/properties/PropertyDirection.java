// Stand-in for Minecraft 1.12.2's PropertyDirection: an EnumFacing property.
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.Collection;

import net.minecraft.util.EnumFacing;

public class PropertyDirection extends PropertyEnum<EnumFacing> {
    protected PropertyDirection(String name, Collection<EnumFacing> values) { super(name, EnumFacing.class, values); }

    /**
     * Unlike Minecraft, there is no overload for a name alone or for a predicate.
     */
    public static PropertyDirection func_177712_a(String name, Collection<EnumFacing> values) { return new PropertyDirection(name, values); }

}
