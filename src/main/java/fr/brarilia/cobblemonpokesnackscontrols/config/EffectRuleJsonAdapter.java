/*
 * Converts EffectRule to and from JSON by hand. It writes the five current fields, always
 * including the two caps as explicit nulls when unset, and never writes the legacy multiplier. It
 * reads each field only when present as a JSON primitive and leaves the defaults otherwise. Values
 * are taken raw; range checks happen later in EffectRule.normalize().
 */
package fr.brarilia.cobblemonpokesnackscontrols.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

final class EffectRuleJsonAdapter
    implements JsonSerializer<EffectRule>, JsonDeserializer<EffectRule> {
    @Override
    public JsonElement serialize(
        EffectRule rule,
        Type type,
        JsonSerializationContext context
    ) {
        JsonObject json = new JsonObject();
        json.addProperty("enabled", rule.enabled);
        json.addProperty("valueMultiplier", rule.valueMultiplier);
        json.addProperty("chanceMultiplier", rule.chanceMultiplier);
        json.add(
            "maximumValue",
            rule.maximumValue == null ? JsonNull.INSTANCE : context.serialize(rule.maximumValue)
        );
        json.add(
            "maximumChance",
            rule.maximumChance == null ? JsonNull.INSTANCE : context.serialize(rule.maximumChance)
        );
        return json;
    }

    @Override
    public EffectRule deserialize(
        JsonElement json,
        Type type,
        JsonDeserializationContext context
    ) throws JsonParseException {
        EffectRule rule = new EffectRule();
        // A non-object rule (array, string, null) yields an all-default rule instead of failing
        // the whole file.
        if (!json.isJsonObject()) {
            return rule;
        }

        JsonObject object = json.getAsJsonObject();
        if (object.has("enabled") && object.get("enabled").isJsonPrimitive()) {
            // A string primitive is parsed as a boolean, so "yes" or 1 read as false rather than
            // failing.
            rule.enabled = object.get("enabled").getAsBoolean();
        }
        if (object.has("valueMultiplier") && object.get("valueMultiplier").isJsonPrimitive()) {
            // A non-numeric string makes getAsDouble throw NumberFormatException, which reaches
            // load()'s runtime catch and triggers recovery.
            rule.valueMultiplier = object.get("valueMultiplier").getAsDouble();
        }
        if (object.has("chanceMultiplier") && object.get("chanceMultiplier").isJsonPrimitive()) {
            rule.chanceMultiplier = object.get("chanceMultiplier").getAsDouble();
        }
        if (object.has("maximumValue") && object.get("maximumValue").isJsonPrimitive()) {
            // JSON null is a JsonNull, not a primitive, so "maximumValue": null leaves the field
            // null.
            rule.maximumValue = object.get("maximumValue").getAsDouble();
        }
        if (object.has("maximumChance") && object.get("maximumChance").isJsonPrimitive()) {
            rule.maximumChance = object.get("maximumChance").getAsDouble();
        }
        if (object.has("multiplier") && object.get("multiplier").isJsonPrimitive()) {
            // Read last, but order does not matter here: EffectRule.normalize() applies the legacy
            // value over the two multipliers.
            rule.multiplier = object.get("multiplier").getAsDouble();
        }
        return rule;
    }
}
