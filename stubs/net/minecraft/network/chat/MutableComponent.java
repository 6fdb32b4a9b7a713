// Stand-in for Minecraft 1.21.1: a component with siblings and styles. Translation keys resolve
// from the class path's en_us.json files with %s and %1$s; a key with no entry renders as the key
// with its arguments.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

    final String text;
    final Object[] arguments;
    final List<MutableComponent> siblings = new ArrayList<>();
    final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String text, Object[] arguments) {
        this.text = text;
        this.arguments = arguments;
    }

    public MutableComponent append(Component sibling) {
        siblings.add((MutableComponent) sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        styles.addAll(Arrays.asList(formats));
        return this;
    }

    public List<ChatFormatting> getStyle() {
        return styles;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(arguments == null ? text : translate());
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    private String translate() {
        Language language = Language.getInstance();
        if (!language.has(text)) {
            // Minecraft shows a missing key as the key alone; this stub appends the arguments, as
            // in key[a, b], so they stay visible.
            return arguments.length == 0 ? text
                    : text + Arrays.stream(arguments).map(MutableComponent::argument).toList();
        }
        Matcher matcher = PLACEHOLDER.matcher(language.getOrDefault(text, text));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group().equals("%%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                // An index past the arguments becomes empty text here; Minecraft instead gives up
                // on the format and shows the raw translation.
                replacement = index < arguments.length ? argument(arguments[index]) : "";
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String argument(Object argument) {
        return argument instanceof Component component ? component.getString() : String.valueOf(argument);
    }

    @Override
    public String toString() {
        return getString();
    }
}
