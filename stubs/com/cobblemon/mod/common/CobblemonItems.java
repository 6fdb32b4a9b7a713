// Stand-in for Cobblemon 1.7: the Poké Snack item and a few berries that are baits (the stand-in's data).
package com.cobblemon.mod.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public final class CobblemonItems {
    public static final BlockItem POKE_SNACK = register("poke_snack", new BlockItem(CobblemonBlocks.POKE_SNACK, new Item.Properties()));
    /** The stand-in's own: places a Poké Snack that is not a lure. */
    public static final BlockItem PLAIN_POKE_SNACK = register("plain_poke_snack", new BlockItem(CobblemonBlocks.PLAIN_POKE_SNACK, new Item.Properties()));
    public static final Item ORAN_BERRY = register("oran_berry", new Item(new Item.Properties()));
    public static final Item CHERI_BERRY = register("cheri_berry", new Item(new Item.Properties()));
    public static final Item RAZZ_BERRY = register("razz_berry", new Item(new Item.Properties()));
    public static final Item FIGY_BERRY = register("figy_berry", new Item(new Item.Properties()));

    private CobblemonItems() {
    }

    private static <T extends Item> T register(String path, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", path), item);
    }
}
