// Stand-in for Minecraft 1.12.2's IMerchant: whoever offers trades; the mod only passes it through to its trade lists.
package net.minecraft.entity;

public interface IMerchant {
}
