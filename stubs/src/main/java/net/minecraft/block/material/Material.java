// Stand-in for Minecraft 1.12.2's Material: what a block is made of.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false, true);   // AIR
    public static final Material field_151578_c = new Material(true, false);   // GROUND
    public static final Material field_151577_b = new Material(true, false);   // GRASS
    public static final Material field_151575_d = new Material(true, false);   // WOOD
    public static final Material field_151576_e = new Material(true, false);   // ROCK
    public static final Material field_151573_f = new Material(true, false);   // IRON
    public static final Material field_151586_h = new Material(false, true);   // WATER
    public static final Material field_151584_j = new Material(true, false);   // LEAVES
    /**
     * Plants are replaceable in this stub; Minecraft's plant material is not.
     */
    public static final Material field_151585_k = new Material(false, true);   // PLANTS
    public static final Material field_151580_n = new Material(true, false);   // CLOTH
    public static final Material field_151595_p = new Material(true, false);   // SAND
    public static final Material field_151592_s = new Material(true, false);   // GLASS
    /**
     * Circuits are replaceable in this stub too; Minecraft's circuit material is not.
     */
    public static final Material field_151594_q = new Material(false, true);   // CIRCUITS

    private final boolean solid;
    private final boolean replaceable;

    public Material(boolean solid, boolean replaceable) {
        this.solid = solid;
        this.replaceable = replaceable;
    }

    public boolean func_76220_a() { return solid; }

    public boolean func_76222_j() { return replaceable; }
}
