// Stand-in for Minecraft 1.12.2's ModelBiped: the stock humanoid model (no geometry here).
package net.minecraft.client.model;

public class ModelBiped extends ModelBase {
    public ModelBiped() {
    }
}
