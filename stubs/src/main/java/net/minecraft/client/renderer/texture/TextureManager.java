// Stand-in for Minecraft 1.12.2's TextureManager: binding a texture only remembers it.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private ResourceLocation bound;

    /** bindTexture. */
    public void func_110577_a(ResourceLocation location) { bound = location; }

    /** Host: the texture bound last. */
    public ResourceLocation hostBound() { return bound; }
}
