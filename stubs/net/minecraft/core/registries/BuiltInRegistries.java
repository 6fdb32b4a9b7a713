// Stand-in for Minecraft 1.21.1: the item and block registries, filled with the game's (and the
// Cobblemon stand-in's) items and blocks when first used, as the game's bootstrap does.
package net.minecraft.core.registries;

import com.cobblemon.mod.common.CobblemonItems;

import java.lang.invoke.MethodHandles;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();

    static {
        try {
            MethodHandles.lookup().ensureInitialized(Items.class);
            MethodHandles.lookup().ensureInitialized(CobblemonItems.class);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private BuiltInRegistries() {
    }
}
