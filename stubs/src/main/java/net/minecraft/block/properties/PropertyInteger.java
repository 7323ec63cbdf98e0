// Stand-in for Minecraft 1.12.2's PropertyInteger: an integer range property.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PropertyInteger extends PropertyHelper<Integer> {
    private final List<Integer> values = new ArrayList<>();

    /**
     * Nothing here checks the range, whereas Minecraft throws when min is negative or max is not
     * above min.
     */
    protected PropertyInteger(String name, int min, int max) {
        super(name, Integer.class);
        for (int i = min; i <= max; i++) values.add(i);
    }

    public static PropertyInteger func_177719_a(String name, int min, int max) { return new PropertyInteger(name, min, max); }

    @Override
    public Collection<Integer> func_177700_c() { return values; }

    @Override
    public String func_177702_a(Integer value) { return value.toString(); }
}
