// Stand-in for Minecraft 1.12.2's NetworkManager: the connection object (there is one world here, no wire).
package net.minecraft.network;

public class NetworkManager {
}
