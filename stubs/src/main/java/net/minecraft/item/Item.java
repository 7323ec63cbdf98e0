// Stand-in for Minecraft 1.12.2's Item: registry entry with stack size, subtypes and right-click hooks.
package net.minecraft.item;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<>(ForgeRegistries.ITEMS);

    protected int field_77777_bU = 64;
    private int maxDamage;
    protected boolean field_77787_bX;
    private String translationKey;
    private CreativeTabs tab;

    public static Item func_150898_a(Block block) {
        Item item = ItemBlock.BY_BLOCK.get(block);
        return item == null ? net.minecraft.init.Items.field_190931_a : item;
    }

    public Item func_77655_b(String key) { translationKey = key; return this; }

    public String func_77658_a() { return "item." + translationKey; }

    public String func_77667_c(ItemStack stack) { return func_77658_a(); }

    public String func_77653_i(ItemStack stack) { return I18n.func_135052_a(func_77667_c(stack) + ".name").trim(); }

    public Item func_77637_a(CreativeTabs tab) { this.tab = tab; return this; }

    public CreativeTabs func_77640_w() { return tab; }

    public Item func_77625_d(int size) { field_77777_bU = size; return this; }

    public int func_77639_j() { return field_77777_bU; }

    public int getItemStackLimit(ItemStack stack) { return func_77639_j(); }

    public Item func_77627_a(boolean subtypes) { field_77787_bX = subtypes; return this; }

    public boolean func_77614_k() { return field_77787_bX; }

    /** The block meta a stack's damage places; ItemBlocks with variants return the damage. */
    public int func_77647_b(int damage) { return 0; }

    public Item func_77656_e(int damage) { maxDamage = damage; return this; }

    /**
     * Minecraft also counts an item with subtypes as damageable when its stack size is 1; here
     * subtypes always rule damage out.
     */
    public boolean func_77645_m() { return maxDamage > 0 && !field_77787_bX; }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        return new ActionResult<>(EnumActionResult.PASS, player.func_184586_b(hand));
    }

    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        return EnumActionResult.PASS;
    }

    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
    }

    /** Adds this item's stacks to the tab's list when it belongs to that tab. */
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        // The search tab is not matched here, unlike Minecraft, which also lists the item there.
        if (func_77640_w() == tab) items.add(new ItemStack(this));
    }

    @Override
    public String toString() { return String.valueOf(getRegistryName()); }
}
