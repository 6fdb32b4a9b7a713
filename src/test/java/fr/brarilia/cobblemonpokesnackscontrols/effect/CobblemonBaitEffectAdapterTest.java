/*
 * Tests CobblemonBaitEffectAdapter.adjust with one rule returned for every category, checking how
 * effect chances and values are scaled and clamped.
 */
package fr.brarilia.cobblemonpokesnackscontrols.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.fishing.SpawnBait;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CobblemonBaitEffectAdapterTest {
    private static SpawnBait.Effect effect(String type, double chance, double value) {
        return new SpawnBait.Effect(ResourceLocation.fromNamespaceAndPath("cobblemon", type), null, chance, value);
    }

    @Test
    void sizeKeepsItsSignUnderTheCapWhileOtherValuesAndChancesAreClamped() {
        // The same rule is used for every effect, so any difference in the results comes from the
        // effect's type.
        ResolvedEffectRule rule = new ResolvedEffectRule(true, 2.0, 3.0, 6.0, null);
        List<SpawnBait.Effect> adjusted = CobblemonBaitEffectAdapter.adjust(List.of(
                effect("size", 0.1, -3.0), effect("size", 0.1, 1.5), effect("iv", 0.5, -1.0), effect("pokemon_chance", 0.5, 7.0)),
                category -> rule);

        // Chances triple here: 0.1 becomes 0.3, and 0.5 would become 1.5 but is clamped to 1.0.
        // The iv value of -1.0 ends at 0.0, while both size values keep their sign (-3.0 to -4.0
        // and 1.5 to 2.0). The pokemon_chance effect comes back unchanged.
        assertEquals(List.of("size 0.3 -4.0", "size 0.3 2.0", "iv 1.0 0.0", "pokemon_chance 0.5 7.0"), adjusted.stream()
                .map(effect -> effect.getType().getPath() + " " + Math.round(effect.getChance() * 100) / 100.0 + " " + effect.getValue()).toList());
    }
}
