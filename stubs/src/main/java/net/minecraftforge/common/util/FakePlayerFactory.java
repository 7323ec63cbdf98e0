// Stand-in for Forge 1.12.2's FakePlayerFactory: one shared fake player per world.
package net.minecraftforge.common.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.WorldServer;

public class FakePlayerFactory {
    private static final Map<WorldServer, FakePlayer> PLAYERS = new WeakHashMap<>();

    public static FakePlayer getMinecraft(WorldServer world) {
        return PLAYERS.computeIfAbsent(world, w -> new FakePlayer(w, "[Minecraft]"));
    }
}
