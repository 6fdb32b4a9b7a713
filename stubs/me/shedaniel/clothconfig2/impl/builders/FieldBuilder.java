// Stand-in for Cloth Config 15: the builder of one value entry (toggle, number, text or enum field).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

/**
 * Cloth Config has a separate builder for each kind of field; this one serves all of them and
 * keeps the value as text that the given parser reads back.
 */
public final class FieldBuilder<T> {
    private final Component name;
    private final T value;
    private final Function<String, T> parser;
    private T min;
    private List<Component> tooltip = List.of();
    private Consumer<T> saveConsumer = ignored -> {
    };
    private Function<T, Optional<Component>> errorSupplier = ignored -> Optional.empty();
    @SuppressWarnings("rawtypes")
    private Function<Enum, Component> enumNameProvider = value -> Component.literal(value.name());

    public FieldBuilder(Component name, T value, Function<String, T> parser) {
        this.name = name;
        this.value = value;
        this.parser = parser;
    }

    /**
     * The default is dropped here; Cloth Config keeps it for the entry's reset button.
     */
    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = List.of(tooltip);
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setErrorSupplier(Function<T, Optional<Component>> errorSupplier) {
        this.errorSupplier = errorSupplier;
        return this;
    }

    @SuppressWarnings("rawtypes")
    public FieldBuilder<T> setEnumNameProvider(Function<Enum, Component> enumNameProvider) {
        this.enumNameProvider = enumNameProvider;
        return this;
    }

    @SuppressWarnings("unchecked")
    public AbstractConfigListEntry<T> build() {
        Function<T, String> display = value -> value instanceof Enum<?> constant
                ? constant.name() + " (" + enumNameProvider.apply(constant).getString() + ")"
                : String.valueOf(value);
        return new AbstractConfigListEntry<>(name, String.valueOf(value instanceof Enum<?> e ? e.name() : value), parser, display,
                tooltip, saveConsumer, parsed -> min != null && ((Comparable<T>) parsed).compareTo(min) < 0
                        ? Optional.of(Component.literal("Value too small (min: " + min + ")"))
                        : errorSupplier.apply(parsed), List.of());
    }
}
