// Stand-in for Minecraft 1.12.2's EntityAIVillagerMate (villagers do not breed here).
package net.minecraft.entity.ai;

public class EntityAIVillagerMate extends EntityAIBase {
    @Override
    public boolean func_75250_a() { return false; }
}
