// Stand-in for Cloth Config 15: starts the builders of each kind of entry.
package me.shedaniel.clothconfig2.api;

import java.util.Locale;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;
import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(Component name, boolean value) {
        // Unlike Cloth Config's toggle button, the value here is typed: only true or false, in any
        // case, parse, and anything else throws and shows as an invalid value.
        return new FieldBuilder<>(name, value, text -> switch (text.toLowerCase(Locale.ROOT)) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException(text);
        });
    }

    public FieldBuilder<Integer> startIntField(Component name, int value) {
        return new FieldBuilder<>(name, value, Integer::parseInt);
    }

    public FieldBuilder<Double> startDoubleField(Component name, double value) {
        return new FieldBuilder<>(name, value, Double::parseDouble);
    }

    public FieldBuilder<String> startStrField(Component name, String value) {
        return new FieldBuilder<>(name, value, text -> text);
    }

    public <T extends Enum<T>> FieldBuilder<T> startEnumSelector(Component name, Class<T> type, T value) {
        return new FieldBuilder<>(name, value, text -> Enum.valueOf(type, text.toUpperCase(Locale.ROOT)));
    }

    public SubCategoryBuilder startSubCategory(Component name) {
        return new SubCategoryBuilder(name);
    }
}
