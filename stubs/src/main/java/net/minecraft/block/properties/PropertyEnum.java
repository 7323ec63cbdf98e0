// Stand-in for Minecraft 1.12.2's PropertyEnum: an enum-valued property.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.util.IStringSerializable;

public class PropertyEnum<T extends Enum<T> & IStringSerializable> extends PropertyHelper<T> {
    private final List<T> values;

    /**
     * Nothing here checks for duplicate value names, whereas Minecraft's constructor throws when
     * two values share a name.
     */
    protected PropertyEnum(String name, Class<T> valueClass, Collection<T> values) {
        super(name, valueClass);
        this.values = new ArrayList<>(values);
    }

    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> func_177709_a(String name, Class<T> clazz) {
        return new PropertyEnum<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }

    @SafeVarargs
    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> func_177706_a(String name, Class<T> clazz, T... values) {
        return new PropertyEnum<>(name, clazz, Arrays.asList(values));
    }

    @Override
    public Collection<T> func_177700_c() { return values; }

    @Override
    public String func_177702_a(T value) { return value.func_176610_l(); }
}
