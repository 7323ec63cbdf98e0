/*
 * Describes one walled enclosure as SchematicBlock offsets in a NORTH-facing frame, together with
 * the stacks the build uses. getBlocks returns the entries. Each entry turns itself for a facing
 * through getActualPos and getRotatedMeta, and gives a highlight colour through getColor. Callers
 * should pass the same facing to both so that position and orientation turn together. Nothing is
 * cached: every call builds new lists, arrays or positions.
 */
package com.norlarel.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * Static layout data for one prefab: block offsets relative to the station position, plus the
 * item list the build consumes.
 */
public class PrefabGardenerLayout {
    
    /**
     * One entry of the layout: a final offset from the station in the NORTH frame, the block
     * placed there, and the meta it has when facing NORTH.
     */
    public static class SchematicBlock {
        public final int rx;
        public final int ry;
        public final int rz;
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
         * Turns the horizontal offset a quarter turn per facing and adds it to center. Example:
         * offset (1, 0) becomes (-1, 0) for SOUTH, (0, 1) for EAST and (0, -1) for WEST. UP and
         * DOWN fall to default and keep the NORTH frame.
         */
        public BlockPos getActualPos(BlockPos center, EnumFacing facing) {
            int x = center.func_177958_n();
            // Only the vertical offset is added here, because ry never rotates. A facing changes x
            // and z but never the height.
            int y = center.func_177956_o() + ry;
            int z = center.func_177952_p();

            // Relative frame is looking FROM +Z towards -Z (North) by default.
            switch (facing) {
                case NORTH:
                    x += this.rx;
                    z += this.rz;
                    break;
                case SOUTH:
                    x -= this.rx;
                    z -= this.rz;
                    break;
                case EAST:
                    // EAST example: the far wall offset rz = -11 becomes x + 11, so the depth of
                    // the layout runs toward +x.
                    x -= this.rz;
                    z += this.rx;
                    break;
                case WEST:
                    x += this.rz;
                    z -= this.rx;
                    break;
                default:
                    break;
            }
            return new BlockPos(x, y, z);
        }
        
        /**
         * Picks one of three strategies by block. Any BlockHorizontal and field_180390_bo are
         * turned through their facing property, field_180407_aO keeps its meta, and
         * field_150478_aa uses a fixed table. Every other block, and a horizontal block without
         * the facing property, gets meta back unchanged.
         */
        public int getRotatedMeta(EnumFacing facing) {
            if (block instanceof BlockHorizontal || block == Blocks.field_180390_bo) {
                IProperty<EnumFacing> prop = null;
                // Looks for the property whose func_177701_a() is "facing". If none matches, prop
                // stays null and control falls to the final return of meta.
                for (IProperty<?> p : block.func_176194_O().func_177623_d()) {
                    if (p.func_177701_a().equals("facing")) {
                        prop = (IProperty<EnumFacing>) p;
                        break;
                    }
                }
                if (prop != null) {
                    // Decodes meta into a state, replaces the facing value with the turned one and
                    // re-encodes it. NORTH and any unlisted facing keep dir.
                    IBlockState state = block.func_176203_a(meta);
                    EnumFacing dir = state.func_177229_b(prop);
                    EnumFacing newDir = dir;
                    switch (facing) {
                        case SOUTH: newDir = dir.func_176734_d(); break;
                        case EAST: newDir = dir.func_176746_e(); break;
                        case WEST: newDir = dir.func_176735_f(); break;
                        default: break;
                    }
                    return block.func_176201_c(state.func_177226_a(prop, newDir));
                }
            } else if (block == Blocks.field_180407_aO) {
                return meta;
            } else if (block == Blocks.field_150478_aa) {
                if (meta == 5) return meta; // Standing torches need no rotation
                int dir = meta;
                // Values 1 to 4 are permuted by facing, and any other meta passes through. The
                // tables agree with each other: EAST then WEST restores a value (1 to 3 to 1), and
                // EAST applied twice equals SOUTH (1 to 3 to 2).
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
         * Returns a new array on each call, so a caller may change it without affecting other
         * entries. Any block not listed, such as field_150349_c, gets the last value.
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
            }
            return new float[]{0.2f, 0.8f, 0.3f, 0.25f};
        }
    }

    /**
     * In the NORTH frame, builds a 3x3 field_150339_S layer at y=-2 and a 3x8 field_150349_c strip
     * at y=-1 over x 1..3. It adds a second 3x3 layer at y=-1 with field_180398_cJ at (-2,-1,-9),
     * and a perimeter at y=0 over x -5..4 and z -11..-2.
     */
    public static List<SchematicBlock> getBlocks(int cropIndex) {
        List<SchematicBlock> list = new ArrayList<>();
        
        // Separate lists let the chest, the torches and the gate be appended after every
        // structural block, whatever order they are created in.
        List<SchematicBlock> chests = new ArrayList<>();
        List<SchematicBlock> torches = new ArrayList<>();
        List<SchematicBlock> others = new ArrayList<>();
        
        // Chest is at (1,0,0)
        
        // 1. Base (3x3)
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                list.add(new SchematicBlock(x, -2, z, Blocks.field_150339_S, 0));
            }
        }
        
        // 2. Ground (3x8)
        for (int x = 1; x <= 3; x++) {
            for (int z = -10; z <= -3; z++) {
                list.add(new SchematicBlock(x, -1, z, Blocks.field_150349_c, 0));
            }
        }

        // 2b. Second base layer (3x3) with a different block in the middle
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                if (x == -2 && z == -9) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_180398_cJ, 0));
                } else {
                    // Together with the lower layer this makes 9 + 8 = 17 field_150339_S, the
                    // count in getRequiredResources.
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150339_S, 0));
                }
            }
        }

        // 3. Walls with Gate
        for (int x = -5; x <= 4; x++) {
            // Only cells on a boundary value pass the test below, giving 10 + 10 + 8 + 8 = 36: 35
            // field_180407_aO plus the gate.
            for (int z = -11; z <= -2; z++) {
                // Only walls
                if (x == -5 || x == 4 || z == -11 || z == -2) {
                    // Gate is at x=0, z=-2
                    if (x == 0 && z == -2) {
                        others.add(new SchematicBlock(x, 0, z, Blocks.field_180390_bo, 0));
                    } else {
                        list.add(new SchematicBlock(x, 0, z, Blocks.field_180407_aO, 0));
                    }
                }
            }
        }

        // Fixtures and torches
        
        // Chest beside the station (1,0,0)
        chests.add(new SchematicBlock(1, 0, 0, Blocks.field_150486_ae, 0));
        
        // Torches (Ground pointing upwards)
        torches.add(new SchematicBlock(-3, 1, -11, Blocks.field_150478_aa, 5));
        // Both torches stand at y=1 directly above wall cells, at (-3,0,-11) and (1,0,-2). Their
        // meta 5 is returned unchanged by getRotatedMeta.
        torches.add(new SchematicBlock(1, 1, -2, Blocks.field_150478_aa, 5));

        // Final order: the structure, then the chest, the torches and the gate last, 81 entries in
        // all.
        list.addAll(chests);
        list.addAll(torches);
        list.addAll(others);
        
        return list;
    }

    /**
     * Counts match the entries getBlocks makes for each block: 35, 1, 17, 1, 1 and 2. The 24
     * field_150349_c entries have no stack here.
     */
    public static List<ItemStack> getRequiredResources(int cropIndex) {
        List<ItemStack> list = new ArrayList<>();
        list.add(new ItemStack(Blocks.field_180407_aO, 35));
        list.add(new ItemStack(Blocks.field_180390_bo, 1));
        list.add(new ItemStack(Blocks.field_150339_S, 17));
        list.add(new ItemStack(Blocks.field_180398_cJ, 1));
        list.add(new ItemStack(Blocks.field_150486_ae, 1));
        list.add(new ItemStack(Blocks.field_150478_aa, 2)); 
        return list;
    }
}
