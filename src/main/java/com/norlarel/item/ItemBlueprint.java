/*
 * Adds four localized tooltip lines to this item: a usage note, the craft target's display name, a
 * hint of where the blueprint is found, and a single-use note. The target string is fixed at
 * construction and drives two lookups. getTargetDisplayName turns it into an item or block name
 * key. getLocHintLocalized sorts it into one of four location keys. Both helpers are client-only
 * because they resolve text through I18n.
 */
package com.norlarel.item;

import com.norlarel.init.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Blueprint: hiển thị target + gợi ý nơi tìm (loot/structure).
 */
public class ItemBlueprint extends Item {
    private final String craftTarget;

    /**
     * The registry name is used as given, while func_77655_b gets the prefixed form, so name
     * "blueprint_farm" becomes "norlarel.blueprint_farm".
     */
    public ItemBlueprint(String name, String craftTarget) {
        this.craftTarget = craftTarget;
        this.setRegistryName(name);
        this.func_77655_b("norlarel." + name);
        this.func_77637_a(ModItems.CREATIVE_TAB);
        this.func_77625_d(1);
    }

    public String getCraftTarget() {
        return craftTarget;
    }

    /**
     * Appends the four lines in a fixed order, each starting with a section-sign colour code. The
     * middle two lines join a localized label, ": " and the value from a helper below.
     */
    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        tooltip.add("§7" + I18n.func_135052_a("tooltip.norlarel.blueprint.use"));
        tooltip.add("§8" + I18n.func_135052_a("tooltip.norlarel.blueprint.target") + ": §b" + this.getTargetDisplayName());
        tooltip.add("§d" + I18n.func_135052_a("tooltip.norlarel.blueprint.location") + ": §e" + this.getLocHintLocalized());
        tooltip.add("§c" + I18n.func_135052_a("tooltip.norlarel.blueprint.single_use"));
    }

    @SideOnly(Side.CLIENT)
    private String getLocHintLocalized() {
        // Matches the exact string, so an unlisted or misspelled target falls through to the
        // default hint. A null craftTarget would make this switch throw NullPointerException.
        switch (craftTarget) {
            case "greenhouse_basic":
            case "speed_upgrade":
            case "capacity_upgrade":
            case "energy_upgrade":
                return I18n.func_135052_a("tooltip.norlarel.blueprint.loc.mineshaft_dungeons");

            case "greenhouse_advanced":
            case "greenhouse_elite":
            case "farm_controller":
            case "wireless_receiver":
                return I18n.func_135052_a("tooltip.norlarel.blueprint.loc.temples_strongholds");

            case "greenhouse_ultimate":
            case "singularity_generator":
                return I18n.func_135052_a("tooltip.norlarel.blueprint.loc.end_cities");

            default:
                return I18n.func_135052_a("tooltip.norlarel.blueprint.loc.default");
        }
    }

    /**
     * Picks the translation namespace by target. The three upgrades use
     * item.norlarel.<target>.name. wireless_receiver uses the fixed key
     * item.norlarel.luck_upgrade.name. Anything else is read as a block, so "farm_controller"
     * resolves through tile.norlarel.farm_controller.name.
     */
    @SideOnly(Side.CLIENT)
    private String getTargetDisplayName() {
        // upgrades/items lấy item.xxx
        if ("speed_upgrade".equals(craftTarget)
                || "capacity_upgrade".equals(craftTarget)
                || "energy_upgrade".equals(craftTarget)) {
            return I18n.func_135052_a("item.norlarel." + craftTarget + ".name");
        }
        if ("wireless_receiver".equals(craftTarget)) {
            return I18n.func_135052_a("item.norlarel.luck_upgrade.name");
        }
        // còn lại là block => tile.xxx.name
        return I18n.func_135052_a("tile.norlarel." + craftTarget + ".name");
    }
}
