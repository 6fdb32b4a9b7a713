// Stand-in for Minecraft 1.21.1: a registry of values by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        // A repeated id silently replaces the old value here; Minecraft's registries reject a
        // duplicate id and any registration after freezing.
        registry.values.put(id, value);
        return value;
    }

    public Set<ResourceLocation> keySet() {
        return values.keySet();
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(values.get(id));
    }

    public ResourceLocation getKey(T value) {
        return values.entrySet().stream().filter(entry -> entry.getValue() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
