/*
 * Turns the current config into a resolved rule for one category, falling back to the vanilla rule
 * when the mod is switched off globally.
 */
package fr.brarilia.cobblemonpokesnackscontrols.effect;

import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;

import java.util.Objects;
import java.util.function.Supplier;

public final class SnackEffectRuleEngine {
    private final Supplier<SnackControlConfig> configSupplier;

    public SnackEffectRuleEngine(Supplier<SnackControlConfig> configSupplier) {
        this.configSupplier = Objects.requireNonNull(configSupplier, "configSupplier");
    }

    public ResolvedEffectRule resolve(SnackEffectCategory category) {
        // The supplier is read on every call, so a different config returned later is used right
        // away.
        final var config = configSupplier.get();
        if (!config.general.enabled) return ResolvedEffectRule.VANILLA;
        return ResolvedEffectRule.from(config.effects.rule(category));
    }
}
