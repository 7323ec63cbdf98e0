// Stand-in for Minecraft 1.12.2's EnumParticleTypes (particles are not drawn here).
package net.minecraft.util;

public enum EnumParticleTypes { BLOCK_DUST, CLOUD, DAMAGE_INDICATOR, ENCHANTMENT_TABLE, HEART, PORTAL, REDSTONE, VILLAGER_HAPPY }
