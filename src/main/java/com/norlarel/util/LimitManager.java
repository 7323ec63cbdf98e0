/*
 * Keeps per-item storage limits keyed by registry-name strings, loaded from
 * config/norlarel_limits.txt into a server-side map and looked up through a separate client-side
 * map when the effective side is the client. reloadLimits writes a default file when none exists
 * and then parses it. saveLimitAndWrite and removeLimitAndWrite change the server map and rewrite
 * the whole file from it. syncToPlayer packs the server map into an NBT tag sent in a
 * PacketSyncLimits. getLimit resolves a stack against the map the current side selects, falling
 * back to a built-in default.
 */
package com.norlarel.util;

import com.norlarel.network.NetworkHandler;
import com.norlarel.network.PacketSyncLimits;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class LimitManager {
    /**
     * Server-side table filled by reloadLimits and edited by the save and remove methods; keys
     * take the form "modid:name" or "modid:name:suffix", and values are the parsed longs.
     */
    private static final HashMap<String, Long> limits = new HashMap<>();
    /**
     * Public and never written in this class; getLimit and getLimitsMap read it whenever the
     * effective side is the client.
     */
    public static final HashMap<String, Long> clientLimits = new HashMap<>();

    public static HashMap<String, Long> getLimitsMap() {
        // The choice follows the calling thread's effective side, so the same call returns
        // different maps on the client and server threads.
        return FMLCommonHandler.instance().getEffectiveSide().isClient() ? clientLimits : limits;
    }

    public static void reloadLimits() {
        // Clearing first means keys deleted from the file disappear after a reload; if the file
        // then cannot be read, the map stays empty.
        limits.clear();
        File dir = new File("config");
        // A relative path, so the directory is resolved against the process working directory.
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, "norlarel_limits.txt");

        // The defaults are written only when the file is absent, so an existing, edited file is
        // never overwritten here.
        if (!file.exists()) {
            try {
                file.createNewFile();
                PrintWriter writer = new PrintWriter(file);
                writer.println("# Digital Agriculture Storage Limits Configuration File");
                writer.println("# Format: modid:itemname:meta = limit  OR  modid:itemname = limit");
                writer.println("#");
                writer.println("# Default limit for any unspecified essence/item is 10,000.");
                writer.println("# Default limit for any unspecified seed is 100.");
                writer.println("# To disable the limit completely (make it infinite), set the limit to -1 or 0.");
                writer.println("#");
                writer.println("# ==========================================================================");
                writer.println("# ESSENCE TYPICAL LIST (Standard defaults of 10,000):");
                writer.println("# ==========================================================================");
                writer.println("# Inferium, Prudentium, Intermedium, Superium, Supremium Essences (metadata 0 to 4):");
                // Keys with a numeric suffix after the item name take the keyWithMeta form in
                // getLimit; the plain ones below take the keyNoMeta form.
                writer.println("mysticalagriculture:crafting:0 = 10000");
                writer.println("mysticalagriculture:crafting:1 = 10000");
                writer.println("mysticalagriculture:crafting:2 = 10000");
                writer.println("mysticalagriculture:crafting:3 = 10000");
                writer.println("mysticalagriculture:crafting:4 = 10000");
                writer.println("");
                writer.println("# Basic crop essences (Examples):");
                writer.println("mysticalagriculture:coal_essence = 10000");
                writer.println("mysticalagriculture:iron_essence = 10000");
                writer.println("mysticalagriculture:gold_essence = 10000");
                writer.println("mysticalagriculture:diamond_essence = 10000");
                writer.println("mysticalagriculture:emerald_essence = 10000");
                writer.println("mysticalagriculture:redstone_essence = 10000");
                writer.println("mysticalagriculture:glowstone_essence = 10000");
                writer.println("mysticalagriculture:nether_quartz_essence = 10000");
                writer.println("mysticalagriculture:obsidian_essence = 10000");
                writer.println("mysticalagriculture:experience_essence = 10000");
                writer.println("");
                writer.println("# ==========================================================================");
                writer.println("# SEED TYPICAL LIST (Standard defaults of 100):");
                writer.println("# ==========================================================================");
                // These seed lines begin with '#', so parsing skips them and those items fall
                // through to getLimit's default.
                writer.println("# mysticalagriculture:tier1_inferium_seeds = 100");
                writer.println("# mysticalagriculture:coal_seeds = 100");
                writer.println("# mysticalagriculture:iron_seeds = 100");
                writer.println("# mysticalagriculture:gold_seeds = 100");
                writer.println("# mysticalagriculture:diamond_seeds = 100");
                writer.println("");
                writer.println("# Basic elements essences:");
                writer.println("mysticalagriculture:stone_essence = 10000");
                writer.println("mysticalagriculture:dirt_essence = 10000");
                writer.println("mysticalagriculture:nature_essence = 10000");
                writer.println("mysticalagriculture:wood_essence = 10000");
                writer.println("mysticalagriculture:water_essence = 10000");
                writer.println("mysticalagriculture:fire_essence = 10000");
                writer.println("");
                writer.println("# Mob essences:");
                writer.println("mysticalagriculture:zombie_essence = 10000");
                writer.println("mysticalagriculture:skeleton_essence = 10000");
                writer.println("mysticalagriculture:creeper_essence = 10000");
                writer.println("mysticalagriculture:spider_essence = 10000");
                writer.println("mysticalagriculture:slime_essence = 10000");
                writer.println("mysticalagriculture:blaze_essence = 10000");
                writer.println("mysticalagriculture:enderman_essence = 10000");
                writer.println("mysticalagriculture:ghast_essence = 10000");
                writer.println("mysticalagriculture:wither_skeleton_essence = 10000");
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // A line counts as a comment only if '#' is its first character after trimming; a
                // '#' later in the line is not stripped.
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Splitting on every '=' means a line with two or more '=' signs, or with none,
                // does not give exactly two parts and is dropped silently.
                String[] parts = line.split("=");
                if (parts.length == 2) {
                    String key = parts[0].trim();
                    try {
                        // Long.parseLong rejects grouping commas and decimals, so a value such as
                        // "10,000" is skipped without a message, while -1 or 0 parse and are
                        // stored as written; for a repeated key the later line wins.
                        long val = Long.parseLong(parts[1].trim());
                        limits.put(key, val);
                    } catch (NumberFormatException ignored) {}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLimitAndWrite(String key, long value) {
        // Only the server map is changed, even when this is called on the client side.
        limits.put(key, value);
        writeLimitsToFile();
    }

    public static void removeLimitAndWrite(String key) {
        limits.remove(key);
        writeLimitsToFile();
    }

    /**
     * Rebuilds the file from scratch, so the original comments, commented-out examples and line
     * order are lost, and entries come out in HashMap iteration order. If the config directory is
     * missing, the PrintWriter constructor throws, the stack trace is printed, and the in-memory
     * change stays unsaved.
     */
    private static void writeLimitsToFile() {
        File file = new File("config/norlarel_limits.txt");
        try (PrintWriter writer = new PrintWriter(file)) {
            writer.println("# Digital Agriculture Storage Limits Configuration File");
            writer.println("# Format: modid:itemname:meta = limit  OR  modid:itemname = limit");
            writer.println("#");
            writer.println("# Default limit for any unspecified essence/item is 10,000.");
            writer.println("# Default limit for any unspecified seed is 100.");
            writer.println("# To disable the limit completely (make it infinite), set the limit to -1 or 0.");
            writer.println("#");
            writer.println("# ==========================================================================");
            writer.println("# CUSTOM LIMITS CONFIGURATION:");
            writer.println("# ==========================================================================");
            for (Map.Entry<String, Long> entry : limits.entrySet()) {
                // Written as "key = value" so that reloadLimits reads it back; for example,
                // "mysticalagriculture:crafting:0 = 10000" splits into that key and 10000.
                writer.println(entry.getKey() + " = " + entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncToPlayer(EntityPlayer player) {
        // For any other player type, nothing is sent.
        if (player instanceof EntityPlayerMP) {
            NBTTagCompound tag = new NBTTagCompound();
            for (Map.Entry<String, Long> entry : limits.entrySet()) {
                // Each limit becomes a long entry in the tag under its own key string.
                tag.func_74772_a(entry.getKey(), entry.getValue());
            }
            // The tag reflects the server map at this moment; later edits reach the player only if
            // this is called again.
            NetworkHandler.INSTANCE.sendTo(new PacketSyncLimits(tag), (EntityPlayerMP) player);
        }
    }

    public static long getLimit(ItemStack stack) {
        // A stack for which func_190926_b is true gets 0 before any lookup.
        if (stack.func_190926_b()) return 0;
        ResourceLocation reg = stack.func_77973_b().getRegistryName();
        if (reg == null) return 0;

        // The specific key is the registry name plus ':' and the func_77960_j value; registry name
        // mysticalagriculture:crafting with value 2 gives "mysticalagriculture:crafting:2", which
        // the default file maps to 10000.
        String keyWithMeta = reg.toString() + ":" + stack.func_77960_j();
        String keyNoMeta = reg.toString();

        Map<String, Long> map = FMLCommonHandler.instance().getEffectiveSide().isClient() ?
                               clientLimits : limits;

        // The suffixed key is tried first, so "modid:name:2 = 50" beats "modid:name = 500" for
        // value 2. The containsKey checks keep get from returning null into the long return.
        if (map.containsKey(keyWithMeta)) return map.get(keyWithMeta);
        // If neither key exists, SeedResolver decides: a stack for which it finds a non-empty
        // essence gets 100, and any other stack gets 10000.
        if (map.containsKey(keyNoMeta)) return map.get(keyNoMeta);

        // Seeds default to a lower limit than essences and other items
        return !SeedResolver.getEssenceForSeed(stack).func_190926_b() ? 100 : 10000;
    }
}
