// Stand-in for Cloth Config 15: builds a config screen from categories of entries.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigBuilder {
    private Screen parent;
    private Component title = Component.literal("Config");
    private Runnable savingRunnable = () -> {
    };
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    private ConfigBuilder() {
    }

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    /**
     * The flag is ignored, so this stub never asks for confirmation; Cloth Config uses it to turn
     * its confirmation prompt on or off.
     */
    public ConfigBuilder setDoesConfirmSave(boolean confirmSave) {
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(Component categoryTitle) {
        return categories.computeIfAbsent(categoryTitle.getString(), ignored -> new ConfigCategory(categoryTitle));
    }

    public Screen build() {
        // Builds even with no categories, where Cloth Config throws.
        return new ClothConfigScreen(parent, title, categories.values(), savingRunnable);
    }
}
