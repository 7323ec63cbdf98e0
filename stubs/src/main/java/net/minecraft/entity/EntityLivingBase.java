// Stand-in for Minecraft 1.12.2's EntityLivingBase: health, attributes, held items, damage and death drops.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;

public abstract class EntityLivingBase extends Entity {
    private final Map<IAttribute, IAttributeInstance> attributes = new LinkedHashMap<>();
    private float health;
    private ItemStack mainHand = ItemStack.field_190927_a;
    private ItemStack offHand = ItemStack.field_190927_a;

    public EntityLivingBase(World world) {
        super(world);
        func_110147_ax();
        health = func_110138_aP();
    }

    @Override
    protected void func_70088_a() {
    }

    protected void func_110147_ax() {
        // Only max health and movement speed are registered; Minecraft also has knockback
        // resistance, armor and armor toughness, which func_110148_a gives as null here.
        func_110140_aT(SharedMonsterAttributes.field_111267_a);
        func_110140_aT(SharedMonsterAttributes.field_111263_d);
    }

    /** Registers an attribute for this entity (once). */
    protected IAttributeInstance func_110140_aT(IAttribute attribute) {
        return attributes.computeIfAbsent(attribute, ModifiableAttributeInstance::new);
    }

    public IAttributeInstance func_110148_a(IAttribute attribute) { return attributes.get(attribute); }

    public float func_110143_aJ() { return health; }

    public void func_70606_j(float value) { health = Math.max(0, Math.min(value, func_110138_aP())); }

    public float func_110138_aP() { return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e(); }

    public boolean func_70631_g_() { return false; }

    public ItemStack func_184586_b(EnumHand hand) { return hand == EnumHand.MAIN_HAND ? mainHand : offHand; }

    public void func_184611_a(EnumHand hand, ItemStack stack) {
        if (hand == EnumHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    @Override
    public boolean func_70089_S() { return !field_70128_L && health > 0; }

    /** Damage: Forge's LivingAttackEvent first (cancelled means no damage), then health, then death with drops. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (field_70170_p.field_72995_K || field_70128_L || health <= 0) return false;
        if (!ForgeHooks.onLivingAttack(this, source, amount)) return false;
        // Damage goes straight to health, with no armor, potions or hurt-resistance ticks as in
        // Minecraft.
        func_70606_j(health - amount);
        if (health <= 0) func_70645_a(source);
        return true;
    }

    public void func_70645_a(DamageSource source) {
        if (field_70128_L) return;
        // Looting is always 0, and Forge's death and drops events are not fired, unlike Minecraft.
        if (!field_70170_p.field_72995_K) func_70628_a(source.func_76346_g() instanceof net.minecraft.entity.player.EntityPlayer, 0);
        // Removed at once; Minecraft keeps a dying entity for a 20-tick death animation.
        func_70106_y();
    }

    /** What the entity drops on death; animals override it. */
    protected void func_70628_a(boolean hitByPlayer, int looting) {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        func_70636_d();
    }

    /** Thinking (server side) then moving by the motion. */
    public void func_70636_d() {
        if (!field_70170_p.field_72995_K) func_70626_be();
        field_70165_t += field_70159_w;
        field_70163_u += field_70181_x;
        field_70161_v += field_70179_y;
        field_70159_w *= 0.5D;
        field_70181_x = 0;
        field_70179_y *= 0.5D;
    }

    protected void func_70626_be() {
    }

    @Override
    public NBTTagCompound func_189511_e(NBTTagCompound nbt) {
        super.func_189511_e(nbt);
        nbt.func_74780_a("Health", health);
        return nbt;
    }

    @Override
    public void func_70020_e(NBTTagCompound nbt) {
        super.func_70020_e(nbt);
        if (nbt.func_74764_b("Health")) health = (float) nbt.func_74769_h("Health");
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
    }
}
