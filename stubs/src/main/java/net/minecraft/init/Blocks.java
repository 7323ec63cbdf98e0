// Stand-in for Minecraft 1.12.2's Blocks: the vanilla blocks the mod names, each made once with its "minecraft:" name and key.
package net.minecraft.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockBed;
import net.minecraft.block.BlockBeetroot;
import net.minecraft.block.BlockCarrot;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockCocoa;
import net.minecraft.block.BlockColored;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.BlockFence;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.BlockNetherWart;
import net.minecraft.block.BlockOldLeaf;
import net.minecraft.block.BlockOldLog;
import net.minecraft.block.BlockPane;
import net.minecraft.block.BlockPlanks;
import net.minecraft.block.BlockPotato;
import net.minecraft.block.BlockRedFlower;
import net.minecraft.block.BlockReed;
import net.minecraft.block.BlockSapling;
import net.minecraft.block.BlockStem;
import net.minecraft.block.BlockTorch;
import net.minecraft.block.BlockYellowFlower;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/**
 * Builds each block itself when the class loads, names it through block() and appends it to ALL
 * for all(); Minecraft's Blocks instead reads its fields from the block registry and throws if
 * Bootstrap has not run yet.
 */
public class Blocks {
    private static final List<Block> ALL = new ArrayList<>();

    public static final Block field_150350_a = block("air", "air", new BlockAir());
    public static final Block field_150346_d = block("dirt", "dirt", new Block(Material.field_151578_c).func_149672_a(SoundType.field_185849_b));
    /** Grass drops dirt. */
    public static final Block field_150349_c = block("grass", "grass", new Block(Material.field_151577_b) {
        // Only the dirt drop is imitated: Minecraft's grass is its own block class, which also
        // spreads to nearby dirt and has a snowy state, and this anonymous Block defines neither.
        @Override
        public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Item.func_150898_a(field_150346_d); }
    }.func_149672_a(SoundType.field_185850_c));
    public static final Block field_150354_m = block("sand", "sand", new Block(Material.field_151595_p).func_149672_a(SoundType.field_185849_b));
    public static final Block field_150358_i = block("flowing_water", "water", new BlockLiquid(Material.field_151586_h));
    public static final Block field_150355_j = block("water", "water", new BlockLiquid(Material.field_151586_h));
    public static final Block field_150435_aG = block("clay", "clay", new Block(Material.field_151578_c).func_149672_a(SoundType.field_185849_b));
    public static final Block field_150425_aM = block("soul_sand", "hellsand", new Block(Material.field_151595_p).func_149672_a(SoundType.field_185849_b));
    public static final Block field_150458_ak = block("farmland", "farmland", new BlockFarmland());
    public static final Block field_150344_f = block("planks", "wood", new BlockPlanks());
    public static final Block field_150364_r = block("log", "log", new BlockOldLog());
    public static final Block field_150362_t = block("leaves", "leaves", new BlockOldLeaf());
    public static final Block field_150345_g = block("sapling", "sapling", new BlockSapling());
    public static final Block field_150327_N = block("yellow_flower", "flower1", new BlockYellowFlower());
    public static final Block field_150328_O = block("red_flower", "flower2", new BlockRedFlower());
    public static final Block field_150464_aj = block("wheat", "crops", new BlockCrops());
    public static final Block field_150459_bM = block("carrots", "carrots", new BlockCarrot());
    public static final Block field_150469_bN = block("potatoes", "potatoes", new BlockPotato());
    public static final Block field_185773_cZ = block("beetroots", "beetroots", new BlockBeetroot());
    public static final Block field_150388_bm = block("nether_wart", "netherStalk", new BlockNetherWart());
    public static final Block field_150436_aH = block("reeds", "reeds", new BlockReed());
    public static final Block field_150423_aK = block("pumpkin", "pumpkin", new Block(Material.field_151575_d).func_149672_a(SoundType.field_185848_a));
    /** A melon drops three to seven slices. */
    public static final Block field_150440_ba = block("melon_block", "melon", new Block(Material.field_151575_d) {
        @Override
        public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_151127_ba; }

        // Only the base count is given; Minecraft's melon also overrides the fortune count, adding
        // up to the fortune level and capping it at nine, which this subclass does not.
        @Override
        public int func_149745_a(Random rand) { return 3 + rand.nextInt(5); }
    }.func_149672_a(SoundType.field_185848_a));
    public static final Block field_150393_bb = block("pumpkin_stem", "pumpkinStem", new BlockStem(field_150423_aK));
    public static final Block field_150394_bc = block("melon_stem", "pumpkinStem", new BlockStem(field_150440_ba));
    public static final Block field_150375_by = block("cocoa", "cocoa", new BlockCocoa());
    public static final Block field_150325_L = block("wool", "cloth", new BlockColored(Material.field_151580_n));
    public static final Block field_150339_S = block("iron_block", "blockIron", new Block(Material.field_151573_f).func_149672_a(SoundType.field_185852_e));
    public static final Block field_150340_R = block("gold_block", "blockGold", new Block(Material.field_151573_f).func_149672_a(SoundType.field_185852_e));
    public static final Block field_150484_ah = block("diamond_block", "blockDiamond", new Block(Material.field_151573_f).func_149672_a(SoundType.field_185852_e));
    public static final Block field_150475_bE = block("emerald_block", "blockEmerald", new Block(Material.field_151573_f).func_149672_a(SoundType.field_185852_e));
    public static final Block field_150368_y = block("lapis_block", "blockLapis", new Block(Material.field_151576_e));
    public static final Block field_150451_bX = block("redstone_block", "blockRedstone", new Block(Material.field_151573_f).func_149672_a(SoundType.field_185852_e));
    public static final Block field_150343_Z = block("obsidian", "obsidian", new Block(Material.field_151576_e));
    public static final Block field_150341_Y = block("mossy_cobblestone", "stoneMoss", new Block(Material.field_151576_e));
    public static final Block field_180398_cJ = block("sea_lantern", "seaLantern", new Block(Material.field_151592_s));
    /** A bookshelf drops three books. */
    public static final Block field_150342_X = block("bookshelf", "bookshelf", new Block(Material.field_151575_d) {
        @Override
        public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_151122_aG; }

        @Override
        public int func_149745_a(Random rand) { return 3; }
    }.func_149672_a(SoundType.field_185848_a));
    public static final Block field_150462_ai = block("crafting_table", "workbench", new Block(Material.field_151575_d).func_149672_a(SoundType.field_185848_a));
    public static final Block field_150381_bn = block("enchanting_table", "enchantmentTable", new Block(Material.field_151576_e));
    public static final Block field_150438_bZ = block("hopper", "hopper", new Block(Material.field_151573_f).func_149672_a(SoundType.field_185852_e));
    public static final Block field_150410_aZ = block("glass_pane", "thinGlass", new BlockPane(Material.field_151592_s, false));
    public static final Block field_150486_ae = block("chest", "chest", new BlockChest());
    public static final Block field_150478_aa = block("torch", "torch", new BlockTorch());
    public static final Block field_180407_aO = block("fence", "fence", new BlockFence(Material.field_151575_d));
    public static final Block field_180390_bo = block("fence_gate", "fenceGate", new BlockFenceGate());
    public static final Block field_180413_ao = block("wooden_door", "doorOak", new BlockDoor(Material.field_151575_d) { });
    public static final Block field_150324_C = block("bed", "bed", new BlockBed());

    private static Block block(String name, String key, Block block) {
        block.setRegistryName(new ResourceLocation("minecraft", name));
        block.func_149663_c(key);
        ALL.add(block);
        return block;
    }

    /** Every block above, in the order the bootstrap registers them. */
    public static List<Block> all() { return Collections.unmodifiableList(ALL); }
}
