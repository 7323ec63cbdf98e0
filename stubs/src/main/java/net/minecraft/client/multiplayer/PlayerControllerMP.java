// Stand-in for Minecraft 1.12.2's PlayerControllerMP: sends a slot click to the player's server container.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class PlayerControllerMP {
    private final Minecraft mc;

    public PlayerControllerMP(Minecraft mc) { this.mc = mc; }

    /**
     * windowClick: runs the click on the player's open (server) container when the window id
     * matches, with the effective side SERVER, then syncs its changes back to the screen.
     */
    public ItemStack func_187098_a(int windowId, int slotId, int mouseButton, ClickType type, EntityPlayer player) {
        Container server = player.field_71070_bA;
        if (server == null || server.field_75152_c != windowId) return ItemStack.field_190927_a;
        FMLCommonHandler handler = FMLCommonHandler.instance();
        Side before = handler.getEffectiveSide();
        handler.setEffectiveSide(Side.SERVER);
        try {
            ItemStack result = server.func_184996_a(slotId, mouseButton, type, player);
            server.func_75142_b();
            return result;
        } finally {
            handler.setEffectiveSide(before);
        }
    }
}
