// Stand-in for Minecraft 1.12.2's SoundCategory (sounds are not played here).
package net.minecraft.util;

public enum SoundCategory { BLOCKS, NEUTRAL, PLAYERS }
