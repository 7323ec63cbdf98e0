// Stand-in for Minecraft 1.12.2's ModifiableAttributeInstance (no modifiers are used here: the value is the base).
package net.minecraft.entity.ai.attributes;

public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute attribute;
    private double base;

    public ModifiableAttributeInstance(IAttribute attribute) {
        this.attribute = attribute;
        this.base = attribute.func_111110_b();
    }

    @Override
    public IAttribute func_111123_a() { return attribute; }

    @Override
    public double func_111125_b() { return base; }

    /**
     * No attribute map is told of the change here, unlike Minecraft.
     */
    @Override
    public void func_111128_a(double value) { base = value; }

    @Override
    public double func_111126_e() {
        return attribute instanceof RangedAttribute ? ((RangedAttribute) attribute).func_111109_a(base) : base;
    }
}
