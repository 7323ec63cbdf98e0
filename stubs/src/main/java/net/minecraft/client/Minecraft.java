// Stand-in for Minecraft 1.12.2's Minecraft: the client singleton (player, world, open screen, font, item renderer).
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IThreadListener;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class Minecraft implements IThreadListener {
    private static Minecraft instance;

    public EntityPlayer field_71439_g;
    public World field_71441_e;
    public FontRenderer field_71466_p = new FontRenderer();
    public GameSettings field_71474_y = new GameSettings();
    public GuiScreen field_71462_r;
    public PlayerControllerMP field_71442_b = new PlayerControllerMP(this);
    private final RenderItem renderItem = new RenderItem();
    private final TextureManager textureManager = new TextureManager();
    /** Scaled screen size handed to screens (a 854x480 window at GUI scale 2). */
    private int screenWidth = 427;
    private int screenHeight = 240;

    private Minecraft() {}

    /** Host: makes the client for this player and world and returns it (also the singleton from now on). */
    public static Minecraft hostCreate(EntityPlayer player, World world) {
        Minecraft mc = new Minecraft();
        mc.field_71439_g = player;
        mc.field_71441_e = world;
        instance = mc;
        return mc;
    }

    public static Minecraft func_71410_x() { return instance; }

    /** System time in milliseconds. */
    public static long func_71386_F() {
        return System.nanoTime() / 1000000L;
    }

    public RenderItem func_175599_af() { return renderItem; }

    public TextureManager func_110434_K() { return textureManager; }

    /**
     * Shows a screen (closing the one on show first). Null closes the screen and the player's
     * open container.
     */
    public void func_147108_a(GuiScreen screen) {
        FMLCommonHandler.instance().runOnClient(() -> {
            GuiScreen old = field_71462_r;
            if (old != null && old != screen) old.func_146281_b();
            field_71462_r = screen;
            if (screen != null) {
                screen.func_146280_a(this, screenWidth, screenHeight);
            } else if (field_71439_g != null) {
                FMLCommonHandler handler = FMLCommonHandler.instance();
                Side before = handler.getEffectiveSide();
                handler.setEffectiveSide(Side.SERVER);
                try {
                    field_71439_g.func_71053_j();
                } finally {
                    handler.setEffectiveSide(before);
                }
            }
        });
    }

    /** Queues the task on the world's task queue; it runs with the effective side CLIENT. */
    @Override
    public Object func_152344_a(Runnable task) {
        Runnable onClient = () -> FMLCommonHandler.instance().runOnClient(task);
        if (field_71441_e instanceof IThreadListener) return ((IThreadListener) field_71441_e).func_152344_a(onClient);
        onClient.run();
        return null;
    }
}
