// Stand-in for Minecraft 1.12.2's EntityVillager: a merchant whose offers come from its profession's trade lists.
package net.minecraft.entity.passive;

import java.util.Random;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.IMerchant;
import net.minecraft.entity.ai.EntityAIVillagerInteract;
import net.minecraft.entity.ai.EntityAIVillagerMate;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;

public class EntityVillager extends EntityAgeable implements IMerchant {
    public EntityVillager(World world) { super(world); }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(6, new EntityAIVillagerMate());
        field_70714_bg.func_75776_a(9, new EntityAIVillagerInteract());
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable mate) { return new EntityVillager(field_70170_p); }

    /** One entry of a career's offers: adds its recipe(s) to the list. */
    public interface ITradeList {
        void func_190888_a(IMerchant merchant, MerchantRecipeList recipeList, Random random);
    }
}
