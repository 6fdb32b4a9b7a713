// Stand-in for Cobblemon 1.7: the loaded baits by id; the few berries here are the stand-in's data.
package com.cobblemon.mod.common.api.fishing;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class SpawnBaitEffects {
    private static final SpawnBait.Effects TYPES = SpawnBait.Effects.INSTANCE;
    private static final Map<ResourceLocation, SpawnBait> BAITS = new LinkedHashMap<>();

    static {
        bait("oran_berry", new SpawnBait.Effect(TYPES.getLEVEL_RAISE(), null, 0.5D, 2.0D));
        bait("cheri_berry", new SpawnBait.Effect(TYPES.getTYPING(), cobblemon("fire"), 0.3D, 10.0D));
        bait("razz_berry", new SpawnBait.Effect(TYPES.getSHINY_REROLL(), null, 0.2D, 1.0D),
                new SpawnBait.Effect(TYPES.getBITE_TIME(), null, 1.0D, 0.25D));
        bait("figy_berry", new SpawnBait.Effect(TYPES.getNATURE(), cobblemon("atk"), 0.5D, 1.0D));
    }

    private SpawnBaitEffects() {
    }

    private static ResourceLocation cobblemon(String path) {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", path);
    }

    private static void bait(String item, SpawnBait.Effect... effects) {
        BAITS.put(cobblemon(item), new SpawnBait(cobblemon(item), List.of(effects)));
    }

    public static List<ResourceLocation> getBaitIdentifiersFromItem(Holder<Item> item) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item.value());
        return BAITS.entrySet().stream().filter(bait -> bait.getValue().getItem().equals(itemId)).map(Map.Entry::getKey).toList();
    }

    public static SpawnBait getFromIdentifier(ResourceLocation id) {
        return BAITS.get(id);
    }
}
