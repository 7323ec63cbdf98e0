// Stand-in for Minecraft 1.12.2's ResourceLocation: a "namespace:path" name, "minecraft" by default.
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String name) {
        int i = name.indexOf(':');
        this.namespace = (i < 0 ? "minecraft" : name.substring(0, i)).toLowerCase();
        this.path = (i < 0 ? name : name.substring(i + 1)).toLowerCase();
    }

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace.toLowerCase();
        this.path = path.toLowerCase();
    }

    public String func_110624_b() { return namespace; }

    public String func_110623_a() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override
    public int hashCode() { return toString().hashCode(); }

    /**
     * Compares the joined text, so "a-:x" sorts before "a:y", unlike the game, which compares
     * namespaces first and then paths.
     */
    @Override
    public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
