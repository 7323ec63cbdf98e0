// Stand-in for Forge 1.12.2's FakePlayer: a server player with no connection, used by machines.
package net.minecraftforge.common.util;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;

public class FakePlayer extends EntityPlayerMP {
    public FakePlayer(WorldServer world, String name) { super(world, name); }
}
