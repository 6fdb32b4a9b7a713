/*
 * Holds the effective settings for one effect category and applies them to native bait values.
 * Every apply method returns 0 when the rule is disabled. The multiplier-only methods leave
 * capping to the caller; applyValue and applyChance cap a single value themselves.
 */
package fr.brarilia.cobblemonpokesnackscontrols.effect;

import fr.brarilia.cobblemonpokesnackscontrols.config.EffectRule;

public record ResolvedEffectRule(
        boolean enabled,
        double valueMultiplier,
        double chanceMultiplier,
        Double maximumValue,
        Double maximumChance
) {
    /**
     * Enabled, both multipliers 1 and no caps, so a native value only goes through the clamping in
     * the apply methods.
     */
    public static final ResolvedEffectRule VANILLA = new ResolvedEffectRule(true, 1.0D, 1.0D, null, null);

    public static ResolvedEffectRule from(EffectRule rule) {
        return new ResolvedEffectRule(rule.enabled, rule.valueMultiplier, rule.chanceMultiplier, rule.maximumValue, rule.maximumChance);
    }

    public double applyValue(double nativeValue) {
        if (!enabled) return 0.0D;
        final var adjusted = applyValueMultiplier(nativeValue);
        // Unlike the adapter, this caps one value on its own rather than the category sum.
        return maximumValue == null ? adjusted : Math.min(adjusted, maximumValue);
    }

    public double applyChance(double nativeChance) {
        if (!enabled) return 0.0D;
        final var adjusted = applyChanceMultiplier(nativeChance);
        return maximumChance == null ? adjusted : Math.min(adjusted, maximumChance);
    }

    public double applyValueMultiplier(double nativeValue) {
        if (!enabled) return 0.0D;
        return Math.max(0.0D, nativeValue * valueMultiplier);
    }

    /** Keeps the native sign (used by SIZE) and only applies the configured scale. */
    public double applySignedValueMultiplier(double nativeValue) {
        if (!enabled) return 0.0D;
        return nativeValue * valueMultiplier;
    }

    public double applyChanceMultiplier(double nativeChance) {
        if (!enabled) return 0.0D;
        // Example: a chance of 0.6 with multiplier 2 becomes 1.2 and is clamped to 1.0; a negative
        // product becomes 0.
        return Math.max(0.0D, Math.min(1.0D, nativeChance * chanceMultiplier));
    }
}
