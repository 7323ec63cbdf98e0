// Stand-in for Forge 1.12.2's FMLEvent: a mod life-cycle event.
package net.minecraftforge.fml.common.event;

public class FMLEvent {
}
