// Stand-in for the AE2 API's IAEItemStack: a stored item kind.
package appeng.api.storage.data;

import net.minecraft.item.ItemStack;

public interface IAEItemStack extends IAEStack {
    ItemStack createItemStack();
}
