// Stand-in for Forge 1.12.2's ForgeHooks: the event hooks the game calls.
package net.minecraftforge.common;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class ForgeHooks {
    /** False when a handler cancelled the attack. */
    public static boolean onLivingAttack(EntityLivingBase entity, DamageSource source, float amount) {
        return !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, source, amount));
    }
}
