/*
 * Builds Jade tooltips for Cobblemon Poké Snack lures in two halves joined by one NBT compound. On
 * the server, appendServerData writes the merged bait effects, the last spawn recorded for the
 * snack's dimension and position, and its activity status, cluster capacity and queue position,
 * each behind its own config flag. On the client, appendTooltip reads the keys from
 * PokeSnackJadeData back and adds translated lines in a fixed order: bait effects, status,
 * capacity, queue, last spawn. A key the server left out yields no line, so the server's config
 * decides what clients see.
 */
package fr.brarilia.cobblemonpokesnackscontrols.compat.jade;

import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.api.fishing.SpawnBaitUtils;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import com.ourstory.oscobblemon.pokemon.PokemonSnapshot;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;
import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackSpawnHistory;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackStatus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * A single enum constant, so the same object is registered both as server data provider and as
 * client component, and getUid ties the two halves together.
 */
enum PokeSnackJadeProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    /**
     * Pattern "0.##" with Locale.ROOT gives at most two decimals, no trailing zeros and always a
     * dot: 12.5 prints "12.5", 2.0 prints "2", 33.333 prints "33.33". The instance is shared, so
     * formatNumber locks it.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat(
            "0.##",
            DecimalFormatSymbols.getInstance(Locale.ROOT)
    );
    /**
     * Effect type paths rendered through Cobblemon's key
     * cobblemon.fishing_bait_effects.<path>.tooltip. Any other path, including the "inert" used
     * for unparsable types, goes to the generic line instead.
     */
    private static final Set<String> COBBLEMON_BAIT_TOOLTIP_TYPES = Set.of(
            "nature",
            "iv",
            "ev",
            "bite_time",
            "gender_chance",
            "level_raise",
            "typing",
            "egg_group",
            "shiny_reroll",
            "drops_reroll",
            "ha_chance",
            "pokemon_chance",
            "friendship",
            "rarity_bucket",
            "alpha_chance",
            "mark_chance",
            "size"
    );
    /**
     * Maps short stat ids taken from subcategory paths to the segment used in Cobblemon's
     * cobblemon.stat.<key>.name keys. statLangKey passes any id not listed here through unchanged.
     */
    private static final Map<String, String> COBBLEMON_STAT_KEYS = Map.of(
            "hp", "hp",
            "atk", "attack",
            "def", "defence",
            "spa", "special_attack",
            "spd", "special_defence",
            "spe", "speed"
    );

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // Both master switches must be on; otherwise the compound stays empty and the guard in
        // appendTooltip adds nothing.
        SnackControlConfig config = CobblemonPokeSnacksControls.configManager().get();
        if (!config.general.enabled || !config.jade.enabled) {
            return;
        }

        var blockEntity = accessor.getBlockEntity();
        // Block entities that are not lure snacks get no data at all.
        if (!(blockEntity instanceof PokeSnackBlockEntity pokeSnackBlockEntity)
                || !pokeSnackBlockEntity.isLure()) {
            return;
        }

        // Registration with the snack hooks happens here, before the history and activity lookups
        // below. It is skipped when the level is not a ServerLevel.
        if (accessor.getLevel() instanceof ServerLevel serverLevel) {
            CobblemonSnackHooks.ensureSnackRegistered(serverLevel, pokeSnackBlockEntity);
        }

        // Bait effects are written whenever the lure checks pass; none of the jade show flags
        // gates them.
        writeBaitEffects(data, pokeSnackBlockEntity);

        if (config.jade.showLastSpawn) {
            CobblemonPokeSnacksControls.snackSpawnHistory()
                    .lastSpawn(accessor.getLevel().dimension(), accessor.getPosition())
                    .ifPresent(recentSpawn -> writeLastSpawn(data, recentSpawn, accessor.getLevel().registryAccess()));
        }

        CobblemonPokeSnacksControls.snackActivityManager()
                .state(accessor.getLevel().dimension(), accessor.getPosition())
                .ifPresent(state -> {
                    if (config.jade.showStatus) {
                        data.putString(PokeSnackJadeData.STATUS, state.status().name());
                        // Sent alongside the status so the client can choose between the standby
                        // and over-capacity labels without reading the server config.
                        data.putBoolean(PokeSnackJadeData.PAUSES_STANDBY, config.activity.pauseStandbySnacks);
                    }

                    if (config.jade.showCapacity) {
                        data.putInt(PokeSnackJadeData.ACTIVE_COUNT, state.activeInCluster());
                        // The limit is the configured per-cluster maximum, not a value held in the
                        // runtime state.
                        data.putInt(PokeSnackJadeData.ACTIVE_LIMIT, config.activity.maxActiveSnacksPerCluster);
                    }

                    // Counts as an operator only when the viewer is a ServerPlayer with permission
                    // level 2 or higher; any other viewer is not one.
                    boolean operator = accessor.getPlayer() instanceof ServerPlayer player && player.hasPermissions(2);
                    if (PokeSnackJadeDataPolicy.canSendQueuePosition(
                            config,
                            state.status(),
                            state.queuePosition(),
                            operator
                    )) {
                        data.putInt(PokeSnackJadeData.QUEUE_POSITION, state.queuePosition());
                    }
                });
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig pluginConfig) {
        var data = accessor.getServerData();
        // Returns before adding anything when none of the five top-level keys the server may write
        // is present, for example when Jade support is switched off on the server.
        if (!data.contains(PokeSnackJadeData.STATUS)
                && !data.contains(PokeSnackJadeData.ACTIVE_COUNT)
                && !data.contains(PokeSnackJadeData.QUEUE_POSITION)
                && !data.contains(PokeSnackJadeData.LAST_SPAWN_NAME)
                && !data.contains(PokeSnackJadeData.BAIT_EFFECTS, Tag.TAG_LIST)) {
            return;
        }

        appendBaitEffects(tooltip, data);

        if (data.contains(PokeSnackJadeData.STATUS)) {
            // The status travels as its enum constant name and is turned back into the enum with
            // valueOf.
            SnackStatus status = SnackStatus.valueOf(data.getString(PokeSnackJadeData.STATUS));
            boolean pausesStandby = data.getBoolean(PokeSnackJadeData.PAUSES_STANDBY);
            Component line;
            // Any status other than ACTIVE gets the standby label when the server pauses standby
            // snacks, and the over-capacity label otherwise.
            if (status == SnackStatus.ACTIVE) {
                line = Component.translatable("jade.cobblemon_pokesnacks_controls.status.active")
                        .withStyle(ChatFormatting.GREEN);
            } else if (pausesStandby) {
                line = Component.translatable("jade.cobblemon_pokesnacks_controls.status.standby")
                        .withStyle(ChatFormatting.YELLOW);
            } else {
                line = Component.translatable("jade.cobblemon_pokesnacks_controls.status.over_capacity")
                        .withStyle(ChatFormatting.YELLOW);
            }
            tooltip.add(line);
        }

        // Both keys are needed for this line; the server writes them together under showCapacity.
        if (data.contains(PokeSnackJadeData.ACTIVE_COUNT) && data.contains(PokeSnackJadeData.ACTIVE_LIMIT)) {
            tooltip.add(Component.translatable(
                    "jade.cobblemon_pokesnacks_controls.capacity",
                    data.getInt(PokeSnackJadeData.ACTIVE_COUNT),
                    data.getInt(PokeSnackJadeData.ACTIVE_LIMIT)
            ));
        }

        if (data.contains(PokeSnackJadeData.QUEUE_POSITION)) {
            tooltip.add(Component.translatable(
                    "jade.cobblemon_pokesnacks_controls.queue",
                    data.getInt(PokeSnackJadeData.QUEUE_POSITION)
            ).withStyle(ChatFormatting.GRAY));
        }

        appendLastSpawn(tooltip, accessor, data);
    }

    @Override
    public ResourceLocation getUid() {
        return PokeSnackJadeData.UID;
    }

    /**
     * Stores each merged effect as a compound of type, optional subcategory, chance and value. An
     * empty merge writes no list, which appendBaitEffects treats as nothing to show.
     */
    private static void writeBaitEffects(CompoundTag data, PokeSnackBlockEntity pokeSnackBlockEntity) {
        List<SpawnBait.Effect> effects = SpawnBaitUtils.mergeEffects(pokeSnackBlockEntity.getBaitEffects());
        if (effects.isEmpty()) {
            return;
        }

        ListTag effectTags = new ListTag();
        for (SpawnBait.Effect effect : effects) {
            CompoundTag effectTag = new CompoundTag();
            effectTag.putString(PokeSnackJadeData.BAIT_EFFECT_TYPE, effect.getType().toString());
            ResourceLocation subcategory = effect.getSubcategory();
            // The subcategory key is left out when it is null; formatBaitEffect treats a missing
            // key as null, which displaySubcategory shows as "-".
            if (subcategory != null) {
                effectTag.putString(PokeSnackJadeData.BAIT_EFFECT_SUBCATEGORY, subcategory.toString());
            }
            effectTag.putDouble(PokeSnackJadeData.BAIT_EFFECT_CHANCE, effect.getChance());
            effectTag.putDouble(PokeSnackJadeData.BAIT_EFFECT_VALUE, effect.getValue());
            effectTags.add(effectTag);
        }
        data.put(PokeSnackJadeData.BAIT_EFFECTS, effectTags);
    }

    private static void writeLastSpawn(
            CompoundTag data,
            SnackSpawnHistory.RecentSpawn recentSpawn,
            HolderLookup.Provider registries
    ) {
        PokemonSnapshot pokemon = recentSpawn.pokemon();
        // The display name is stored as component JSON so its styling and translation keys survive
        // the trip; appendLastSpawn parses it back with the client level's registries.
        data.putString(PokeSnackJadeData.LAST_SPAWN_NAME, Component.Serializer.toJson(pokemon.displayName(), registries));
        data.putString(PokeSnackJadeData.LAST_SPAWN_SPECIES, pokemon.speciesId().toString());
        data.putString(PokeSnackJadeData.LAST_SPAWN_FORM, pokemon.formId());
        data.putBoolean(PokeSnackJadeData.LAST_SPAWN_SHINY, pokemon.shiny());
        data.putBoolean(PokeSnackJadeData.LAST_SPAWN_ALPHA, pokemon.alpha());

        ListTag marks = new ListTag();
        for (String markId : recentSpawn.markIds()) {
            marks.add(StringTag.valueOf(markId));
        }
        // The marks list is written even when it is empty; appendLastSpawn skips an empty one.
        data.put(PokeSnackJadeData.LAST_SPAWN_MARKS, marks);
    }

    private static void appendLastSpawn(ITooltip tooltip, BlockAccessor accessor, CompoundTag data) {
        if (!data.contains(PokeSnackJadeData.LAST_SPAWN_NAME)) {
            return;
        }

        Component displayName;
        // If parsing throws or gives back null, the line falls back to a literal of the stored
        // species id.
        try {
            displayName = Component.Serializer.fromJson(
                    data.getString(PokeSnackJadeData.LAST_SPAWN_NAME),
                    accessor.getLevel().registryAccess()
            );
        } catch (RuntimeException exception) {
            displayName = null;
        }
        if (displayName == null) {
            displayName = Component.literal(data.getString(PokeSnackJadeData.LAST_SPAWN_SPECIES));
        }

        tooltip.add(Component.translatable("jade.cobblemon_pokesnacks_controls.last_spawn", displayName)
                .withStyle(ChatFormatting.GRAY));

        String formId = data.getString(PokeSnackJadeData.LAST_SPAWN_FORM);
        // A blank form id adds no form line.
        if (!formId.isBlank()) {
            tooltip.add(Component.translatable("jade.cobblemon_pokesnacks_controls.last_spawn.form", formId)
                    .withStyle(ChatFormatting.GRAY));
        }
        if (data.getBoolean(PokeSnackJadeData.LAST_SPAWN_SHINY)) {
            tooltip.add(Component.translatable("jade.cobblemon_pokesnacks_controls.last_spawn.shiny")
                    .withStyle(ChatFormatting.GOLD));
        }
        if (data.getBoolean(PokeSnackJadeData.LAST_SPAWN_ALPHA)) {
            tooltip.add(Component.translatable("jade.cobblemon_pokesnacks_controls.last_spawn.alpha")
                    .withStyle(ChatFormatting.RED));
        }

        // Read as a list of strings; a missing key gives an empty list, so no marks line is added.
        ListTag marks = data.getList(PokeSnackJadeData.LAST_SPAWN_MARKS, Tag.TAG_STRING);
        if (!marks.isEmpty()) {
            List<String> markNames = new ArrayList<>(marks.size());
            for (int index = 0; index < marks.size(); index++) {
                markNames.add(formatMarkName(marks.getString(index)));
            }
            tooltip.add(Component.translatable(
                    "jade.cobblemon_pokesnacks_controls.last_spawn.marks",
                    String.join(", ", markNames)
            ).withStyle(ChatFormatting.AQUA));
        }
    }

    /**
     * Turns a mark id into a title-cased label: it drops everything up to and including the first
     * colon, splits the rest on underscores, skips empty pieces and upper-cases each word's first
     * letter. For example "mod:rare_find" becomes "Rare Find", and "__a" becomes "A".
     */
    private static String formatMarkName(String markId) {
        int namespaceSeparator = markId.indexOf(':');
        String path = namespaceSeparator >= 0 ? markId.substring(namespaceSeparator + 1) : markId;
        StringBuilder name = new StringBuilder(path.length());
        for (String word : path.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (!name.isEmpty()) {
                name.append(' ');
            }
            name.append(Character.toUpperCase(word.charAt(0))).append(word, 1, word.length());
        }
        return name.toString();
    }

    private static void appendBaitEffects(ITooltip tooltip, CompoundTag data) {
        if (!data.contains(PokeSnackJadeData.BAIT_EFFECTS, Tag.TAG_LIST)) {
            return;
        }
        // Reads the entries as compounds; an empty list adds neither the header nor any effect
        // line.
        ListTag effects = data.getList(PokeSnackJadeData.BAIT_EFFECTS, Tag.TAG_COMPOUND);
        if (effects.isEmpty()) {
            return;
        }

        // The header reuses Cobblemon's own bait-effect header key; each effect then follows as a
        // gray line.
        tooltip.add(Component.translatable("cobblemon.fishing_bait_effect_header").withStyle(ChatFormatting.GOLD));
        for (int index = 0; index < effects.size(); index++) {
            tooltip.add(formatBaitEffect(effects.getCompound(index)).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Builds one effect line from the stored compound. A missing chance or value reads as 0.0. For
     * example, chance 0.125 and value 2.0 give the arguments "12.5", the subcategory component and
     * "2".
     */
    private static MutableComponent formatBaitEffect(CompoundTag effectTag) {
        ResourceLocation type = ResourceLocation.tryParse(effectTag.getString(PokeSnackJadeData.BAIT_EFFECT_TYPE));
        ResourceLocation subcategory = effectTag.contains(PokeSnackJadeData.BAIT_EFFECT_SUBCATEGORY)
                ? ResourceLocation.tryParse(effectTag.getString(PokeSnackJadeData.BAIT_EFFECT_SUBCATEGORY))
                : null;
        double chance = effectTag.getDouble(PokeSnackJadeData.BAIT_EFFECT_CHANCE);
        double value = effectTag.getDouble(PokeSnackJadeData.BAIT_EFFECT_VALUE);

        // A type that failed to parse becomes "inert", which is not in the known set, so it
        // reaches the generic branch with Cobblemon's inert tooltip as its type. Only the path is
        // compared, so a listed path under any namespace also uses Cobblemon's keys.
        String typePath = type == null ? "inert" : type.getPath();
        if (COBBLEMON_BAIT_TOOLTIP_TYPES.contains(typePath)) {
            // Nature uses this mod's own translation key but passes the same three arguments as
            // the Cobblemon keys.
            if ("nature".equals(typePath)) {
                return Component.translatable(
                        "jade.cobblemon_pokesnacks_controls.bait.effect.nature_stat",
                        formatPercent(chance),
                        displaySubcategory(typePath, subcategory),
                        formatEffectValue(typePath, value)
                );
            }
            return Component.translatable(
                    "cobblemon.fishing_bait_effects." + typePath + ".tooltip",
                    formatPercent(chance),
                    displaySubcategory(typePath, subcategory),
                    formatEffectValue(typePath, value)
            );
        }

        Component displayedType = type == null
                ? Component.translatable("cobblemon.fishing_bait_effects.inert.tooltip")
                : Component.literal(displayResource(type));
        // Generic line: the chance as a percentage, the readable type name, and the raw value with
        // no percent scaling.
        return Component.translatable(
                "jade.cobblemon_pokesnacks_controls.bait.effect.generic",
                formatPercent(chance),
                displayedType,
                formatNumber(value)
        );
    }

    /**
     * Turns the subcategory into a component. Typing, egg group, gender and the stat-based types
     * get translation keys; everything else gets readable text, and a missing subcategory shows
     * "-".
     */
    private static Component displaySubcategory(String effectTypePath, ResourceLocation subcategory) {
        if (subcategory == null) {
            return Component.literal("-");
        }
        return switch (effectTypePath) {
            case "typing" -> Component.translatable("cobblemon.type." + normalizedSubcategoryPath(subcategory));
            case "egg_group" -> Component.translatable("cobblemon.egg_group." + normalizedSubcategoryPath(subcategory));
            // Gender keeps the full path, while typing and egg group keep only the segment after
            // the last slash.
            case "gender_chance" -> Component.translatable("cobblemon.gender." + subcategory.getPath());
            case "nature", "iv", "ev" -> Component.translatable("cobblemon.stat." + statLangKey(subcategory) + ".name");
            default -> Component.literal(displayResource(subcategory));
        };
    }

    private static String statLangKey(ResourceLocation subcategory) {
        String path = normalizedSubcategoryPath(subcategory);
        return COBBLEMON_STAT_KEYS.getOrDefault(path, path);
    }

    /**
     * Keeps the text after the last '/', so "a/b/fire" becomes "fire"; a path without a slash is
     * returned as is.
     */
    private static String normalizedSubcategoryPath(ResourceLocation subcategory) {
        String path = subcategory.getPath();
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * Only bite_time values are scaled to a percentage, so 0.25 shows as "25"; every other type
     * shows the number as stored.
     */
    private static String formatEffectValue(String effectTypePath, double value) {
        return "bite_time".equals(effectTypePath) ? formatPercent(value) : formatNumber(value);
    }

    private static String formatPercent(double value) {
        return formatNumber(value * 100.0D);
    }

    private static String formatNumber(double value) {
        // DecimalFormat is not thread-safe and this instance is shared, so calls are serialised on
        // it.
        synchronized (DECIMAL_FORMAT) {
            return DECIMAL_FORMAT.format(value);
        }
    }

    /**
     * Makes an id readable: underscores become spaces, and the namespace is shown unless it is
     * cobblemon or minecraft. "othermod:big_catch" gives "othermod:big catch", and
     * "minecraft:big_catch" gives "big catch".
     */
    private static String displayResource(ResourceLocation id) {
        String namespace = id.getNamespace();
        String path = id.getPath().replace('_', ' ');
        return "cobblemon".equals(namespace) || "minecraft".equals(namespace) ? path : namespace + ":" + path;
    }
}
