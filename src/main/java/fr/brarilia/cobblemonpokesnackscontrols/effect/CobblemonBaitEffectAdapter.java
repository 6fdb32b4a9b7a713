/*
 * Rewrites the bait effect list that a snack gives to spawning, using one resolved rule per effect
 * category. The first pass drops effects from disabled categories, scales chances and values by
 * the rule's multipliers, and sums them per category. The second pass shrinks every effect in a
 * category by the same ratio when that category's sum goes over the rule's cap. Effect types that
 * have no category pass through both passes unchanged.
 */
package fr.brarilia.cobblemonpokesnackscontrols.effect;

import com.cobblemon.mod.common.api.fishing.SpawnBait;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

/** Adapts the raw bait effect list according to the resolved effect rules. */
public final class CobblemonBaitEffectAdapter {
    private CobblemonBaitEffectAdapter() {}

    public static List<SpawnBait.Effect> adjust(List<SpawnBait.Effect> nativeEffects) {
        return adjust(nativeEffects, CobblemonSnackHooks::effectRule);
    }

    /**
     * The resolver is a parameter so that other rules can be passed in; the public overload always
     * uses the configured hooks.
     */
    static List<SpawnBait.Effect> adjust(List<SpawnBait.Effect> nativeEffects, Function<SnackEffectCategory, ResolvedEffectRule> ruleResolver) {
        final var adjusted = new ArrayList<SpawnBait.Effect>(nativeEffects.size());
        final var totals = new EnumMap<SnackEffectCategory, Totals>(SnackEffectCategory.class);
        final var rules = new EnumMap<SnackEffectCategory, ResolvedEffectRule>(SnackEffectCategory.class);
        for (final var effect : nativeEffects) {
            final var category = category(effect.getType());
            if (category == null) {
                adjusted.add(effect);
                continue;
            }
            // Resolves each category at most once per call, so every effect of that category uses
            // the same rule, and the second pass can read it back from the map.
            final var rule = rules.computeIfAbsent(category, ruleResolver);
            // A disabled category's effects are left out of the result entirely, not kept with a
            // zero value.
            if (!rule.enabled()) continue;
            final var chance = rule.applyChanceMultiplier(effect.getChance());
            // SIZE keeps its sign, so a negative size effect stays negative. Other categories are
            // floored at zero by applyValueMultiplier.
            final var value = category == SnackEffectCategory.SIZE ? rule.applySignedValueMultiplier(effect.getValue()) : rule.applyValueMultiplier(effect.getValue());
            adjusted.add(new SpawnBait.Effect(effect.getType(), effect.getSubcategory(), chance, value));
            // Totals are only created for enabled, categorised effects, which is what the second
            // pass uses to decide whether to scale.
            totals.computeIfAbsent(category, ignored -> new Totals()).add(chance, value, category == SnackEffectCategory.SIZE);
        }
        // This pass needs the totals from the whole first pass, so it cannot be merged into it.
        for (int index = 0; index < adjusted.size(); index++) {
            final var effect = adjusted.get(index);
            final var category = category(effect.getType());
            if (category == null) continue;
            final var rule = rules.get(category);
            final var total = totals.get(category);
            if (rule == null || total == null) continue;
            // Example: two type effects with chances 0.4 and 0.6 give a total of 1.0; with a cap
            // of 0.5 each chance is scaled by 0.5, giving 0.2 and 0.3, so their ratio is kept.
            final var chance = scaleToCap(effect.getChance(), total.chance, rule.maximumChance());
            final var value = scaleToCap(effect.getValue(), total.valueMagnitude, rule.maximumValue());
            // Leaves the existing instance in place when capping changed nothing.
            if (chance == effect.getChance() && value == effect.getValue()) continue;
            adjusted.set(index, new SpawnBait.Effect(effect.getType(), effect.getSubcategory(), chance, value));
        }
        return adjusted;
    }


    /**
     * A null cap, a total already within the cap, or a non-positive total leaves the value as it
     * is; the last check also avoids dividing by zero.
     */
    private static double scaleToCap(double value, double total, Double cap) {
        if (cap == null || total <= cap || total <= 0.0D) return value;
        return value * (cap / total);
    }

    /**
     * Maps a Cobblemon effect type to its category, or returns null for types this mod does not
     * control.
     */
    public static SnackEffectCategory category(ResourceLocation type) {
        final var effects = SpawnBait.Effects.INSTANCE;
        if (type.equals(effects.getTYPING())) return SnackEffectCategory.TYPE_ATTRACTION;
        if (type.equals(effects.getEGG_GROUP())) return SnackEffectCategory.EGG_GROUP_ATTRACTION;
        if (type.equals(effects.getEV())) return SnackEffectCategory.EV_YIELD_FILTER;
        if (type.equals(effects.getRARITY_BUCKET())) return SnackEffectCategory.RARITY_BUCKET;
        if (type.equals(effects.getNATURE())) return SnackEffectCategory.NATURE;
        if (type.equals(effects.getIV())) return SnackEffectCategory.IV;
        if (type.equals(effects.getSHINY_REROLL())) return SnackEffectCategory.SHINY;
        if (type.equals(effects.getHIDDEN_ABILITY_CHANCE())) return SnackEffectCategory.HIDDEN_ABILITY;
        if (type.equals(effects.getGENDER_CHANCE())) return SnackEffectCategory.GENDER;
        if (type.equals(effects.getLEVEL_RAISE())) return SnackEffectCategory.LEVEL;
        if (type.equals(effects.getFRIENDSHIP())) return SnackEffectCategory.FRIENDSHIP;
        if (type.equals(effects.getDROPS_REROLL())) return SnackEffectCategory.DROPS;
        if (type.equals(effects.getBITE_TIME())) return SnackEffectCategory.BITE_TIME;
        if (type.equals(effects.getALPHA_CHANCE())) return SnackEffectCategory.ALPHA;
        if (type.equals(effects.getMARK_CHANCE())) return SnackEffectCategory.MARK;
        if (type.equals(effects.getSIZE())) return SnackEffectCategory.SIZE;
        return null;
    }

    /**
     * Per-category sums for one adjust call.
     */
    private static final class Totals {
        private double chance;
        private double valueMagnitude;

        private void add(double chance, double value, boolean signed) {
            this.chance += chance;
            // For signed SIZE values, magnitudes are summed so that opposite signs do not cancel
            // out before the cap is compared.
            this.valueMagnitude += signed ? Math.abs(value) : value;
        }
    }
}
