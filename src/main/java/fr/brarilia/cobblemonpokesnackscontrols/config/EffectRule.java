/*
 * Holds one effect category's switch, multipliers and optional caps, and normalize() turns
 * whatever was parsed into values in range, folding the deprecated single multiplier into the two
 * current ones.
 */
package fr.brarilia.cobblemonpokesnackscontrols.config;

/** The configurable behavior of one effect category. */
public final class EffectRule {
    public boolean enabled = true;
    /** Legacy multiplier retained only so older configuration files can be migrated. */
    @Deprecated
    public Double multiplier = null;
    public double valueMultiplier = 1.0D;
    public double chanceMultiplier = 1.0D;
    public Double maximumValue = null;
    public Double maximumChance = null;

    public void normalize() {
        // The legacy multiplier overrides both current multipliers even when the same file also
        // sets them; it is cleared afterwards, so the migration happens once.
        if (multiplier != null) {
            double migrated = finiteNonNegative(multiplier, 1.0D);
            valueMultiplier = migrated;
            chanceMultiplier = migrated;
            multiplier = null;
        }

        valueMultiplier = finiteNonNegative(valueMultiplier, 1.0D);
        chanceMultiplier = finiteNonNegative(chanceMultiplier, 1.0D);
        // A negative or non-finite cap is cleared to null rather than clamped.
        maximumValue = nullableFiniteNonNegative(maximumValue);
        // A chance cap is clamped into 0..1, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0, while NaN
        // or infinity becomes null.
        maximumChance = nullableClamp(maximumChance, 0.0D, 1.0D);
    }

    private static double finiteNonNegative(double value, double fallback) {
        // NaN, infinities and negatives all fall back, e.g. -3.0 becomes 1.0.
        return Double.isFinite(value) && value >= 0.0D ? value : fallback;
    }

    private static Double nullableFiniteNonNegative(Double value) {
        if (value == null) {
            return null;
        }
        return Double.isFinite(value) && value >= 0.0D ? value : null;
    }

    private static Double nullableClamp(Double value, double minimum, double maximum) {
        if (value == null || !Double.isFinite(value)) {
            return null;
        }
        return Math.max(minimum, Math.min(maximum, value));
    }
}
