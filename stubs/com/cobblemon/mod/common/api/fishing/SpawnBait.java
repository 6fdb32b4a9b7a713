// Stand-in for Cobblemon 1.7: a bait: its item and its effects, and the ids of the effect types.
package com.cobblemon.mod.common.api.fishing;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class SpawnBait {
    private final ResourceLocation item;
    private final List<Effect> effects;

    public SpawnBait(ResourceLocation item, List<Effect> effects) {
        this.item = item;
        this.effects = List.copyOf(effects);
    }

    public ResourceLocation getItem() {
        return item;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public static final class Effect {
        private final ResourceLocation type;
        private final ResourceLocation subcategory;
        private final double chance;
        private final double value;

        public Effect(ResourceLocation type, ResourceLocation subcategory, double chance, double value) {
            this.type = type;
            this.subcategory = subcategory;
            this.chance = chance;
            this.value = value;
        }

        public ResourceLocation getType() {
            return type;
        }

        public ResourceLocation getSubcategory() {
            return subcategory;
        }

        public double getChance() {
            return chance;
        }

        public double getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Effect(" + type + ", " + subcategory + ", chance=" + chance + ", value=" + value + ")";
        }
    }

    public static final class Effects {
        public static final Effects INSTANCE = new Effects();

        private Effects() {
        }

        private static ResourceLocation id(String path) {
            return ResourceLocation.fromNamespaceAndPath("cobblemon", path);
        }

        public ResourceLocation getTYPING() { return id("typing"); }
        public ResourceLocation getEGG_GROUP() { return id("egg_group"); }
        public ResourceLocation getEV() { return id("ev"); }
        public ResourceLocation getRARITY_BUCKET() { return id("rarity_bucket"); }
        public ResourceLocation getNATURE() { return id("nature"); }
        public ResourceLocation getIV() { return id("iv"); }
        public ResourceLocation getSHINY_REROLL() { return id("shiny_reroll"); }
        public ResourceLocation getHIDDEN_ABILITY_CHANCE() { return id("ha_chance"); }
        public ResourceLocation getGENDER_CHANCE() { return id("gender_chance"); }
        public ResourceLocation getLEVEL_RAISE() { return id("level_raise"); }
        public ResourceLocation getFRIENDSHIP() { return id("friendship"); }
        public ResourceLocation getDROPS_REROLL() { return id("drops_reroll"); }
        public ResourceLocation getBITE_TIME() { return id("bite_time"); }
        public ResourceLocation getALPHA_CHANCE() { return id("alpha_chance"); }
        public ResourceLocation getMARK_CHANCE() { return id("mark_chance"); }
        public ResourceLocation getSIZE() { return id("size"); }
    }
}
