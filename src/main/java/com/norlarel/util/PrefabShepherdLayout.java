/*
 * Describes a larger walled enclosure in the NORTH frame. It has a 12x12 field_150349_c layer, a
 * two-layer 3x3 centre piece at z -12..-10 and a 14x14 perimeter with one gate. getBlocks gives
 * the entries and getRequiredResources the stacks. Each SchematicBlock maps its own offset, meta
 * and highlight colour for a facing, with no shared state.
 */
package com.norlarel.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

public class PrefabShepherdLayout {
    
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

        public BlockPos getActualPos(BlockPos center, EnumFacing facing) {
            // Offset (1, 0) lands on (-1, 0) for SOUTH, (0, 1) for EAST and (0, -1) for WEST.
            // NORTH, UP and DOWN keep it as it is, and ry is applied unchanged through
            // func_177982_a.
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

        public int getRotatedMeta(EnumFacing facing) {
            if (block == Blocks.field_180390_bo) {
                // Bits above the low two are kept, and the low two turn by 2, 1 or 3 for SOUTH,
                // EAST or WEST. The gate's meta 0 becomes 2, 1 or 3.
                int dir = meta & 3;
                int newDir = dir;
                switch (facing) {
                    case SOUTH:
                        newDir = (newDir + 2) % 4; // 180 rotation
                        break;
                    case EAST:
                        newDir = (newDir + 1) % 4; // 90 CW
                        break;
                    case WEST:
                        newDir = (newDir + 3) % 4; // 90 CCW
                        break;
                    default: break;
                }
                return newDir | (meta & ~3);
            } else if (block == Blocks.field_150478_aa) {
                if (meta == 5) return meta; // Standing torches need no rotation
                // Values 1 to 4 are permuted by facing, and any other meta is returned as given.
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
         * Returns a new array per call. field_150349_c, most of this layout, gets the last value.
         */
        public float[] getColor() {
            if (block == Blocks.field_180407_aO || block == Blocks.field_180390_bo) {
                return new float[]{1.0f, 0.8f, 0.0f, 0.25f}; // Yellow
            } else if (block == Blocks.field_150486_ae) {
                return new float[]{1.0f, 0.2f, 0.2f, 0.4f}; // Red
            } else if (block == Blocks.field_180398_cJ) {
                return new float[]{0.0f, 1.0f, 0.9f, 0.45f}; // Cyan
            } else if (block == Blocks.field_150339_S) {
                return new float[]{0.6f, 0.8f, 1.0f, 0.3f}; // Light Blue
            } else if (block == Blocks.field_150478_aa) {
                return new float[]{1.0f, 0.9f, 0.4f, 0.5f}; // Pale Yellow
            }
            return new float[]{0.8f, 0.5f, 0.3f, 0.25f};
        }
    }

    /**
     * Entries are built in the NORTH frame with y=-2 for the lower base layer, y=-1 for the ground
     * and upper base, and y=0 for the perimeter and chest. The torches are at y=1.
     */
    public static List<SchematicBlock> getBlocks() {
        List<SchematicBlock> list = new ArrayList<>();
        List<SchematicBlock> chests = new ArrayList<>();
        List<SchematicBlock> torches = new ArrayList<>();
        List<SchematicBlock> others = new ArrayList<>();
        
        // 1. Base (3x3) - X: -3 to -1, Z: -12 to -10
        for (int x = -3; x <= -1; x++) {
            for (int z = -12; z <= -10; z++) {
                list.add(new SchematicBlock(x, -2, z, Blocks.field_150339_S, 0));
            }
        }
        
        // 2. Grass (12x12) - 12 wide (X: -6 to 5), 12 long (Z: -14 to -3)
        // Grass layer is at y=-1
        for (int x = -6; x <= 5; x++) {
            // The 12x12 layer has 144 cells. Skipping the 9 under the second base layer leaves 135
            // field_150349_c entries.
            for (int z = -14; z <= -3; z++) {
                // Skip the base area to avoid overlap with the layer placed next
                if (!(x >= -3 && x <= -1 && z >= -12 && z <= -10)) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150349_c, 0));
                }
            }
        }

        // 2b. Second base layer (3x3) - at same place as base, just one layer higher
        for (int x = -3; x <= -1; x++) {
            for (int z = -12; z <= -10; z++) {
                if (x == -2 && z == -11) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_180398_cJ, 0));
                } else {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150339_S, 0));
                }
            }
        }

        // 3. Walls (14x14) - X: -7 to 6, Z: -15 to -2
        // Gate at x=0, z=-2
        for (int x = -7; x <= 6; x++) {
            // The perimeter of a 14x14 square is 14 + 14 + 12 + 12 = 52 cells: 51 field_180407_aO
            // plus the gate, matching the 51 in getRequiredResources.
            for (int z = -15; z <= -2; z++) {
                // Only wall the perimeter
                if (x == -7 || x == 6 || z == -15 || z == -2) {
                    // The gate sits on the south wall line (z=-2)
                    if (x == 0 && z == -2) {
                        others.add(new SchematicBlock(x, 0, z, Blocks.field_180390_bo, 0));
                    } else {
                        list.add(new SchematicBlock(x, 0, z, Blocks.field_180407_aO, 0));
                    }
                }
            }
        }

        // Chest beside the station (1,0,0)
        chests.add(new SchematicBlock(1, 0, 0, Blocks.field_150486_ae, 0));
        
        // Torches on top of the walls (y=1)
        // Torches (Ground pointing upwards)
        torches.add(new SchematicBlock(-6, 1, -15, Blocks.field_150478_aa, 5));
        // Both torches sit at y=1 above wall cells (-6,0,-15) and (5,0,-2). Meta 5 keeps them
        // unchanged for every facing.
        torches.add(new SchematicBlock(5, 1, -2, Blocks.field_150478_aa, 5));

        // Final order: the structure, then the chest, the torches and the gate last.
        list.addAll(chests);
        list.addAll(torches);
        list.addAll(others);
        
        return list;
    }

    /**
     * Counts match getBlocks: 51 wall blocks, one gate, 9 + 8 field_150339_S, one field_180398_cJ,
     * one chest and two torches. The 135 field_150349_c entries have no stack.
     */
    public static List<ItemStack> getRequiredResources() {
        List<ItemStack> list = new ArrayList<>();
        list.add(new ItemStack(Blocks.field_180407_aO, 51));
        list.add(new ItemStack(Blocks.field_180390_bo, 1));
        list.add(new ItemStack(Blocks.field_150339_S, 17));
        list.add(new ItemStack(Blocks.field_180398_cJ, 1));
        list.add(new ItemStack(Blocks.field_150486_ae, 1));
        list.add(new ItemStack(Blocks.field_150478_aa, 2));
        return list;
    }
}
