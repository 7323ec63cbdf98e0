// Stand-in for Minecraft 1.12.2's EntityPlayer: inventory, open container, experience, interaction and Forge's openGui.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public Container field_71070_bA;
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public int field_71068_ca;
    public int field_71067_cb;
    public float field_71106_cc;
    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
    }

    @Override
    public String func_70005_c_() { return name; }

    @Override
    public ItemStack func_184586_b(EnumHand hand) {
        return hand == EnumHand.MAIN_HAND ? field_71071_by.func_70448_g() : field_71071_by.field_184439_c.get(0);
    }

    @Override
    public void func_184611_a(EnumHand hand, ItemStack stack) {
        if (hand == EnumHand.MAIN_HAND) field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        else field_71071_by.field_184439_c.set(0, stack);
    }

    public boolean func_184812_l_() { return field_71075_bZ.field_75098_d; }

    public EntityItem func_71019_a(ItemStack stack, boolean unused) {
        if (stack.func_190926_b()) return null;
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + 1.3D, field_70161_v, stack);
        item.func_174867_a(40);
        field_70170_p.func_72838_d(item);
        return item;
    }

    /** Right-click on an entity: the entity's own handling, else a named name tag names a mob. */
    public EnumActionResult func_190775_a(Entity entity, EnumHand hand) {
        // Forge's entity-interact event is not fired first, unlike Minecraft.
        if (entity.func_184230_a(this, hand)) return EnumActionResult.SUCCESS;
        ItemStack stack = func_184586_b(hand);
        if (stack.func_77973_b() == Items.field_151057_cb && stack.func_82837_s() && entity instanceof EntityLiving) {
            entity.func_96094_a(stack.func_82833_r());
            ((EntityLiving) entity).func_110163_bv();
            stack.func_190918_g(1);
            return EnumActionResult.SUCCESS;
        }
        return EnumActionResult.PASS;
    }

    /** Left-click on an entity with the bare hand: one point of player damage. */
    public void func_71059_n(Entity target) {
        // Always 1 damage; Minecraft uses the attack-damage attribute with cooldown and critical
        // hits, and fires Forge's AttackEntityEvent.
        if (target instanceof EntityLivingBase || target.func_70089_S()) target.func_70097_a(DamageSource.causePlayerDamage(this), 1.0F);
    }

    public int func_71050_bK() {
        return field_71068_ca >= 30 ? 112 + (field_71068_ca - 30) * 9 : field_71068_ca >= 15 ? 37 + (field_71068_ca - 15) * 5 : 7 + field_71068_ca * 2;
    }

    public void func_71023_q(int amount) {
        // Total experience has no Integer.MAX_VALUE cap and the score is not raised, unlike
        // Minecraft.
        field_71067_cb += amount;
        field_71106_cc += (float) amount / func_71050_bK();
        while (field_71106_cc >= 1.0F) {
            field_71106_cc = (field_71106_cc - 1.0F) * func_71050_bK();
            field_71068_ca++;
            field_71106_cc /= func_71050_bK();
        }
    }

    /** Forge: opens the mod's GUI id at x, y, z (container here, screen on the client). */
    public void openGui(Object mod, int id, World world, int x, int y, int z) {
        NetworkRegistry.INSTANCE.openGui(this, mod, id, world, x, y, z);
    }

    public void func_71053_j() {
        if (field_71070_bA != null) field_71070_bA.func_75134_a(this);
        // Minecraft falls back to the player's inventory container, so its open container is never
        // null.
        field_71070_bA = null;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_71070_bA != null && !field_70170_p.field_72995_K) {
            if (!field_71070_bA.func_75145_c(this)) func_71053_j();
            else field_71070_bA.func_75142_b();
        }
    }
}
