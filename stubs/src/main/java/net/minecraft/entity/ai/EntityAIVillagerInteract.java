// Stand-in for Minecraft 1.12.2's EntityAIVillagerInteract (villagers do not trade items here).
package net.minecraft.entity.ai;

public class EntityAIVillagerInteract extends EntityAIBase {
    @Override
    public boolean func_75250_a() { return false; }
}
