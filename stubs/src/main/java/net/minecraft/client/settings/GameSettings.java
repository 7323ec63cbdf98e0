// Stand-in for Minecraft 1.12.2's GameSettings: only the advanced-tooltips switch.
package net.minecraft.client.settings;

public class GameSettings {
    public boolean field_82882_x;
}
