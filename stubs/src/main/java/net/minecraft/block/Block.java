// Stand-in for Minecraft 1.12.2's Block: registry entry with states, placement, activation, drops and ticks.
package net.minecraft.block;

import java.util.List;
import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.resources.I18n;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    protected static final Random RANDOM = new Random();
    protected final Material field_149764_J;
    protected final BlockStateContainer field_176227_L;
    private IBlockState defaultState;
    private String translationKey;
    private CreativeTabs tab;
    private boolean tickRandomly;
    protected SoundType field_149762_H = SoundType.field_185851_d;
    protected float field_149782_v;

    public Block(Material material) {
        this.field_149764_J = material;
        this.field_176227_L = func_180661_e();
        func_180632_j(field_176227_L.func_177621_b());
    }

    public static int func_149682_b(Block block) { return ForgeRegistries.BLOCKS.getID(block); }

    public static Block func_149634_a(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).func_179223_d() : Blocks.field_150350_a;
    }

    /** Drops a stack as an item entity at the block, as the game does when a block breaks. */
    public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, which also checks the doTileDrops game rule and places the item at a
        // random spot inside the block, this stub spawns it at the block's exact centre.
        if (world.field_72995_K || stack.func_190926_b()) return;
        EntityItem item = new EntityItem(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, stack);
        item.func_174869_p();
        world.func_72838_d(item);
    }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this); }

    public BlockStateContainer func_176194_O() { return field_176227_L; }

    protected final void func_180632_j(IBlockState state) { defaultState = state; }

    public final IBlockState func_176223_P() { return defaultState; }

    public IBlockState func_176203_a(int meta) { return func_176223_P(); }

    public int func_176201_c(IBlockState state) {
        if (!state.func_177227_a().isEmpty()) throw new IllegalArgumentException("Don't know how to convert " + state + " back into data...");
        return 0;
    }

    public Block func_149663_c(String key) { translationKey = key; return this; }

    public String func_149739_a() { return "tile." + translationKey; }

    public Block func_149647_a(CreativeTabs tab) { this.tab = tab; return this; }

    public CreativeTabs func_149708_J() { return tab; }

    /**
     * Only the hardness is stored; Minecraft's version also raises blast resistance to at least
     * five times the hardness.
     */
    public Block func_149711_c(float hardness) { field_149782_v = hardness; return this; }

    public Block func_149672_a(SoundType sound) { field_149762_H = sound; return this; }

    public SoundType func_185467_w() { return field_149762_H; }

    public Block func_149675_a(boolean tick) { tickRandomly = tick; return this; }

    public boolean func_149653_t() { return tickRandomly; }

    public Material func_149688_o(IBlockState state) { return field_149764_J; }

    public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) { return field_149764_J == Material.field_151579_a; }

    public boolean func_176200_f(IBlockAccess world, BlockPos pos) { return field_149764_J.func_76222_j(); }

    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        return func_176203_a(meta);
    }

    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
    }

    public void func_176213_c(World world, BlockPos pos, IBlockState state) {
    }

    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        return false;
    }

    /** Called before the block leaves the world; the world removes the tile entity afterwards. */
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
    }

    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
    }

    public boolean hasTileEntity(IBlockState state) { return this instanceof ITileEntityProvider; }

    public TileEntity createTileEntity(World world, IBlockState state) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_149915_a(world, func_176201_c(state)) : null;
    }

    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Item.func_150898_a(this); }

    public int func_149745_a(Random rand) { return 1; }

    public int func_180651_a(IBlockState state) { return 0; }

    /** What the block drops when broken: quantityDropped of getItemDropped with damageDropped. */
    public List<ItemStack> getDrops(IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        getDrops(drops, world, pos, state, fortune);
        return drops;
    }

    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        int count = func_149745_a(rand);
        for (int i = 0; i < count; i++) {
            Item item = func_180660_a(state, rand, fortune);
            if (item != net.minecraft.init.Items.field_190931_a) drops.add(new ItemStack(item, 1, func_180651_a(state)));
        }
    }

    public void func_176226_b(World world, BlockPos pos, IBlockState state, int fortune) {
        // Forge fires a harvest-drops event that may change this list before spawning; here the
        // drops go straight to the world.
        for (ItemStack stack : getDrops(world, pos, state, fortune)) func_180635_a(world, pos, stack);
    }

    @Override
    public String toString() { return "Block{" + getRegistryName() + "}"; }
}
