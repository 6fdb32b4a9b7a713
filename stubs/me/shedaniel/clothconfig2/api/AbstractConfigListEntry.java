// Stand-in for Cloth Config 15: one entry of a screen: its typed text, the error for it, and what
// saving it does; a sub-category holds child entries instead.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * Unlike Cloth Config, where this class is abstract and each entry is a drawn widget, this stub
 * keeps every entry as typed text that the parser reads on demand; text the parser rejects becomes
 * an "Invalid value" error.
 */
public class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private String text;
    private final Function<String, T> parser;
    private final Function<T, String> display;
    private final List<Component> tooltip;
    private final Consumer<T> saveConsumer;
    private final Function<T, Optional<Component>> errorSupplier;
    private final List<AbstractConfigListEntry<?>> children;

    public AbstractConfigListEntry(Component fieldName, String text, Function<String, T> parser, Function<T, String> display,
                                   List<Component> tooltip, Consumer<T> saveConsumer,
                                   Function<T, Optional<Component>> errorSupplier, List<AbstractConfigListEntry<?>> children) {
        this.fieldName = fieldName;
        this.text = text;
        this.parser = parser;
        this.display = display;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
        this.errorSupplier = errorSupplier;
        this.children = children;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public List<AbstractConfigListEntry<?>> getChildren() {
        return children;
    }

    public List<Component> getTooltip() {
        return tooltip;
    }

    /** What the user typed into the entry. */
    public void setText(String text) {
        this.text = text;
    }

    public String getDisplayedValue() {
        Optional<Component> error = getError();
        return error.isPresent() ? text : display.apply(parser.apply(text));
    }

    public Optional<Component> getError() {
        T value;
        try {
            value = parser.apply(text);
        } catch (RuntimeException exception) {
            return Optional.of(Component.literal("Invalid value: " + text));
        }
        if (children.isEmpty()) {
            return errorSupplier.apply(value);
        }
        return children.stream().map(AbstractConfigListEntry::getError).flatMap(Optional::stream).findFirst();
    }

    public void save() {
        if (children.isEmpty()) {
            saveConsumer.accept(parser.apply(text));
        }
        children.forEach(AbstractConfigListEntry::save);
    }
}
