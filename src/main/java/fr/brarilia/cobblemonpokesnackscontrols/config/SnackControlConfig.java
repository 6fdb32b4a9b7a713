/*
 * Defines the configuration tree that Gson reads and writes: general switches, activity limits,
 * one rule per effect category, and display options. normalize() repairs whatever Gson produced,
 * replacing null sections with defaults and completing and normalizing the per-category rules. It
 * stamps the current schema version and passes the version read from the file to sections whose
 * migrations depend on it.
 */
package fr.brarilia.cobblemonpokesnackscontrols.config;

import fr.brarilia.cobblemonpokesnackscontrols.effect.SnackEffectCategory;

import java.util.EnumMap;
import java.util.Map;

/** Gson-compatible configuration schema. */
public final class SnackControlConfig {
    public static final int CURRENT_SCHEMA_VERSION = 6;

    public int schemaVersion = CURRENT_SCHEMA_VERSION;
    public General general = new General();
    public Activity activity = new Activity();
    public Effects effects = new Effects();
    public Jade jade = new Jade();

    public void normalize() {
        // Captured before the overwrite so version-dependent migrations still see the file's
        // original version.
        int loadedSchemaVersion = this.schemaVersion;
        this.schemaVersion = CURRENT_SCHEMA_VERSION;

        // An explicit null section in the JSON sets the field to null, while a missing key keeps
        // the field initializer; both end up with a default section.
        if (this.general == null) {
            this.general = new General();
        }
        if (this.activity == null) {
            this.activity = new Activity();
        }
        if (this.effects == null) {
            this.effects = new Effects();
        }
        if (this.jade == null) {
            this.jade = new Jade();
        }
        this.activity.normalize(loadedSchemaVersion);
        this.effects.normalize();
        this.jade.normalize(loadedSchemaVersion);
    }

    public enum ActivationOrder {
        OLDEST_FIRST,
        NEWEST_FIRST
    }

    public static final class General {
        public boolean enabled = true;
        public boolean debugLogging = false;
        public boolean notifyRareSpawns = false;
    }

    public static final class Activity {
        public int maxActiveSnacksPerCluster = 2;
        public ActivationOrder activationOrder = ActivationOrder.OLDEST_FIRST;
        public boolean pauseStandbySnacks = true;

        private void normalize(int loadedSchemaVersion) {
            // Zero or negative limits become 1, e.g. -5 becomes 1.
            this.maxActiveSnacksPerCluster = Math.max(1, this.maxActiveSnacksPerCluster);
            if (this.activationOrder == null) {
                this.activationOrder = ActivationOrder.OLDEST_FIRST;
            }
        }
    }

    public static final class Effects {
        /**
         * Gson may assign a general Map implementation here when reading, which normalize()
         * converts back to an EnumMap.
         */
        public Map<SnackEffectCategory, EffectRule> rules = new EnumMap<>(SnackEffectCategory.class);

        public Effects() {
            // Filling every category at construction means a fresh default config serializes a
            // rule for each category.
            ensureAllCategories();
        }

        public EffectRule rule(SnackEffectCategory category) {
            // Filling first makes the lookup return a rule for every category, even on a map never
            // normalized.
            ensureAllCategories();
            return this.rules.get(category);
        }

        private void normalize() {
            if (this.rules == null) {
                this.rules = new EnumMap<>(SnackEffectCategory.class);
            } else if (!(this.rules instanceof EnumMap)) {
                Map<SnackEffectCategory, EffectRule> converted = new EnumMap<>(SnackEffectCategory.class);
                // Copying keeps the parsed entries while restoring EnumMap's enum-ordered
                // iteration and serialization.
                converted.putAll(this.rules);
                this.rules = converted;
            }
            ensureAllCategories();
            // Runs after filling, so each rule, parsed or default, gets normalized.
            this.rules.values().forEach(EffectRule::normalize);
        }

        private void ensureAllCategories() {
            for (SnackEffectCategory category : SnackEffectCategory.values()) {
                // computeIfAbsent also replaces entries mapped to null, so the forEach above never
                // meets a null rule.
                this.rules.computeIfAbsent(category, ignored -> new EffectRule());
            }
        }
    }

    public static final class Jade {
        public boolean enabled = true;
        public boolean showStatus = true;
        public boolean showCapacity = true;
        public boolean showQueuePositionToOperators = true;
        public boolean showLastSpawn = true;

        /**
         * Receives the version read from the file, not the already-overwritten current one.
         */
        private void normalize(int loadedSchemaVersion) {
            // Files older than schema 4 get the queue position shown to operators.
            if (loadedSchemaVersion < 4) {
                this.showQueuePositionToOperators = true;
            }
        }
    }
}
