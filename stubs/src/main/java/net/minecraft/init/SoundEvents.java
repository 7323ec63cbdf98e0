// Stand-in for Minecraft 1.12.2's SoundEvents: the vanilla sounds the mod plays (nothing is heard here).
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/**
 * Builds each event directly without registering it, whereas Minecraft looks them up in the sound
 * registry.
 */
public class SoundEvents {
    public static final SoundEvent field_187561_bM = sound("block.glass.break");
    public static final SoundEvent field_187562_am = sound("entity.cow.hurt");
    public static final SoundEvent field_187571_bR = sound("block.grass.break");
    public static final SoundEvent field_187577_bU = sound("block.grass.place");
    public static final SoundEvent field_187638_cR = sound("entity.item.pickup");
    public static final SoundEvent field_187657_V = sound("block.chest.open");
    public static final SoundEvent field_187763_eJ = sound("entity.sheep.shear");
    public static final SoundEvent field_187881_gQ = sound("block.wood.break");
    public static final SoundEvent field_190021_aL = sound("block.enchantment_table.use");

    private static SoundEvent sound(String name) { return new SoundEvent(new ResourceLocation("minecraft", name)); }
}
