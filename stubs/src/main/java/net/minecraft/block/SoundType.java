// Stand-in for Minecraft 1.12.2's SoundType: the sounds a block makes (never played here).
package net.minecraft.block;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundType {
    public static final SoundType field_185848_a = new SoundType("wood");
    public static final SoundType field_185849_b = new SoundType("gravel");
    public static final SoundType field_185850_c = new SoundType("plant");
    public static final SoundType field_185851_d = new SoundType("stone");
    public static final SoundType field_185852_e = new SoundType("metal");

    /**
     * Only a place sound is kept here; Minecraft's sound type also holds volume, pitch and four
     * other sounds.
     */
    private final SoundEvent placeSound;

    public SoundType(String name) { this.placeSound = new SoundEvent(new ResourceLocation("block." + name + ".place")); }

    public SoundEvent func_185841_e() { return placeSound; }
}
