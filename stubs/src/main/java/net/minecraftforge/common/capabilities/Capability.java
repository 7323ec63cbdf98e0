// Stand-in for Forge 1.12.2's Capability: a typed key for what a tile entity offers (item handler, energy).
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; }

    @SuppressWarnings("unchecked")
    public <R> R cast(T instance) { return (R) instance; }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
