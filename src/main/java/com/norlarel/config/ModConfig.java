/*
 * Holds capacity and per-tick usage for four greenhouse tiers as static ints, and reloads them
 * through EventHandler after an in-game config edit.
 */
package com.norlarel.config;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Forge binds these static fields to the config file named norlarel. The names and
 * comments below appear in that file and on the config screen.
 */
@Config(modid = "norlarel", name = "norlarel")
@Config.LangKey("config.norlarel.title")
public class ModConfig {

    /**
     * Capacity grows at least twofold per tier and usage fourfold: 50000/20, 100000/80,
     * 250000/320, 1000000/1280. With these defaults a full basic buffer lasts 2500 ticks and a
     * full ultimate one about 781 ticks.
     */
    @Config.Comment("Energy capacity of the Basic Digital Greenhouse")
    @Config.Name("Basic Greenhouse Energy Capacity")
    @Config.RangeInt(min = 1000)
    public static int basicEnergyMax = 50000;
    @Config.Comment("Energy usage per tick of the Basic Digital Greenhouse")
    @Config.Name("Basic Greenhouse Energy Usage")
    @Config.RangeInt(min = 1)
    public static int basicEnergyUsage = 20;
    @Config.Comment("Energy capacity of the Advanced Digital Greenhouse")
    @Config.Name("Advanced Greenhouse Energy Capacity")
    @Config.RangeInt(min = 1000)
    public static int advancedEnergyMax = 100000;
    @Config.Comment("Energy usage per tick of the Advanced Digital Greenhouse")
    @Config.Name("Advanced Greenhouse Energy Usage")
    @Config.RangeInt(min = 1)
    public static int advancedEnergyUsage = 80;
    @Config.Comment("Energy capacity of the Elite Digital Greenhouse")
    @Config.Name("Elite Greenhouse Energy Capacity")
    @Config.RangeInt(min = 1000)
    public static int eliteEnergyMax = 250000;
    @Config.Comment("Energy usage per tick of the Elite Digital Greenhouse")
    @Config.Name("Elite Greenhouse Energy Usage")
    @Config.RangeInt(min = 1)
    public static int eliteEnergyUsage = 320;
    @Config.Comment("Energy capacity of the Ultimate Digital Greenhouse")
    @Config.Name("Ultimate Greenhouse Energy Capacity")
    @Config.RangeInt(min = 1000)
    public static int ultimateEnergyMax = 1000000;
    @Config.Comment("Energy usage per tick of the Ultimate Digital Greenhouse")
    @Config.Name("Ultimate Greenhouse Energy Usage")
    @Config.RangeInt(min = 1)
    public static int ultimateEnergyUsage = 1280;

    @Mod.EventBusSubscriber(modid = "norlarel")
    public static class EventHandler {
        /**
         * The event fires for any mod's config, so the id check limits the sync to norlarel.
         * ConfigManager.sync then copies the edited values back into these static fields.
         */
        @SubscribeEvent
        public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
            if (event.getModID().equals("norlarel")) {
                ConfigManager.sync("norlarel", Config.Type.INSTANCE);
            }
        }
    }
}
