/*
 * Lays out a fenced 10 by 10 ring around a 3 by 8 field_150349_c floor and a 3 by 3 platform with
 * a field_180398_cJ center, as offsets from a center position. It also lists the stacks for the
 * fence, gate, platform, chest and torches. SchematicBlock applies the same rotation and color
 * rules as in PrefabFarmerLayout. Each call builds new lists, with no shared state.
 */
package com.norlarel.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockStairs;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * 伐木家園的方塊清單與位置定義
 */
public class PrefabForesterLayout {

    public static class SchematicBlock {
        /**
         * ry is passed through unchanged by getActualPos; only rx and rz are turned by facing.
         */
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
         * EAST maps (rx, rz) to (-rz, rx), SOUTH negates both, and WEST maps them to (rz, -rx).
         * For example, the torch at (1, 1, -2) becomes (2, 1, 1) facing EAST and (-1, 1, 2) facing
         * SOUTH.
         */
        public BlockPos getActualPos(BlockPos center, EnumFacing facing) {
            int x = rx, z = rz;
            switch (facing) {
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

        /**
         * Each rule below rewrites only the facing part of meta; unlisted blocks and facings
         * return meta as is.
         */
        public int getRotatedMeta(EnumFacing facing) {
            // For example, meta 4 (dir 0, upper 4) becomes 1 | 4 = 5 facing SOUTH, 2 | 4 = 6
            // facing EAST, and 3 | 4 = 7 facing WEST.
            if (block instanceof BlockStairs) {
                // The result is rebuilt from the rotated low two bits plus the higher bits, among
                // them the upside-down flag 4.
                int dir = meta & 3;
                int upper = meta & (~3);
                int newDir = dir;
                switch (facing) {
                    case SOUTH:
                        if (dir == 0)
                            newDir = 1;
                        else if (dir == 1)
                            newDir = 0;
                        else if (dir == 2)
                            newDir = 3;
                        else if (dir == 3)
                            newDir = 2;
                        break;
                    case EAST:
                        if (dir == 0)
                            newDir = 2;
                        else if (dir == 1)
                            newDir = 3;
                        else if (dir == 2)
                            newDir = 1;
                        else if (dir == 3)
                            newDir = 0;
                        break;
                    case WEST:
                        if (dir == 0)
                            newDir = 3;
                        else if (dir == 1)
                            newDir = 2;
                        else if (dir == 2)
                            newDir = 0;
                        else if (dir == 3)
                            newDir = 1;
                        break;
                    default:
                        break;
                }
                return newDir | upper;
            }
            if (block == Blocks.field_180413_ao) { // 橡木門
                // A door meta with bit 8 is not turned; meta 2 facing WEST becomes (2 + 3) % 4 =
                // 1.
                if ((meta & 8) != 0)
                    return meta;
                int dir = meta & 3;
                int other = meta & (~3);
                int newDir = dir;
                switch (facing) {
                    case SOUTH:
                        newDir = (dir + 2) % 4;
                        break;
                    case EAST:
                        newDir = (dir + 1) % 4;
                        break;
                    case WEST:
                        newDir = (dir + 3) % 4;
                        break;
                    default:
                        break;
                }
                return newDir | other;
            }
            // The gate placed here with meta 0 becomes 2 facing SOUTH; bits above the low two pass
            // through unchanged.
            if (block == Blocks.field_150324_C || block == Blocks.field_180390_bo) { // 床或柵欄門
                int dir = meta & 3;
                int upper = meta & (~3);
                int newDir = dir;
                switch (facing) {
                    case SOUTH:
                        newDir = (dir + 2) % 4;
                        break;
                    case EAST:
                        newDir = (dir + 1) % 4;
                        break;
                    case WEST:
                        newDir = (dir + 3) % 4;
                        break;
                    default:
                        break;
                }
                return newDir | upper;
            }
            if (block == Blocks.field_150478_aa) { // 火把
                // Both torches in this layout use 5 and so stay 5 for every facing; EAST turns 1,
                // 2, 3, 4 into 3, 4, 2, 1.
                if (meta == 5)
                    return meta;
                int newMeta = meta;
                switch (facing) {
                    case SOUTH:
                        if (meta == 1)
                            newMeta = 2;
                        else if (meta == 2)
                            newMeta = 1;
                        else if (meta == 3)
                            newMeta = 4;
                        else if (meta == 4)
                            newMeta = 3;
                        break;
                    case EAST:
                        if (meta == 1)
                            newMeta = 3;
                        else if (meta == 2)
                            newMeta = 4;
                        else if (meta == 3)
                            newMeta = 2;
                        else if (meta == 4)
                            newMeta = 1;
                        break;
                    case WEST:
                        if (meta == 1)
                            newMeta = 4;
                        else if (meta == 2)
                            newMeta = 3;
                        else if (meta == 3)
                            newMeta = 1;
                        else if (meta == 4)
                            newMeta = 2;
                        break;
                    default:
                        break;
                }
                return newMeta;
            }
            return meta;
        }

        /**
         * The first matching group sets the color, and a new array comes back per call;
         * field_150349_c falls to the last color.
         */
        public float[] getColor() {
            if (block == Blocks.field_180407_aO || block == Blocks.field_180390_bo) {
                return new float[] { 1.0f, 0.8f, 0.0f, 0.25f };
            } else if (block == Blocks.field_150345_g) {
                return new float[] { 0.0f, 1.0f, 0.5f, 0.25f };
            } else if (block == Blocks.field_150486_ae) {
                return new float[] { 1.0f, 0.2f, 0.2f, 0.4f };
            } else if (block == Blocks.field_180398_cJ) {
                return new float[] { 0.0f, 1.0f, 0.9f, 0.45f };
            } else if (block == Blocks.field_150339_S) {
                return new float[] { 0.6f, 0.8f, 1.0f, 0.3f };
            } else if (block == Blocks.field_150478_aa) {
                return new float[] { 1.0f, 0.9f, 0.4f, 0.5f };
            } else {
                return new float[] { 0.2f, 0.8f, 0.3f, 0.25f }; // 草方塊等顯示綠色
            }
        }
    }

    /** 取得投影結構下所有的方塊清單 */
    public static List<SchematicBlock> getBlocks(int cropType) {
        // The final order is foundation, floor, platform, fence posts, chest, torches and gate,
        // which is 9 + 24 + 9 + 35 + 1 + 2 + 1 = 81 entries.
        List<SchematicBlock> list = new ArrayList<>();
        List<SchematicBlock> chestList = new ArrayList<>();
        List<SchematicBlock> torchList = new ArrayList<>();
        List<SchematicBlock> saplingList = new ArrayList<>();
        List<SchematicBlock> gateList = new ArrayList<>();

        // 第一步：投影 3x3 鐵塊地基
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                list.add(new SchematicBlock(x, -2, z, Blocks.field_150339_S, 0));
            }
        }

        // 第二步：投影 3x8 砍伐地底 (草方塊)
        for (int x = 1; x <= 3; x++) {
            for (int z = -10; z <= -3; z++) {
                // All 24 cells of x 1..3, z -10..-3 at y -1 take field_150349_c with meta 0.
                list.add(new SchematicBlock(x, -1, z, Blocks.field_150349_c, 0));
            }
        }

        // 第三步：投影 3x3 鐵塊平台與中央主控台
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                // The single center cell of the platform gets field_180398_cJ, and the other 8
                // stay field_150339_S.
                if (x == -2 && z == -9) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_180398_cJ, 0));
                } else {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150339_S, 0));
                }
            }
        }

        // 第四步：投影圍欄框 (從 X 從 -5 到 4)
        for (int x = -5; x <= 4; x++) {
            for (int z = -11; z <= -2; z++) {
                // The 36-cell border of x -5..4, z -11..-2 gives 35 posts and, at (0, -2), the one
                // gate.
                if (x == -5 || x == 4 || z == -11 || z == -2) {
                    if (x == 0 && z == -2) {
                        gateList.add(new SchematicBlock(x, 0, z, Blocks.field_180390_bo, 0));
                    } else {
                        list.add(new SchematicBlock(x, 0, z, Blocks.field_180407_aO, 0));
                    }
                }
            }
        }

        // 第五步：投影箱子及火把
        chestList.add(new SchematicBlock(1, 0, 0, Blocks.field_150486_ae, 0));
        // Both torches sit at y 1 over fence cells of the ring, at (-3, -11) and at (1, -2) beside
        // the gate.
        torchList.add(new SchematicBlock(-3, 1, -11, Blocks.field_150478_aa, 5));
        torchList.add(new SchematicBlock(1, 1, -2, Blocks.field_150478_aa, 5));

        // Chest, torches and gate go after every fixed layer, so the gate is always the last
        // entry.
        list.addAll(chestList);
        list.addAll(torchList);
        list.addAll(gateList);

        return list;
    }

    /** 取得完成建築所需的資源清單 */
    public static List<ItemStack> getRequiredResources(int cropType) {
        // Counts follow getBlocks: 35 posts and 1 gate from the ring, 17 field_150339_S from 9
        // foundation plus 8 platform cells, then 1 center block, 1 chest and 2 torches.
        List<ItemStack> list = new ArrayList<>();
        list.add(new ItemStack(Blocks.field_180407_aO, 35)); // 橡木圍欄 35
        list.add(new ItemStack(Blocks.field_180390_bo, 1)); // 橡木柵欄門 1
        list.add(new ItemStack(Blocks.field_150339_S, 17)); // 鐵塊 17
        list.add(new ItemStack(Blocks.field_180398_cJ, 1)); // 海燈籠主控台 1
        list.add(new ItemStack(Blocks.field_150486_ae, 1)); // 箱子 1
        list.add(new ItemStack(Blocks.field_150478_aa, 2)); // 火把 2
        return list;
    }
}
