// Stand-in for Forge 1.12.2's CapabilityItemHandler.
package net.minecraftforge.items;

import net.minecraftforge.common.capabilities.Capability;

public class CapabilityItemHandler {
    /**
     * This stub creates the capability when the class loads; in Forge this field is filled by
     * capability injection and stays null until then.
     */
    public static final Capability<IItemHandler> ITEM_HANDLER_CAPABILITY = new Capability<>("item_handler");
}
