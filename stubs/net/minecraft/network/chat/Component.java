// Stand-in for Minecraft 1.21.1: chat text, resolved to English by getString().
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;

public interface Component extends Message {
    @Override
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... arguments) {
        return new MutableComponent(key, arguments);
    }

    /** Round-trips a component through JSON: text or translate with arguments, style, extra. */
    final class Serializer {
        private Serializer() {
        }

        public static String toJson(Component component, HolderLookup.Provider registries) {
            return toTree((MutableComponent) component).toString();
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return fromTree(JsonParser.parseString(json));
        }

        private static JsonObject toTree(MutableComponent component) {
            JsonObject json = new JsonObject();
            if (component.arguments == null) {
                json.addProperty("text", component.text);
            } else {
                json.addProperty("translate", component.text);
                JsonArray with = new JsonArray();
                for (Object argument : component.arguments) {
                    if (argument instanceof MutableComponent nested) {
                        with.add(toTree(nested));
                    } else {
                        with.add(String.valueOf(argument));
                    }
                }
                json.add("with", with);
            }
            // Styles go out as an array of format names, and style and extra are always written;
            // Minecraft's JSON instead uses fields such as color and bold and leaves out empty
            // parts.
            JsonArray style = new JsonArray();
            component.styles.forEach(format -> style.add(format.name()));
            json.add("style", style);
            JsonArray extra = new JsonArray();
            component.siblings.forEach(sibling -> extra.add(toTree(sibling)));
            json.add("extra", extra);
            return json;
        }

        private static MutableComponent fromTree(JsonElement element) {
            JsonObject json = element.getAsJsonObject();
            MutableComponent component;
            if (json.has("translate")) {
                JsonArray with = json.getAsJsonArray("with");
                Object[] arguments = new Object[with.size()];
                for (int index = 0; index < arguments.length; index++) {
                    JsonElement argument = with.get(index);
                    arguments[index] = argument.isJsonObject() ? fromTree(argument) : argument.getAsString();
                }
                component = translatable(json.get("translate").getAsString(), arguments);
            } else {
                component = literal(json.get("text").getAsString());
            }
            // Both arrays must be present here, so JSON in Minecraft's own form, which omits them
            // or uses style fields, fails to parse.
            json.getAsJsonArray("style").forEach(format -> component.withStyle(ChatFormatting.valueOf(format.getAsString())));
            json.getAsJsonArray("extra").forEach(sibling -> component.append(fromTree(sibling)));
            return component;
        }
    }
}
