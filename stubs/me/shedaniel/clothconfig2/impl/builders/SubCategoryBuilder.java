// Stand-in for Cloth Config 15: a titled group of entries inside a category.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public final class SubCategoryBuilder {
    private final Component name;
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

    public SubCategoryBuilder(Component name) {
        this.name = name;
    }

    public boolean add(AbstractConfigListEntry<?> entry) {
        return entries.add(entry);
    }

    public AbstractConfigListEntry<?> build() {
        // Cloth Config returns a SubCategoryListEntry; here a plain entry with empty fixed fields.
        return new AbstractConfigListEntry<Void>(name, "", text -> null, value -> "", List.of(), value -> {
        }, value -> Optional.empty(), entries);
    }
}
