// Stand-in for Minecraft 1.12.2's ItemCameraTransforms: only its TransformType names.
package net.minecraft.client.renderer.block.model;

public class ItemCameraTransforms {
    public enum TransformType { NONE, GUI, GROUND, FIXED }
}
