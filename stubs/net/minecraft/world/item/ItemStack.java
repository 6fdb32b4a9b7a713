// Stand-in for Minecraft 1.21.1: a count of one item with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public Holder<Item> getItemHolder() {
        return Holder.direct(item);
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return count <= 0 || item == Items.AIR;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        components.put(type, value);
        // Returns the value just stored here; Minecraft returns the value the component had
        // before.
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }
}
