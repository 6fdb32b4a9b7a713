// Stand-in for Minecraft 1.21.1: a player with an inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    /** Stacks this player dropped on the ground. */
    public final List<ItemStack> dropped = new ArrayList<>();

    public Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }
}
