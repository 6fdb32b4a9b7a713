// Stand-in for Cloth Config 15: a titled list of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * In Cloth Config an interface; here a final list-backed class.
 */
public final class ConfigCategory {
    private final Component title;
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

    ConfigCategory(Component title) {
        this.title = title;
    }

    public Component getCategoryKey() {
        return title;
    }

    public List<AbstractConfigListEntry<?>> getEntries() {
        return entries;
    }

    public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
        entries.add(entry);
        return this;
    }
}
