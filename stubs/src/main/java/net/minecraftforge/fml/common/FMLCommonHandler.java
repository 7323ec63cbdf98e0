// Stand-in for Forge 1.12.2's FMLCommonHandler: the effective side (CLIENT while screen and client-handler code runs).
package net.minecraftforge.fml.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private Side effectiveSide = Side.SERVER;

    public static FMLCommonHandler instance() { return INSTANCE; }

    public Side getEffectiveSide() { return effectiveSide; }

    /** Host: which side the code now running belongs to. */
    public void setEffectiveSide(Side side) { effectiveSide = side; }

    /** Host: runs client code with the effective side CLIENT. */
    public void runOnClient(Runnable code) {
        Side before = effectiveSide;
        effectiveSide = Side.CLIENT;
        try {
            code.run();
        } finally {
            effectiveSide = before;
        }
    }

    public void showGuiScreen(Object screen) {
        runOnClient(() -> Minecraft.func_71410_x().func_147108_a((GuiScreen) screen));
    }
}
