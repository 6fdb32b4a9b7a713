// Stand-in for Cloth Config 15: the built screen. It lists its categories and entries, lets an entry be
// set by its titles, and on save refuses while an entry has an error, else runs every save
// consumer and then the saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Screen parent, Component title, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
        this.savingRunnable = savingRunnable;
    }

    public Screen getParent() {
        return parent;
    }

    /**
     * Cloth Config draws its screen; this stub has no rendering and gives it as text lines, one
     * per category and entry, each sub-category's children indented two more spaces.
     */
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        lines.add("== " + getTitle().getString() + " ==");
        for (ConfigCategory category : categories) {
            lines.add("[" + category.getCategoryKey().getString() + "]");
            category.getEntries().forEach(entry -> describe(entry, "  ", lines));
        }
        return lines;
    }

    private static void describe(AbstractConfigListEntry<?> entry, String indent, List<String> lines) {
        if (!entry.getChildren().isEmpty()) {
            lines.add(indent + entry.getFieldName().getString() + ":");
            entry.getChildren().forEach(child -> describe(child, indent + "  ", lines));
            return;
        }
        StringBuilder line = new StringBuilder(indent + entry.getFieldName().getString() + " = " + entry.getDisplayedValue());
        entry.getTooltip().forEach(tip -> line.append("  (").append(tip.getString()).append(")"));
        entry.getError().ifPresent(error -> line.append("  ERROR: ").append(error.getString()));
        lines.add(line.toString());
    }

    /** Types a value into the entry whose titles, from its category down, are the path's parts. */
    public boolean set(String path, String value) {
        // Not in Cloth Config, where values are edited in widgets: the path splits on slashes with
        // the spaces around them dropped, so "General / Speed" gives category General and entry
        // Speed, titles match ignoring case, and false means no entry matched.
        String[] titles = path.split("\\s*/\\s*");
        for (ConfigCategory category : categories) {
            if (category.getCategoryKey().getString().equalsIgnoreCase(titles[0])) {
                AbstractConfigListEntry<?> entry = find(category.getEntries(), titles, 1);
                if (entry != null) {
                    entry.setText(value);
                    return true;
                }
            }
        }
        return false;
    }

    private static AbstractConfigListEntry<?> find(List<AbstractConfigListEntry<?>> entries, String[] titles, int depth) {
        for (AbstractConfigListEntry<?> entry : entries) {
            if (depth < titles.length && entry.getFieldName().getString().equalsIgnoreCase(titles[depth])) {
                return depth == titles.length - 1 ? entry : find(entry.getChildren(), titles, depth + 1);
            }
        }
        return null;
    }

    public boolean save() {
        List<AbstractConfigListEntry<?>> entries = categories.stream().flatMap(category -> category.getEntries().stream()).toList();
        if (entries.stream().anyMatch(entry -> entry.getError().isPresent())) {
            return false;
        }
        entries.forEach(AbstractConfigListEntry::save);
        savingRunnable.run();
        return true;
    }
}
