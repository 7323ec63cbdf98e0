// Stand-in for Minecraft 1.12.2's MerchantRecipeList: a villager's offers, in order.
package net.minecraft.village;

import java.util.ArrayList;

public class MerchantRecipeList extends ArrayList<MerchantRecipe> {
}
