// Stand-in for Minecraft 1.12.2's DamageSource: a damage type and the entity that caused it.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public class DamageSource {
    /**
     * Carries no flags; the game's out-of-world damage also bypasses armour and hurts creative
     * players.
     */
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld", null);
    public static final DamageSource GENERIC = new DamageSource("generic", null);

    public final String damageType;
    private final Entity source;

    public DamageSource(String damageType, Entity source) {
        this.damageType = damageType;
        this.source = source;
    }

    public static DamageSource func_76358_a(EntityLivingBase mob) { return new DamageSource("mob", mob); }

    public static DamageSource causePlayerDamage(Entity player) { return new DamageSource("player", player); }

    public Entity func_76346_g() { return source; }
}
