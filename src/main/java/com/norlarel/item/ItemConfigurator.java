/*
 * Opens the configurator screen when the item is used, only on the side where field_72995_K is
 * false, and always returns SUCCESS with the stack in the used hand.
 */
package com.norlarel.item;

import com.norlarel.NorlaRel;
import com.norlarel.proxy.GuiProxyHandler;

import javax.annotation.Nonnull;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class ItemConfigurator extends Item {

    @Nonnull 
    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, @Nonnull EnumHand handIn) {
        if (!worldIn.field_72995_K) {
            // Coordinates are cast to int, which truncates toward zero, so a player at x = -3.7 is
            // sent as -3.
            playerIn.openGui(NorlaRel.instance, GuiProxyHandler.CONFIGURATOR_GUI_ID, worldIn, (int)playerIn.field_70165_t, (int)playerIn.field_70163_u, (int)playerIn.field_70161_v);
        }
        return new ActionResult(EnumActionResult.SUCCESS, playerIn.func_184586_b(handIn));
    }
}
