// Stand-in for Forge 1.12.2's VillagerRegistry: villager professions (registry entries) with careers holding trade lists per level.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class VillagerRegistry {
    public static class VillagerProfession extends IForgeRegistryEntry.Impl<VillagerProfession> {
        private final ResourceLocation texture;
        private final ResourceLocation zombieTexture;
        private final List<VillagerCareer> careers = new ArrayList<>();

        public VillagerProfession(String name, String texture, String zombie) {
            this.texture = new ResourceLocation(texture);
            this.zombieTexture = new ResourceLocation(zombie);
            setRegistryName(new ResourceLocation(name));
        }

        /** The career with that id; an unknown id gives the first career, as Forge does. */
        public VillagerCareer getCareer(int id) {
            for (VillagerCareer c : careers) if (c.getId() == id) return c;
            return careers.isEmpty() ? null : careers.get(0);
        }

        private void register(VillagerCareer career) { careers.add(career); }
    }

    public static class VillagerCareer {
        private final VillagerProfession profession;
        private final String name;
        private final int id;
        private final List<List<EntityVillager.ITradeList>> trades = new ArrayList<>();

        /** Joins the profession as its next career (ids count from 0). */
        public VillagerCareer(VillagerProfession parent, String name) {
            this.profession = parent;
            this.name = name;
            this.id = parent.careers.size();
            parent.register(this);
        }

        public String getName() { return name; }

        public int getId() { return id; }

        /** Adds trades unlocked at a career level (1 upward). */
        public VillagerCareer addTrade(int level, EntityVillager.ITradeList... tradeList) {
            if (level <= 0) throw new IllegalArgumentException("Levels start at 1");
            while (trades.size() < level) trades.add(new ArrayList<>());
            trades.get(level - 1).addAll(Arrays.asList(tradeList));
            return this;
        }

        /** The trades of one level, counted from 0 as Forge does (level 1 is index 0); null past the last. */
        public List<EntityVillager.ITradeList> getTrades(int index) {
            return index >= 0 && index < trades.size() ? Collections.unmodifiableList(trades.get(index)) : null;
        }
    }
}
