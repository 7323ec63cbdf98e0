// Stand-in for Forge 1.12.2's LivingAttackEvent: fired before a living entity takes damage; cancelling stops it.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraftforge.fml.common.eventhandler.Event;

public class LivingAttackEvent extends Event {
    private final EntityLivingBase entity;
    private final DamageSource source;
    /**
     * This stub stores the amount but never exposes it, while Forge's event returns it through
     * getAmount.
     */
    private final float amount;

    public LivingAttackEvent(EntityLivingBase entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    @Override
    public boolean isCancelable() { return true; }

    public EntityLivingBase getEntity() { return entity; }

    public DamageSource getSource() { return source; }

}
