/*
 * Builds the Cloth Config screen that edits the live SnackControlConfig held by the ConfigManager.
 * Each add method fills one category, taking current values from config and reset values from a
 * freshly constructed SnackControlConfig. Each entry's save consumer writes straight back into the
 * live config. On save, the runnable normalizes the config, writes it through the manager, logs an
 * error if that fails, and refreshes every snack's state so new limits apply. Optional maximums
 * are edited as text so that a blank field can mean no limit, and the shared helpers accept a
 * comma as the decimal separator.
 */
package fr.brarilia.cobblemonpokesnackscontrols.client;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.config.ConfigManager;
import fr.brarilia.cobblemonpokesnackscontrols.config.EffectRule;
import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;

import java.util.Locale;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PokeSnacksConfigScreen {
    /**
     * Every translation key shares this prefix; for example text("title") resolves the key
     * config.cobblemon_pokesnacks_controls.title.
     */
    private static final String PREFIX = "config.cobblemon_pokesnacks_controls.";

    private PokeSnacksConfigScreen() {
    }

    public static Screen create(Screen parent) {
        ConfigManager manager = CobblemonPokeSnacksControls.configManager();
        SnackControlConfig config = manager.get();
        // Used only to supply the values that the reset buttons restore; it is never saved.
        SnackControlConfig defaults = new SnackControlConfig();

        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
            .setTitle(text("title"))
                .setDoesConfirmSave(true);
        ConfigEntryBuilder entries = builder.entryBuilder();

        addGeneral(builder, entries, config, defaults);
        addActivity(builder, entries, config, defaults);
        addJade(builder, entries, config, defaults);
        addEffects(builder, entries, config, defaults);

        // The entries' save consumers have already written their values into config, so normalize
        // works on the edited values.
        builder.setSavingRunnable(() -> {
            // Normalizing before save means the file on disk holds the same values as the
            // in-memory config.
            config.normalize();
            if (!manager.save()) {
                CobblemonPokeSnacksControls.LOGGER.error("Could not save configuration from the Cloth Config screen.");
            }
            // refreshAll runs even when saving fails, so the edited settings still apply to the
            // running server state.
            CobblemonPokeSnacksControls.snackActivityManager().refreshAll();
        });

        return builder.build();
    }

    private static void addGeneral(
            ConfigBuilder builder,
            ConfigEntryBuilder entries,
            SnackControlConfig config,
            SnackControlConfig defaults
    ) {
            ConfigCategory category = builder.getOrCreateCategory(text("category.general"));
        category.addEntry(entries.startBooleanToggle(text("general.enabled"), config.general.enabled)
                .setDefaultValue(defaults.general.enabled)
                .setSaveConsumer(value -> config.general.enabled = value)
                .build());
        category.addEntry(entries.startBooleanToggle(text("general.debug_logging"), config.general.debugLogging)
                .setDefaultValue(defaults.general.debugLogging)
                .setSaveConsumer(value -> config.general.debugLogging = value)
                .build());
        category.addEntry(entries.startBooleanToggle(
                        text("general.notify_rare_spawns"),
                        config.general.notifyRareSpawns)
                .setDefaultValue(defaults.general.notifyRareSpawns)
                .setTooltip(text("general.notify_rare_spawns.tooltip"))
                .setSaveConsumer(value -> config.general.notifyRareSpawns = value)
                .build());
    }

    private static void addActivity(
            ConfigBuilder builder,
            ConfigEntryBuilder entries,
            SnackControlConfig config,
            SnackControlConfig defaults
    ) {
            ConfigCategory category = builder.getOrCreateCategory(text("category.activity"));
        // The field refuses values below 1, so each cluster keeps at least one snack allowed to be
        // active.
        category.addEntry(entries.startIntField(
                        text("activity.max_active"),
                        config.activity.maxActiveSnacksPerCluster)
                .setDefaultValue(defaults.activity.maxActiveSnacksPerCluster)
                .setMin(1)
                .setSaveConsumer(value -> config.activity.maxActiveSnacksPerCluster = value)
                .build());

        category.addEntry(entries.startEnumSelector(
                        text("activity.activation_order"),
                        SnackControlConfig.ActivationOrder.class,
                        config.activity.activationOrder)
                .setDefaultValue(defaults.activity.activationOrder)
                .setEnumNameProvider(value -> text(
                        "activity.activation_order." + value.name().toLowerCase(Locale.ROOT)))
                .setSaveConsumer(value -> config.activity.activationOrder = value)
                .build());

        category.addEntry(entries.startBooleanToggle(
                        text("activity.pause_standby"),
                        config.activity.pauseStandbySnacks)
                .setDefaultValue(defaults.activity.pauseStandbySnacks)
                .setTooltip(text("activity.pause_standby.tooltip"))
                .setSaveConsumer(value -> config.activity.pauseStandbySnacks = value)
                .build());
    }

    private static void addJade(
            ConfigBuilder builder,
            ConfigEntryBuilder entries,
            SnackControlConfig config,
            SnackControlConfig defaults
    ) {
            ConfigCategory category = builder.getOrCreateCategory(text("category.jade"));
        category.addEntry(entries.startBooleanToggle(text("jade.enabled"), config.jade.enabled)
                .setDefaultValue(defaults.jade.enabled)
                .setSaveConsumer(value -> config.jade.enabled = value)
                .build());
        category.addEntry(entries.startBooleanToggle(text("jade.show_status"), config.jade.showStatus)
                .setDefaultValue(defaults.jade.showStatus)
                .setSaveConsumer(value -> config.jade.showStatus = value)
                .build());
        category.addEntry(entries.startBooleanToggle(text("jade.show_capacity"), config.jade.showCapacity)
                .setDefaultValue(defaults.jade.showCapacity)
                .setSaveConsumer(value -> config.jade.showCapacity = value)
                .build());
        // The stored field is showQueuePositionToOperators, but the label key is
        // jade.show_queue_position.
        category.addEntry(entries.startBooleanToggle(
                        text("jade.show_queue_position"),
                        config.jade.showQueuePositionToOperators)
                .setDefaultValue(defaults.jade.showQueuePositionToOperators)
                .setSaveConsumer(value -> config.jade.showQueuePositionToOperators = value)
                .build());
        category.addEntry(entries.startBooleanToggle(text("jade.show_last_spawn"), config.jade.showLastSpawn)
                .setDefaultValue(defaults.jade.showLastSpawn)
                .setSaveConsumer(value -> config.jade.showLastSpawn = value)
                .build());
    }

    private static void addEffects(
            ConfigBuilder builder,
            ConfigEntryBuilder entries,
            SnackControlConfig config,
            SnackControlConfig defaults
    ) {
            ConfigCategory category = builder.getOrCreateCategory(text("category.effects"));
        // Builds one collapsible subcategory per SnackEffectCategory, in declaration order. Each
        // title key is the lowercased constant name under effects.category.
        for (SnackEffectCategory effectCategory : SnackEffectCategory.values()) {
            // The save consumers below write into this rule object; defaultRule only feeds the
            // reset values.
            EffectRule rule = config.effects.rule(effectCategory);
            EffectRule defaultRule = defaults.effects.rule(effectCategory);
            SubCategoryBuilder effect = entries.startSubCategory(text(
                "effects.category." + effectCategory.name().toLowerCase(Locale.ROOT)));

            effect.add(entries.startBooleanToggle(
                            text("effects.enabled"),
                            rule.enabled)
                    .setDefaultValue(defaultRule.enabled)
                    .setSaveConsumer(value -> rule.enabled = value)
                    .build());
            // setMin(0) rejects negative multipliers, and finiteNumberError additionally rejects
            // NaN and infinities, which the minimum check alone would not catch.
            effect.add(entries.startDoubleField(text("effects.value_multiplier"), rule.valueMultiplier)
                    .setDefaultValue(defaultRule.valueMultiplier)
                    .setMin(0D)
                    .setErrorSupplier(PokeSnacksConfigScreen::finiteNumberError)
                    .setSaveConsumer(value -> rule.valueMultiplier = value)
                    .build());
            effect.add(entries.startDoubleField(text("effects.chance_multiplier"), rule.chanceMultiplier)
                    .setDefaultValue(defaultRule.chanceMultiplier)
                    .setMin(0D)
                    .setErrorSupplier(PokeSnacksConfigScreen::finiteNumberError)
                    .setSaveConsumer(value -> rule.chanceMultiplier = value)
                    .build());
            // This is a text field rather than a number field so that a blank entry can store
            // null, meaning no maximum. The reset value is therefore blank.
            effect.add(entries.startStrField(text("effects.maximum_value"), optionalNumber(rule.maximumValue))
                    .setDefaultValue("")
                    .setTooltip(text("effects.optional_number.tooltip"))
                    .setErrorSupplier(value -> optionalNumberError(value, 0D, null))
                    .setSaveConsumer(value -> rule.maximumValue = parseOptionalNumber(value))
                    .build());
            effect.add(entries.startStrField(text("effects.maximum_chance"), optionalNumber(rule.maximumChance))
                    .setDefaultValue("")
                    .setTooltip(text("effects.optional_number.tooltip"))
                    .setErrorSupplier(value -> optionalNumberError(value, 0D, 1D))
                    .setSaveConsumer(value -> rule.maximumChance = parseOptionalNumber(value))
                    .build());
            category.addEntry(effect.build());
        }
    }

    private static Optional<Component> finiteNumberError(double value) {
        return Double.isFinite(value) ? Optional.empty() : Optional.of(text("error.number"));
    }

    /**
     * Blank input is valid because it means no limit. For a chance field, " 0,5 " normalizes to
     * "0.5" and passes, while "1,5" becomes 1.5 and gets error.maximum with 1.0. Text that cannot
     * be parsed, such as "abc", gets error.number, as do "NaN" and "Infinity", which parse but are
     * not finite.
     */
    private static Optional<Component> optionalNumberError(String rawValue, double minimum, Double maximum) {
        String value = normalizeNumber(rawValue);
        if (value.isEmpty()) {
            return Optional.empty();
        }

        try {
            double parsed = Double.parseDouble(value);
            if (!Double.isFinite(parsed)) {
                return Optional.of(text("error.number"));
            }
            if (parsed < minimum) {
                // The bound is passed as a translation argument so the message can show the limit
                // that was broken.
                return Optional.of(Component.translatable(
            PREFIX + "error.minimum",
                    minimum));
            }
            if (maximum != null && parsed > maximum) {
                return Optional.of(Component.translatable(
            PREFIX + "error.maximum",
                    maximum));
            }
            return Optional.empty();
        } catch (NumberFormatException exception) {
            return Optional.of(text("error.number"));
        }
    }

    /**
     * Uses the same normalization as the error supplier, so "2,5" saves as 2.5 and "   " saves as
     * null. A NumberFormatException is not caught here.
     */
    private static Double parseOptionalNumber(String rawValue) {
        String value = normalizeNumber(rawValue);
        return value.isEmpty() ? null : Double.parseDouble(value);
    }

    private static String normalizeNumber(String value) {
        // Trimming comes first so that whitespace-only input becomes empty; the comma replacement
        // lets "0,25" parse as 0.25.
        return value.trim().replace(',', '.');
    }

    private static String optionalNumber(Double value) {
        // A null limit becomes an empty field; other values use Double.toString, so 0.25 shows as
        // "0.25" and 3 shows as "3.0".
        return value == null ? "" : Double.toString(value);
    }

    private static Component text(String suffix) {
        return Component.translatable(PREFIX + suffix);
    }
}
