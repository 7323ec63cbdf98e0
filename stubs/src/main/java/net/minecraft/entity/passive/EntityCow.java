// Stand-in for Minecraft 1.12.2's EntityCow: drops beef and leather, breeds calves.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.init.Items;
import net.minecraft.world.World;

public class EntityCow extends EntityAnimal {
    public EntityCow(World world) {
        super(world);
        func_70105_a(0.9F, 1.4F);
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable mate) { return new EntityCow(field_70170_p); }

    /** An adult drops 1-3 beef and 0-2 leather. */
    @Override
    protected void func_70628_a(boolean hitByPlayer, int looting) {
        if (func_70631_g_()) return;
        // Looting and fire are ignored; Minecraft's cow loot table adds looting and drops cooked
        // beef when burning.
        int leather = field_70170_p.field_73012_v.nextInt(3);
        for (int i = 0; i < leather; i++) func_70099_a(new net.minecraft.item.ItemStack(Items.field_151116_aA), 0.0F);
        int beef = 1 + field_70170_p.field_73012_v.nextInt(3);
        for (int i = 0; i < beef; i++) func_70099_a(new net.minecraft.item.ItemStack(Items.field_151082_bd), 0.0F);
    }
}
