/*
 * Builds a fixed block layout for a fenced crop plot as offsets from a center position, plus the
 * item stacks needed to build it. getBlocks assembles SchematicBlock entries layer by layer. Each
 * entry can turn its offset and metadata for a horizontal facing through getActualPos and
 * getRotatedMeta, and can give a display color through getColor. getRequiredResources takes the
 * same cropType and returns counts that follow the same grid sizes. A cropType of 4 selects the
 * field_150425_aM and field_150388_bm variant. Every call builds new lists, so calls share no
 * state.
 */
package com.norlarel.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockStairs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * 農夫家園的方塊清單與位置定義 (3x8 農場, 3x3 鐵塊平台)
 */
public class PrefabFarmerLayout {
    /**
     * 方塊資訊類
     */
    public static class SchematicBlock {
        /**
         * Offsets from the center passed to getActualPos: rx and rz are swapped or negated there
         * by facing, while ry is always used unchanged, so each layer keeps its height under
         * rotation.
         */
        public final int rx, ry, rz;
        public final Block block;
        /**
         * Metadata as written for the unturned layout; getRotatedMeta derives values for other
         * facings without changing this field.
         */
        public final int meta;

        public SchematicBlock(int rx, int ry, int rz, Block block, int meta) {
            this.rx = rx;
            this.ry = ry;
            this.rz = rz;
            this.block = block;
            this.meta = meta;
        }

        /**
         * Turns the offset a quarter step at a time: EAST maps (rx, rz) to (-rz, rx), SOUTH is
         * that twice and WEST three times. NORTH, UP and DOWN keep the offset. For example, the
         * chest at (1, 0, 0) gives (0, 0, 1) facing EAST and (0, 0, -1) facing WEST, which is then
         * handed with ry to center.func_177982_a.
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

        public int getRotatedMeta(EnumFacing facing) {
            // Stairs directions follow a fixed table rather than an addition: SOUTH swaps 0 with 1
            // and 2 with 3, EAST sends 0, 1, 2, 3 to 2, 3, 1, 0, and WEST sends them to 3, 2, 0,
            // 1. For example, meta 6 (dir 2, upper 4) facing EAST becomes 1 | 4 = 5.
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
                // Values with bit 8 set come back unchanged; otherwise the low two bits advance by
                // quarter steps, so meta 1 facing EAST becomes (1 + 1) % 4 = 2, and meta 3 facing
                // SOUTH becomes 1.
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
            // Same addition as the door branch, with no bit-8 exception. The gate this layout
            // places with meta 0 becomes 1 for EAST, 2 for SOUTH and 3 for WEST.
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
                // Meta 5 is kept for every facing, so both torches placed here never change.
                // Values 1 to 4 are permuted in pairs, and any other value matches no branch and
                // is returned as is.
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
         * 取得該方塊的投影顯示顏色 (R, G, B, Alpha)
         */
        public float[] getColor() {
            // Groups are tested in order and the first match wins. A new array is returned on each
            // call. Blocks in no group, such as field_150458_ak or field_180413_ao, get the last
            // color.
            if (block == Blocks.field_180407_aO || block == Blocks.field_180390_bo) { // 圍欄、柵欄門投影黃色
                return new float[] { 1.0f, 0.8f, 0.0f, 0.25f };
            } else if (block == Blocks.field_150355_j) { // 水源淺藍色半透明
                return new float[] { 0.0f, 0.7f, 1.0f, 0.35f };
            } else if (block == Blocks.field_150464_aj || block == Blocks.field_150459_bM
                    || block == Blocks.field_150469_bN || block == Blocks.field_185773_cZ
                    || block == Blocks.field_150388_bm) { // 作物與地獄疙瘩
                return new float[] { 0.0f, 1.0f, 0.5f, 0.25f };
            } else if (block == Blocks.field_150486_ae) { // 箱子淡紅色
                return new float[] { 1.0f, 0.2f, 0.2f, 0.4f };
            } else if (block == Blocks.field_180398_cJ) { // 主控台青色
                return new float[] { 0.0f, 1.0f, 0.9f, 0.45f };
            } else if (block == Blocks.field_150339_S) { // 鐵塊淡藍色
                return new float[] { 0.6f, 0.8f, 1.0f, 0.3f };
            } else if (block == Blocks.field_150478_aa) { // 火把亮黃色
                return new float[] { 1.0f, 0.9f, 0.4f, 0.5f };
            } else if (block == Blocks.field_150425_aM) { // 靈魂沙投影顏色
                return new float[] { 0.5f, 0.3f, 0.2f, 0.35f };
            } else { // 耕地等
                return new float[] { 0.8f, 0.5f, 0.3f, 0.25f };
            }
        }
    }

    /** 取得投影結構下所有的方塊清單 (預設為小麥) */
    public static List<SchematicBlock> getBlocks() {
        // Takes the non-4 branches with field_150464_aj for every crop cell.
        return getBlocks(0);
    }

    /**
     * 取得投影結構下所有的方塊清單
     * 
     * @param cropType 作物索引 (0:小麥, 1:胡蘿蔔, 2:馬鈴薯, 3:甜菜根, 4:地獄疙瘩)
     */
    public static List<SchematicBlock> getBlocks(int cropType) {
        List<SchematicBlock> list = new ArrayList<>();
        List<SchematicBlock> chestList = new ArrayList<>();
        List<SchematicBlock> torchList = new ArrayList<>();
        List<SchematicBlock> cropList = new ArrayList<>();
        List<SchematicBlock> gateList = new ArrayList<>();

        // 第一步：投影 3x3 鐵塊地基
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                // These nine cells at y -2 lie under the y -1 platform of the third step. Together
                // with its eight outer cells they make the 17 field_150339_S in
                // getRequiredResources.
                list.add(new SchematicBlock(x, -2, z, Blocks.field_150339_S, 0));
            }
        }

        // 第二步：投影 3x8 農場地底
        for (int x = 1; x <= 3; x++) {
            for (int z = -10; z <= -3; z++) {
                // With cropType 4, all 24 floor cells are field_150425_aM. Otherwise (2, -6) in
                // the middle column is field_150355_j, and the other 23 cells are field_150458_ak
                // with meta 7.
                if (cropType == 4) {
                    list.add(new SchematicBlock(x, -1, z, Blocks.field_150425_aM, 0));
                } else {
                    if (x == 2 && z == -6) {
                        list.add(new SchematicBlock(x, -1, z, Blocks.field_150355_j, 0));
                    } else {
                        list.add(new SchematicBlock(x, -1, z, Blocks.field_150458_ak, 7));
                    }
                }
            }
        }

        // 第三步：投影 3x3 鐵塊平台與中央主控台
        for (int x = -3; x <= -1; x++) {
            for (int z = -10; z <= -8; z++) {
                // (-2, -9) is the center of the square x -3..-1, z -10..-8, so one field_180398_cJ
                // sits among eight field_150339_S.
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
                // 圍欄環繞
                if (x == -5 || x == 4 || z == -11 || z == -2) {
                    if (x == 0 && z == -2) {
                        // 入口位置
                        gateList.add(new SchematicBlock(x, 0, z, Blocks.field_180390_bo, 0));
                    } else {
                        // 圍欄柱
                        list.add(new SchematicBlock(x, 0, z, Blocks.field_180407_aO, 0));
                    }
                }
            }
        }

        // 第五步：投影 3x8 農場作物
        for (int x = 1; x <= 3; x++) {
            for (int z = -10; z <= -3; z++) {
                if (cropType == 4) {
                    cropList.add(new SchematicBlock(x, 0, z, Blocks.field_150388_bm, 0));
                } else {
                    // Skipping the field_150355_j cell leaves 23 crop entries, matching the 23
                    // seeds in getRequiredResources.
                    if (x == 2 && z == -6)
                        continue; // 水源上方留空
                    Block cropBlock = Blocks.field_150464_aj; // 小麥
                    // Any cropType other than 1 to 4, such as 0, 5 or -1, keeps field_150464_aj.
                    if (cropType == 1)
                        cropBlock = Blocks.field_150459_bM;
                    else if (cropType == 2)
                        cropBlock = Blocks.field_150469_bN;
                    else if (cropType == 3)
                        cropBlock = Blocks.field_185773_cZ;
                    cropList.add(new SchematicBlock(x, 0, z, cropBlock, 0));
                }
            }
        }

        // 第六步：投影 箱子及火把
        chestList.add(new SchematicBlock(1, 0, 0, Blocks.field_150486_ae, 0));
        // Both torches stand at y 1 on fence posts, (-3, 0, -11) and (1, 0, -2) beside the gate.
        torchList.add(new SchematicBlock(-3, 1, -11, Blocks.field_150478_aa, 5));
        torchList.add(new SchematicBlock(1, 1, -2, Blocks.field_150478_aa, 5));

        // The result runs foundation, floor, platform, fence posts, chest, torches, crops and last
        // the gate. Crops therefore follow the floor cells beneath them, and torches follow the
        // posts they stand on. For cropType 0 that is 9 + 24 + 9 + 35 + 1 + 2 + 23 + 1 = 104
        // entries.
        list.addAll(chestList);
        list.addAll(torchList);
        list.addAll(cropList);
        list.addAll(gateList);

        return list;
    }

    /** 取得完成建築所需的資源清單 (預設為小麥) */
    public static List<ItemStack> getRequiredResources() {
        return getRequiredResources(0);
    }

    /**
     * 取得完成建築所需的資源清單
     * 
     * @param cropType 作物索引 (0:小麥, 1:胡蘿蔔, 2:馬鈴薯, 3:甜菜根, 4:地獄疙瘩)
     */
    public static List<ItemStack> getRequiredResources(int cropType) {
        List<ItemStack> list = new ArrayList<>();
        list.add(new ItemStack(Blocks.field_180407_aO, 35)); // 橡木圍欄 35
        list.add(new ItemStack(Blocks.field_180390_bo, 1)); // 橡木柵欄門 1
        // The 17 here is the 9 foundation cells plus the 8 platform cells around the
        // field_180398_cJ center.
        list.add(new ItemStack(Blocks.field_150339_S, 17)); // 鐵塊 17
        list.add(new ItemStack(Blocks.field_180398_cJ, 1)); // 海燈籠主控台 1
        list.add(new ItemStack(Blocks.field_150486_ae, 1)); // 箱子 1
        list.add(new ItemStack(Blocks.field_150478_aa, 2)); // 火把 2

        // cropType 4 needs one item per cell for both layers, 24 each. Other values need one
        // bucket for the single field_150355_j cell and one seed per crop entry.
        if (cropType == 4) {
            list.add(new ItemStack(Blocks.field_150425_aM, 24)); // 靈魂沙 24
            list.add(new ItemStack(Items.field_151075_bm, 24)); // 地獄疙瘩 24
        } else {
            list.add(new ItemStack(Items.field_151131_as, 1)); // 1 桶水
            Item seedItem = Items.field_151014_N; // 小麥種子
            // Seeds follow the same 1, 2, 3 choice as the crop block in getBlocks, with every
            // other value falling back, so both methods agree for any cropType.
            if (cropType == 1)
                seedItem = Items.field_151172_bF;
            else if (cropType == 2)
                seedItem = Items.field_151174_bG;
            else if (cropType == 3)
                seedItem = Items.field_185163_cU;
            list.add(new ItemStack(seedItem, 23)); // 23 個種子
        }
        return list;
    }
}
