/*
 * Describes a walled plot in the NORTH frame. It has two field_150354_m rows on either side of a
 * field_150355_j row, field_150436_aH on those rows, and a two-layer centre piece flanked by
 * field_150342_X columns. getBlocks produces the entries and getRequiredResources the stacks. Each
 * SchematicBlock works out its own position, meta and colour for a facing. Every call builds new
 * lists or arrays, so calls share nothing.
 */
package com.norlarel.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * Layout with planting rows and columns, anchored on the station position and built in the NORTH
 * frame.
 */
public class PrefabLibrarianLayout {
    
    public static class SchematicBlock {
        public final int rx, ry, rz;
        public final Block block;
        public final int meta;

        public SchematicBlock(int rx, int ry, int rz, Block block, int meta) {
            this.rx = rx;
            this.ry = ry;
            this.rz = rz;
            this.block = block;
            this.meta = meta;
        }

        /**
         * Uses the same quarter-turn mapping, applied through the offset call on center. An
         * offset of (1, 0) lands at (-1, 0) for SOUTH, (0, 1) for EAST and (0, -1) for WEST. UP
         * and DOWN keep the NORTH frame.
         */
        public BlockPos getActualPos(BlockPos center, EnumFacing facing) {
            // The rotated offset is built first and then applied with ry in one func_177982_a
            // call. Example: (0, -11) for EAST gives (11, 0).
            int x = rx;
            int z = rz;
            switch (facing) {
                case SOUTH: x = -rx; z = -rz; break;
                case EAST:  x = -rz; z = rx; break;
                case WEST:  x = rz; z = -rx; break;
                default: break;
            }
            return center.func_177982_a(x, ry, z);
        }

        /**
         * field_180390_bo is turned by arithmetic on its two low bits, field_150478_aa uses a
         * fixed table, and every other block keeps its meta.
         */
        public int getRotatedMeta(EnumFacing facing) {
            if (block == Blocks.field_180390_bo) {
                // Worked example: meta 6 has low bits 2 and upper bits 4. EAST gives (2+1)%4 = 3
                // and returns 3 | 4 = 7. For the meta 0 used in getBlocks, the results are 0, 2, 1
                // and 3 for NORTH, SOUTH, EAST and WEST.
                int dir = meta & 3;
                int newDir = dir;
                switch (facing) {
                    case SOUTH:
                        newDir = (newDir + 2) % 4; // Rotate 180
                        break;
                    case EAST:
                        newDir = (newDir + 1) % 4; // Rotate 90 CW
                        break;
                    case WEST:
                        newDir = (newDir + 3) % 4; // Rotate 90 CCW
                        break;
                    default: break;
                }
                return newDir | (meta & ~3);
            } else if (block == Blocks.field_150478_aa) {
                if (meta == 5) return meta; // Standing torches need no rotation
                // Values 1 to 4 are permuted by facing with the same tables as the other layouts.
                // Any other meta is kept.
                int dir = meta;
                switch (facing) {
                    case SOUTH:
                        if (dir == 1) dir = 2;
                        else if (dir == 2) dir = 1;
                        else if (dir == 3) dir = 4;
                        else if (dir == 4) dir = 3;
                        break;
                    case EAST:
                        if (dir == 1) dir = 3;
                        else if (dir == 2) dir = 4;
                        else if (dir == 3) dir = 2;
                        else if (dir == 4) dir = 1;
                        break;
                    case WEST:
                        if (dir == 1) dir = 4;
                        else if (dir == 2) dir = 3;
                        else if (dir == 3) dir = 1;
                        else if (dir == 4) dir = 2;
                        break;
                    default: break;
                }
                return dir;
            }
            return meta;
        }

        /**
         * Returns a new array per call. field_150349_c, the most common block here, falls through
         * to the last value.
         */
        public float[] getColor() {
            if (block == Blocks.field_180407_aO || block == Blocks.field_180390_bo) {
                return new float[]{1.0f, 0.8f, 0.0f, 0.25f}; // Yellow highlight
            } else if (block == Blocks.field_150486_ae) {
                return new float[]{1.0f, 0.2f, 0.2f, 0.4f}; // Red
            } else if (block == Blocks.field_180398_cJ) {
                return new float[]{0.0f, 1.0f, 0.9f, 0.45f}; // Cyan
            } else if (block == Blocks.field_150339_S) {
                return new float[]{0.6f, 0.8f, 1.0f, 0.3f}; // Light Blue
            } else if (block == Blocks.field_150478_aa) {
                return new float[]{1.0f, 0.9f, 0.4f, 0.5f}; // Pale Yellow
            } else if (block == Blocks.field_150342_X) {
                return new float[]{0.7f, 0.4f, 0.1f, 0.45f}; // Brown
            } else if (block == Blocks.field_150381_bn) {
                return new float[]{0.5f, 0.0f, 0.8f, 0.5f}; // Purple
            } else if (block == Blocks.field_150354_m) {
                return new float[]{0.9f, 0.9f, 0.6f, 0.3f}; // Pale Yellow
            } else if (block == Blocks.field_150436_aH) {
                return new float[]{0.2f, 0.8f, 0.2f, 0.35f}; // Green
            } else if (block == Blocks.field_150355_j) {
                return new float[]{0.0f, 0.7f, 1.0f, 0.35f}; // Bright Blue
            }
            return new float[]{0.8f, 0.5f, 0.3f, 0.25f};
        }
    }

    /**
     * Builds a 3x3 field_150339_S layer at y=-2 and an 8x8 layer at y=-1 over x -4..3 and z
     * -10..-3. It adds the second 3x3 layer with field_180398_cJ at (-2,-1,-9), the 36-cell
     * perimeter at y=0, and the blocks that stand above ground.
     */
    public static List<SchematicBlock> getBlocks() {
        List<SchematicBlock> list = new ArrayList<>();
        List<SchematicBlock> chests = new ArrayList<>();
        List<SchematicBlock> torches = new ArrayList<>();
        List<SchematicBlock> crops = new ArrayList<>();
        List<SchematicBlock> others = new ArrayList<>();
        
        // Chest at (1,0,0)
        
        // 1. Base (3x3)
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                list.add(new SchematicBlock(x, -2, z, Blocks.field_150339_S, 0));
            }
        }
        
        // 2. Ground, crop rows and water (8x8)
        for (int x = -4; x <= 3; x++) {
            for (int z = -10; z <= -3; z++) {
                // In the 8x8 layer, x=1 and x=3 get field_150354_m (16 cells) and x=2 gets
                // field_150355_j (8 cells). x -4..0 gets field_150349_c: 40 cells minus the 9 left
                // for the second base layer, which is 31.
                if (x == 1 || x == 3) {
                    // Rows the crops are planted on
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150354_m, 0));
                } else if (x == 2) {
                    // Water channel
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150355_j, 0));
                } else {
                    // Ground (x=-4..0)
                    // Skip the base area (x=-3..-1, z=-10..-8) to avoid overlap with the layer placed next
                    if (!(x >= -3 && x <= -1 && z >= -10 && z <= -8)) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150349_c, 0));
                    }
                }
            }
        }

        // 2b. Second base layer (3x3) with a different block in the middle
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                if (x == -2 && z == -9) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_180398_cJ, 0));
                } else {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150339_S, 0));
                }
            }
        }

        // 3. Walls with Gate
        for (int x = -5; x <= 4; x++) {
            for (int z = -11; z <= -2; z++) {
                if (x == -5 || x == 4 || z == -11 || z == -2) {
                    if (x == 0 && z == -2) {
                        others.add(new SchematicBlock(x, 0, z, Blocks.field_180390_bo, 0));
                    } else {
                        list.add(new SchematicBlock(x, 0, z, Blocks.field_180407_aO, 0));
                    }
                }
            }
        }

        // Crops on both planting rows
        for (int z = -10; z <= -3; z++) {
            // Each of the 16 entries sits at y=0 directly on a field_150354_m cell. The count of
            // 16 matches Items.field_151120_aE in getRequiredResources.
            crops.add(new SchematicBlock(1, 0, z, Blocks.field_150436_aH, 0));
            crops.add(new SchematicBlock(3, 0, z, Blocks.field_150436_aH, 0));
        }

        // Two-high columns on both sides of the base centre
        list.add(new SchematicBlock(-3, 0, -9, Blocks.field_150342_X, 0));
        // The columns stand two high at x=-3 and x=-1 on z=-9, on the second base layer either
        // side of its centre block. They go straight into list, so they come before the chest.
        list.add(new SchematicBlock(-3, 1, -9, Blocks.field_150342_X, 0));
        list.add(new SchematicBlock(-1, 0, -9, Blocks.field_150342_X, 0));
        list.add(new SchematicBlock(-1, 1, -9, Blocks.field_150342_X, 0));

        // Chest beside the station (1,0,0)
        chests.add(new SchematicBlock(1, 0, 0, Blocks.field_150486_ae, 0));

        // Torches (Ground pointing upwards)
        torches.add(new SchematicBlock(-3, 1, -11, Blocks.field_150478_aa, 5));
        // Both torches stand at y=1 above wall cells (-3,0,-11) and (1,0,-2), and keep meta 5 for
        // every facing.
        torches.add(new SchematicBlock(1, 1, -2, Blocks.field_150478_aa, 5));

        // Final order: the structure and columns, then the chest, the torches, the 16 crop
        // entries, and the gate last.
        list.addAll(chests);
        list.addAll(torches);
        list.addAll(crops);
        list.addAll(others);
        
        return list;
    }

    /**
     * Counts match getBlocks for the wall, gate, field_150339_S (9 + 8), field_180398_cJ, chest,
     * torches, columns and the 16 field_150354_m cells. The field_150349_c and field_150355_j
     * cells have no stack.
     */
    public static List<ItemStack> getRequiredResources() {
        List<ItemStack> list = new ArrayList<>();
        list.add(new ItemStack(Blocks.field_180407_aO, 35));
        list.add(new ItemStack(Blocks.field_180390_bo, 1));
        list.add(new ItemStack(Blocks.field_150339_S, 17));
        list.add(new ItemStack(Blocks.field_180398_cJ, 1));
        list.add(new ItemStack(Blocks.field_150486_ae, 1));
        list.add(new ItemStack(Blocks.field_150478_aa, 2));
        list.add(new ItemStack(Blocks.field_150342_X, 4));
        list.add(new ItemStack(Blocks.field_150354_m, 16));
        list.add(new ItemStack(net.minecraft.init.Items.field_151120_aE, 16));
        return list;
    }
}
