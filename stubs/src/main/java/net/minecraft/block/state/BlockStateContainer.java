// Stand-in for Minecraft 1.12.2's BlockStateContainer: every state of a block, made once and shared.
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer {
    private final Block block;
    private final List<IProperty<?>> properties;
    private final Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> states = new LinkedHashMap<>();

    /**
     * Property names go unchecked in this stub. Minecraft throws on a name outside lowercase
     * letters, digits and underscores, on a repeated name, or on a property with fewer than two
     * values.
     */
    public BlockStateContainer(Block block, IProperty<?>... properties) {
        this.block = block;
        // Properties keep the order they are given in. Minecraft sorts them by name, so its
        // property list and state strings can come out in a different order.
        this.properties = Collections.unmodifiableList(Arrays.asList(properties));
        List<Map<IProperty<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (IProperty<?> p : properties) {
            List<Map<IProperty<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<IProperty<?>, Comparable<?>> m : combos) {
                for (Comparable<?> v : p.func_177700_c()) {
                    Map<IProperty<?>, Comparable<?>> n = new LinkedHashMap<>(m);
                    n.put(p, v);
                    next.add(n);
                }
            }
            combos = next;
        }
        for (Map<IProperty<?>, Comparable<?>> m : combos) states.put(m, new StateImplementation(this, Collections.unmodifiableMap(m)));
    }

    public Collection<IProperty<?>> func_177623_d() { return properties; }

    public IBlockState func_177621_b() { return states.values().iterator().next(); }

    public static class StateImplementation implements IBlockState {
        private final BlockStateContainer container;
        private final Map<IProperty<?>, Comparable<?>> values;

        StateImplementation(BlockStateContainer container, Map<IProperty<?>, Comparable<?>> values) {
            this.container = container;
            this.values = values;
        }

        @Override
        public Block func_177230_c() { return container.block; }

        @Override
        public Collection<IProperty<?>> func_177227_a() { return container.properties; }

        @Override
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + container.block);
            return property.func_177699_b().cast(values.get(property));
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + container.block);
            if (!property.func_177700_c().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + container.block);
            Map<IProperty<?>, Comparable<?>> m = new LinkedHashMap<>(values);
            m.put(property, value);
            return container.states.get(m);
        }

        @Override
        public <T extends Comparable<T>> IBlockState func_177231_a(IProperty<T> property) {
            List<T> all = new ArrayList<>(property.func_177700_c());
            int i = all.indexOf(func_177229_b(property));
            return func_177226_a(property, all.get((i + 1) % all.size()));
        }

        @Override
        public Map<IProperty<?>, Comparable<?>> func_177228_b() { return values; }

        @Override
        public Material func_185904_a() { return container.block.func_149688_o(this); }

        @Override
        public String toString() {
            if (values.isEmpty()) return String.valueOf(container.block.getRegistryName());
            StringBuilder sb = new StringBuilder(String.valueOf(container.block.getRegistryName())).append('[');
            boolean first = true;
            for (Map.Entry<IProperty<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().func_177701_a()).append('=').append(e.getValue() instanceof net.minecraft.util.IStringSerializable
                        ? ((net.minecraft.util.IStringSerializable) e.getValue()).func_176610_l() : e.getValue());
            }
            return sb.append(']').toString();
        }
    }
}
