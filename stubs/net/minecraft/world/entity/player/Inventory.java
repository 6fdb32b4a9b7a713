// Stand-in for Minecraft 1.21.1: a player's 36 item slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public final List<ItemStack> items = new ArrayList<>();

    /** Takes the whole stack while a slot is free; a full inventory leaves it with the caller. */
    public boolean add(ItemStack stack) {
        if (items.size() >= INVENTORY_SIZE) {
            return false;
        }
        items.add(stack);
        return true;
    }
}
