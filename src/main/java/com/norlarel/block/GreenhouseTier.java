package com.norlarel.block;

import com.norlarel.config.ModConfig;

import net.minecraft.util.IStringSerializable;

/**
 * Greenhouse tiers. Saved by ordinal (NBT "Tier"), so the order must not change. Seed slots come
 * in whole rows of 9, up to the 6x9 grid.
 */
public enum GreenhouseTier implements IStringSerializable {
    BASIC("basic", 18),
    ADVANCED("advanced", 27),
    ELITE("elite", 36),
    ULTIMATE("ultimate", 54);

    private final String name;
    private final int seedSlots;

    GreenhouseTier(String name, int seedSlots) {
        this.name = name;
        this.seedSlots = seedSlots;
    }

    public int getSeedSlots() {
        return seedSlots;
    }

    /**
     * Read from ModConfig on each call, so an edited config takes effect at once.
     */
    public int getEnergyMax() {
        switch (this) {
            case ADVANCED: return ModConfig.advancedEnergyMax;
            case ELITE: return ModConfig.eliteEnergyMax;
            case ULTIMATE: return ModConfig.ultimateEnergyMax;
            default: return ModConfig.basicEnergyMax;
        }
    }

    /**
     * Also part of the lang keys tile.norlarel.greenhouse_&lt;name&gt;.name.
     */
    @Override
    public String func_176610_l() {
        return name;
    }
}
