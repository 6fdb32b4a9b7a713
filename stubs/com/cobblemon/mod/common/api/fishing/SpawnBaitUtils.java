// Stand-in for Cobblemon 1.7: merges bait effects of the same type and subcategory.
package com.cobblemon.mod.common.api.fishing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpawnBaitUtils {
    private SpawnBaitUtils() {
    }

    /** Groups by (type, subcategory) in first-seen order: chance = sum capped at 1, value = ceil of the sum. */
    public static List<SpawnBait.Effect> mergeEffects(List<SpawnBait.Effect> effects) {
        Map<List<Object>, List<SpawnBait.Effect>> groups = new LinkedHashMap<>();
        for (SpawnBait.Effect effect : effects) {
            groups.computeIfAbsent(Arrays.asList(effect.getType(), effect.getSubcategory()), ignored -> new ArrayList<>()).add(effect);
        }
        return groups.values().stream().map(group -> new SpawnBait.Effect(
                group.getFirst().getType(),
                group.getFirst().getSubcategory(),
                Math.min(1.0D, group.stream().mapToDouble(SpawnBait.Effect::getChance).sum()),
                Math.ceil(group.stream().mapToDouble(SpawnBait.Effect::getValue).sum()))).toList();
    }
}
