/*
 * Describes a fixed structure as a list of blocks at offsets from a center, with helpers that turn
 * each entry into a world position and block meta for one of four horizontal facings and give it a
 * display colour. getBlocks builds the layout in its unrotated NORTH form. Callers pass the same
 * facing to getActualPos and getRotatedMeta so that positions and block orientation stay
 * consistent. getRequiredResources lists stacks for six of the block types used, with counts equal
 * to their placements.
 */
package com.norlarel.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

public class PrefabButcherLayout {
    /**
     * One schematic entry: an offset (rx, ry, rz) from the center in the NORTH orientation, a
     * block, and its unrotated meta; all fields are final.
     */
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
         * Rotates the horizontal offset about the center in quarter turns and leaves ry unchanged;
         * offset (1, -10) gives (-1, 10) for SOUTH, (10, 1) for EAST and (-10, -1) for WEST. UP,
         * DOWN and other facings hit default and keep the NORTH offset.
         */
        public BlockPos getActualPos(BlockPos center, EnumFacing facing) {
            int x = rx;
            int z = rz;
            switch (facing) {
                case NORTH:
                    break;
                case SOUTH:
                    x = -rx;
                    z = -rz;
                    break;
                case EAST:
                    x = -rz;
                    z = rx;
                    break;
                case WEST:
                    x = rz;
                    z = -rx;
                    break;
                default:
                    break;
            }
            return center.func_177982_a(x, ry, z);
        }

        public int getRotatedMeta(EnumFacing facing) {
            if (block == Blocks.field_180390_bo) {
                // For field_180390_bo, the low two bits act as an index from 0 to 3 that turns in
                // quarter steps, while the higher bits are kept; meta 6 (index 2, upper 4) under
                // EAST becomes (2+1)%4 = 3, giving 7.
                int dir = meta & 3;
                int upper = meta & ~3;
                int newDir = dir;
                switch (facing) {
                    case NORTH:
                        break;
                    case SOUTH:
                        newDir = (dir + 2) % 4;
                        break;
                    case EAST:
                        newDir = (dir + 1) % 4;
                        break;
                    case WEST:
                        // Adding 3 mod 4 steps the index back by one without going negative.
                        newDir = (dir + 3) % 4;
                        break;
                    default:
                        break;
                }
                return newDir | upper;
            }
            if (block == Blocks.field_150478_aa) {
                // For field_150478_aa, meta 5 and any value outside 1 to 4 come back unchanged;
                // values 1 to 4 are permuted per facing, and SOUTH swaps 1 with 2 and 3 with 4.
                if (meta == 5) return meta;
                int newMeta = meta;
                switch (facing) {
                    case NORTH:
                        break;
                    case SOUTH:
                        if (meta == 1) newMeta = 2;
                        else if (meta == 2) newMeta = 1;
                        else if (meta == 3) newMeta = 4;
                        else if (meta == 4) newMeta = 3;
                        break;
                    case EAST:
                        // EAST sends 1 to 3, 3 to 2, 2 to 4 and 4 to 1; applying it twice equals
                        // SOUTH, and WEST is its inverse, so EAST then WEST restores the value.
                        if (meta == 1) newMeta = 3;
                        else if (meta == 2) newMeta = 4;
                        else if (meta == 3) newMeta = 2;
                        else if (meta == 4) newMeta = 1;
                        break;
                    case WEST:
                        if (meta == 1) newMeta = 4;
                        else if (meta == 2) newMeta = 3;
                        else if (meta == 3) newMeta = 1;
                        else if (meta == 4) newMeta = 2;
                        break;
                    default:
                        break;
                }
                return newMeta;
            }
            // Any other block keeps its stored meta for every facing.
            return meta;
        }

        /**
         * Returns a new four-component array on each call, with every value between 0 and 1;
         * field_180407_aO and field_180390_bo share one colour, and blocks not checked here get
         * the final shared fallback.
         */
        public float[] getColor() {
            if (this.block == Blocks.field_180407_aO || this.block == Blocks.field_180390_bo) {
                return new float[]{1.0f, 0.8f, 0.0f, 0.25f};
            } else if (this.block == Blocks.field_150486_ae) {
                return new float[]{1.0f, 0.2f, 0.2f, 0.4f};
            } else if (this.block == Blocks.field_180398_cJ) {
                return new float[]{0.0f, 1.0f, 0.9f, 0.45f};
            } else if (this.block == Blocks.field_150339_S) {
                return new float[]{0.6f, 0.8f, 1.0f, 0.3f};
            } else if (this.block == Blocks.field_150478_aa) {
                return new float[]{1.0f, 0.9f, 0.4f, 0.5f};
            } else if (this.block == Blocks.field_150355_j) {
                return new float[]{0.0f, 0.7f, 1.0f, 0.35f};
            } else {
                return new float[]{0.8f, 0.5f, 0.3f, 0.25f};
            }
        }
    }

    /**
     * Builds a fresh list on each call. The structure lies at negative z from the center: platform
     * blocks at ry -2 and -1, a ten-by-ten ring at ry 0 spanning x -5 to 4 and z -11 to -2, and
     * torch entries one level above the ring. Chest, torch and gate entries go into separate lists
     * and are appended after all other blocks, so they come last in the returned order.
     */
    public static List<SchematicBlock> getBlocks() {
        List<SchematicBlock> list = new ArrayList<>();
        List<SchematicBlock> chestList = new ArrayList<>();
        List<SchematicBlock> torchList = new ArrayList<>();
        List<SchematicBlock> gateList = new ArrayList<>();

        // 1. Lower layer of the left platform
        for (int x = -3; x <= -1; x++) {
            // A 3 by 3 layer gives 9 entries of field_150339_S at ry -2.
            for (int z = -10; z <= -8; z++) {
                list.add(new SchematicBlock(x, -2, z, Blocks.field_150339_S, 0));
            }
        }

        // 2. Ground of the right area with a single water block
        for (int x = 1; x <= 3; x++) {
            // x from 1 to 3 and z from -10 to -3 give 24 entries at ry -1: one field_150355_j at
            // (2, -6) and 23 of field_150349_c.
            for (int z = -10; z <= -3; z++) {
                if (x == 2 && z == -6) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150355_j, 0));
                } else {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150349_c, 0));
                }
            }
        }

        // 3. Upper layer of the left platform with a different block in its center
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                // Same 3 by 3 footprint one level up; its center (-2, -9) takes field_180398_cJ
                // and the other 8 are field_150339_S, making 17 of that block across both layers.
                if (x == -2 && z == -9) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_180398_cJ, 0));
                } else {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150339_S, 0));
                }
            }
        }

        int minX = -5, maxX = 4;
        int minZ = -11, maxZ = -2;

        // 4. Walls on all four sides
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Only perimeter cells pass: 100 cells minus the 8 by 8 interior leaves 36
                // positions.
                if (x == minX || x == maxX || z == minZ || z == maxZ) {
                    // Gate in the front wall
                    if (x == 0 && z == minZ + 9) {
                        // minZ + 9 equals maxZ (-2), so the gate entry sits in the z = -2 side at
                        // x = 0, leaving 35 entries of field_180407_aO.
                        gateList.add(new SchematicBlock(x, 0, z, Blocks.field_180390_bo, 0));
                    } else {
                        list.add(new SchematicBlock(x, 0, z, Blocks.field_180407_aO, 0));
                    }
                }
            }
        }

        // 5. Chest
        chestList.add(new SchematicBlock(1, 0, 0, Blocks.field_150486_ae, 0));

        // 6. Torches
        torchList.add(new SchematicBlock(minX + 2, 1, minZ, Blocks.field_150478_aa, 5));
        // Both torch entries use meta 5 and land at (-3, 1, -11) above the z = -11 side and at (1,
        // 1, -2) above the z = -2 side, next to the gate at x = 0.
        torchList.add(new SchematicBlock(maxX - 3, 1, minZ + 9, Blocks.field_150478_aa, 5));

        // The chest entry at (1, 0, 0) lies outside the ring, two blocks beyond its z = -2 side.
        list.addAll(chestList);
        list.addAll(torchList);
        list.addAll(gateList);
        return list;
    }

    /**
     * The counts match getBlocks: 35 field_180407_aO, 1 field_180390_bo, 17 field_150339_S, 1
     * field_180398_cJ, 1 field_150486_ae and 2 field_150478_aa.
     */
    public static List<ItemStack> getRequiredResources() {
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
