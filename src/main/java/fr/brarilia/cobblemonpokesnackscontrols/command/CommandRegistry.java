/*
 * Registers a Brigadier command tree under two root names. Any player can use it to see the snack
 * queue nearest to them, and operators can also view status, stats and debug data, reload the
 * config, or give themselves a Poke Snack built from named ingredients. Each handler reads the
 * shared config manager and snack activity manager through CobblemonPokeSnacksControls, formats
 * the data as chat components, and returns a count as the command result. Most output lines go
 * through small helpers so they share the dark gray "> " prefix and the gray label style.
 */
package fr.brarilia.cobblemonpokesnackscontrols.command;

import com.cobblemon.mod.common.CobblemonItemComponents;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.fishing.SpawnBaitEffects;
import com.cobblemon.mod.common.item.components.BaitEffectsComponent;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.config.ConfigManager;
import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.snack.NativeSnackArea;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackActivityManager;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackRuntimeState;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class CommandRegistry {
    private CommandRegistry() {}

    /**
     * The same tree is registered under the long name and under "psc", so both accept identical
     * subcommands and permissions.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context, Commands.CommandSelection environment) {
        dispatcher.register(commandRoot("pokesnackscontrols"));
        dispatcher.register(commandRoot("psc"));
    }

    /**
     * The bare root and "queue" run the same handler and need no permission, while status, stats,
     * debug nearest, reload and snack give each require permission level 2. The ingredients
     * argument is a greedy string, so the rest of the input, spaces included, arrives as one value
     * for giveSnack to split.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> commandRoot(String name) {
        return Commands.literal(name)
            .executes(command -> showQueue(command.getSource()))
            .then(Commands.literal("queue")
                .executes(command -> showQueue(command.getSource())))
            .then(Commands.literal("status")
                .requires(source -> source.hasPermission(2))
                .executes(command -> showStatus(command.getSource())))
            .then(Commands.literal("stats")
                .requires(source -> source.hasPermission(2))
                .executes(command -> showStats(command.getSource())))
            .then(Commands.literal("debug")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("nearest")
                    .executes(command -> debugNearest(command.getSource()))))
            .then(Commands.literal("reload")
                .requires(source -> source.hasPermission(2))
                .executes(command -> reload(command.getSource())))
            .then(Commands.literal("snack")
                .then(Commands.literal("give")
                    .requires(source -> source.hasPermission(2))
                    .then(Commands.argument("ingredients", StringArgumentType.greedyString())
                        .suggests(CommandRegistry::suggestSnackIngredients)
                        .executes(CommandRegistry::giveSnack))));
    }

    /**
     * Completes only the last space-separated word of the greedy argument. For example, remaining
     * "minecraft:apple cobblemon:ch" has its last space at index 15, so ingredientStart is 16 and
     * the prefix is "cobblemon:ch". The offset builder starts at builder.getStart() + 16, so an
     * accepted suggestion replaces only that word. With no space, lastIndexOf gives -1, the start
     * becomes 0 and the whole input is the prefix.
     */
    private static CompletableFuture<Suggestions> suggestSnackIngredients(CommandContext<CommandSourceStack> command, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining();
        int lastSpace = remaining.lastIndexOf(' ');
        int ingredientStart = lastSpace + 1;
        String ingredientPrefix = remaining.substring(ingredientStart);
        SuggestionsBuilder ingredientBuilder = builder.createOffset(builder.getStart() + ingredientStart);
        List<ResourceLocation> ingredients = new ArrayList<>();

        for (ResourceLocation itemId : BuiltInRegistries.ITEM.keySet()) {
            // The match runs on the full "namespace:path" string, so typing "apple" alone does not
            // match "minecraft:apple".
            if (!itemId.toString().startsWith(ingredientPrefix)) {
                continue;
            }

            Item item = BuiltInRegistries.ITEM.getOptional(itemId).orElse(null);
            // Only items that yield at least one bait effect are offered. This is the same test
            // giveSnack applies, so any suggested id passes its validation; the throwaway
            // ItemStack exists only to get the item holder.
            if (item != null && item != Items.AIR && !SpawnBaitEffects.getBaitIdentifiersFromItem(new ItemStack(item).getItemHolder()).isEmpty()) {
                ingredients.add(itemId);
            }
        }

        return SharedSuggestionProvider.suggestResource(ingredients, ingredientBuilder);
    }

    /**
     * Fails with a CommandSyntaxException when the source is not a player, such as the console.
     * The input is trimmed and split on runs of whitespace, so repeated spaces never produce empty
     * tokens.
     */
    private static int giveSnack(CommandContext<CommandSourceStack> command) throws CommandSyntaxException {
        CommandSourceStack source = command.getSource();
        ServerPlayer player = source.getPlayerOrException();
        String[] ingredientIds = StringArgumentType.getString(command, "ingredients").trim().split("\\s+");

        // The limit of 8 counts ingredient tokens, not effects, so an ingredient that adds several
        // effects still counts once. Repeating the same id is allowed, and each copy adds its
        // effects again.
        if (ingredientIds.length > 8) {
            source.sendFailure(Component.translatable("command.cobblemon_pokesnacks_controls.snack.too_many_ingredients"));
            return 0;
        }

        List<ResourceLocation> baitEffectIds = new ArrayList<>();
        // Validation stops at the first bad token and gives nothing, so a partly valid list never
        // produces a snack.
        for (String ingredientId : ingredientIds) {
            ResourceLocation itemId = ResourceLocation.tryParse(ingredientId);
            // tryParse returns null for a malformed id, and an unknown id gives an empty Optional;
            // both become a null item here.
            Item item = itemId == null ? null : BuiltInRegistries.ITEM.getOptional(itemId).orElse(null);

            if (item == null || item == Items.AIR) {
                source.sendFailure(Component.translatable("command.cobblemon_pokesnacks_controls.snack.invalid_ingredient", ingredientId));
                return 0;
            }

            List<ResourceLocation> ingredientEffects = SpawnBaitEffects.getBaitIdentifiersFromItem(new ItemStack(item).getItemHolder());
            // An existing item with no bait effects is rejected separately, so its message can
            // name the parsed id rather than the raw token.
            if (ingredientEffects.isEmpty()) {
                source.sendFailure(Component.translatable("command.cobblemon_pokesnacks_controls.snack.no_bait_effects", itemId));
                return 0;
            }

            // Effects are joined in input order with duplicates kept, so "a a" contributes a's
            // effects twice.
            baitEffectIds.addAll(ingredientEffects);
        }

        ItemStack snack = new ItemStack(CobblemonItems.POKE_SNACK);
        // The bait effects component on the fresh snack is set to exactly the collected list.
        snack.set(CobblemonItemComponents.BAIT_EFFECTS, new BaitEffectsComponent(baitEffectIds));

        // When the inventory cannot take the stack, it is dropped at the player instead of being
        // lost.
        if (!player.getInventory().add(snack)) {
            player.drop(snack, false);
        }

        // Reports the token count and the total effect count; two ingredients with two effects
        // each report 2 and 4.
        source.sendSuccess(() -> Component.translatable("command.cobblemon_pokesnacks_controls.snack.given", ingredientIds.length, baitEffectIds.size()), false);
        return 1;
    }

    /**
     * Sends one summary line and returns the tracked snack count, so the command result is 0 when
     * nothing is tracked.
     */
    private static int showStatus(CommandSourceStack source) {
        SnackControlConfig config = CobblemonPokeSnacksControls.configManager().get();
        SnackActivityManager.Summary summary = CobblemonPokeSnacksControls.snackActivityManager().summary();
        source.sendSuccess(
            () -> Component.translatable(
                "command.cobblemon_pokesnacks_controls.status",
                summary.trackedSnacks(),
                summary.activeSnacks(),
                summary.standbySnacks(),
                summary.clusters(),
                config.activity.maxActiveSnacksPerCluster,
                config.general.enabled ? "enabled" : "disabled"
            ),
            false
        );
        return summary.trackedSnacks();
    }

    /**
     * The config and stats are captured once before any line is sent, so every line describes the
     * same snapshot.
     */
    private static int showStats(CommandSourceStack source) {
        SnackControlConfig config = CobblemonPokeSnacksControls.configManager().get();
        SnackActivityManager.Stats stats = CobblemonPokeSnacksControls.snackActivityManager().stats();

        source.sendSuccess(
            () -> Component.literal("> ")
                .withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable("command.cobblemon_pokesnacks_controls.stats.title")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)),
            false
        );
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.stats.tracked", stats.trackedSnacks(), ChatFormatting.GOLD), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.stats.active", stats.activeSnacks(), ChatFormatting.GREEN), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.stats.standby", stats.standbySnacks(), ChatFormatting.LIGHT_PURPLE), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.stats.clusters", stats.clusters(), ChatFormatting.AQUA), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.stats.dimensions", stats.dimensions(), ChatFormatting.YELLOW), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.stats.largest_cluster", stats.largestCluster(), ChatFormatting.YELLOW), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.stats.recomputes", stats.recomputes(), ChatFormatting.GRAY), false);
        // The enabled flag is shown green or red, with the debug logging flag appended in gray.
        source.sendSuccess(
            () -> statLine(
                "command.cobblemon_pokesnacks_controls.stats.config",
                Component.literal(config.general.enabled ? "enabled" : "disabled")
                    .withStyle(config.general.enabled ? ChatFormatting.GREEN : ChatFormatting.RED)
                    .append(Component.literal(", debugLogging=" + config.general.debugLogging).withStyle(ChatFormatting.GRAY))
            ),
            false
        );

        // Returns the tracked snack count, matching showStatus.
        return stats.trackedSnacks();
    }

    /**
     * The source position is converted to the block containing it. The search covers only the
     * source's own dimension, and the command returns 0 when nothing is found there and 1
     * otherwise.
     */
    private static int debugNearest(CommandSourceStack source) {
        BlockPos origin = BlockPos.containing(source.getPosition());
        Optional<SnackRuntimeState> state = CobblemonPokeSnacksControls.snackActivityManager().nearestState(source.getLevel().dimension(), origin);

        if (state.isEmpty()) {
            source.sendSuccess(() -> linePrefix().append(Component.translatable("command.cobblemon_pokesnacks_controls.debug.nearest.empty").withStyle(ChatFormatting.YELLOW)), false);
            return 0;
        }

        SnackRuntimeState nearest = state.orElseThrow();
        BlockPos position = nearest.key().position();
        // Uses the manager's own blockDistance, so the distance shown matches the metric the
        // manager measures with.
        int distance = SnackActivityManager.blockDistance(origin, position);

        source.sendSuccess(
            () -> Component.literal("> ")
                .withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable("command.cobblemon_pokesnacks_controls.debug.nearest.title")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)),
            false
        );
        source.sendSuccess(
            () -> statLine(
                "command.cobblemon_pokesnacks_controls.debug.nearest.position",
                Component.literal(position.getX() + " " + position.getY() + " " + position.getZ()).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
            ),
            false
        );
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.debug.nearest.distance", distance, ChatFormatting.GOLD), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.debug.nearest.dimension", nearest.key().dimension().location(), ChatFormatting.AQUA), false);
        // The status value is green for an active snack and light purple otherwise.
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.debug.nearest.status", nearest.status(), nearest.active() ? ChatFormatting.GREEN : ChatFormatting.LIGHT_PURPLE), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.debug.nearest.cluster", nearest.clusterId(), ChatFormatting.GRAY), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.debug.nearest.capacity", nearest.activeInCluster() + " / " + nearest.clusterSize(), ChatFormatting.YELLOW), false);
        // A queue position of 0 is shown in green, and any other value in light purple.
        source.sendSuccess(
            () -> statLine(
                "command.cobblemon_pokesnacks_controls.debug.nearest.queue",
                nearest.queuePosition(),
                nearest.queuePosition() == 0 ? ChatFormatting.GREEN : ChatFormatting.LIGHT_PURPLE
            ),
            false
        );
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.debug.nearest.sequence", nearest.placementSequence(), ChatFormatting.GRAY), false);

        return 1;
    }

    /**
     * Shows the cluster nearest the source in its dimension and returns that cluster's size, or 0
     * when there is none.
     */
    private static int showQueue(CommandSourceStack source) {
        BlockPos origin = BlockPos.containing(source.getPosition());
        Optional<SnackActivityManager.QueueView> queue = CobblemonPokeSnacksControls.snackActivityManager().nearestQueue(source.getLevel().dimension(), origin);

        if (queue.isEmpty()) {
            source.sendSuccess(
                () -> linePrefix().append(Component.translatable("command.cobblemon_pokesnacks_controls.queue.empty").withStyle(ChatFormatting.YELLOW)),
                false
            );
            return 0;
        }

        SnackActivityManager.QueueView view = queue.orElseThrow();
        source.sendSuccess(
            () -> Component.literal("> ")
                .withStyle(ChatFormatting.DARK_GRAY)
                .append(Component.translatable("command.cobblemon_pokesnacks_controls.queue.title")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)),
            false
        );
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.queue.total", view.clusterSize(), ChatFormatting.GOLD), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.queue.active", view.activeSnacks(), ChatFormatting.GREEN), false);
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.queue.waiting", view.standbySnacks(), ChatFormatting.LIGHT_PURPLE), false);
        source.sendSuccess(
            () -> statLine(
                "command.cobblemon_pokesnacks_controls.queue.nearest",
                Component.literal(String.valueOf(view.nearestDistanceBlocks())).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                    .append(Component.literal(" "))
                    .append(Component.translatable("command.cobblemon_pokesnacks_controls.queue.blocks").withStyle(ChatFormatting.GRAY))
            ),
            false
        );
        // Prints the fixed horizontal and vertical radius constants as "horizontal/vertical".
        source.sendSuccess(() -> statLine("command.cobblemon_pokesnacks_controls.queue.radius", NativeSnackArea.NATIVE_POKE_SNACK_HORIZONTAL_RADIUS + "/" + NativeSnackArea.NATIVE_POKE_SNACK_VERTICAL_RADIUS, ChatFormatting.AQUA), false);
        source.sendSuccess(
            () -> linePrefix().append(Component.translatable("command.cobblemon_pokesnacks_controls.queue.entries").withStyle(ChatFormatting.AQUA)),
            false
        );

        // Entries are numbered from 1 in the order view.states() returns them.
        int displayIndex = 1;
        for (SnackRuntimeState state : view.states()) {
            // The line is built before the lambda because displayIndex changes each pass and is
            // not effectively final, so the supplier cannot capture it directly.
            Component line = snackLine(displayIndex, state);
            displayIndex++;
            source.sendSuccess(() -> line, false);
        }

        return view.clusterSize();
    }

    /**
     * The config is loaded first, and refreshAll runs only when that load succeeds. On failure the
     * activity manager is left as it was.
     */
    private static int reload(CommandSourceStack source) {
        ConfigManager.ReloadResult result = CobblemonPokeSnacksControls.configManager().load();
        if (result.success()) {
            CobblemonPokeSnacksControls.snackActivityManager().refreshAll();
            // The final true also broadcasts the success message to other operators, unlike the
            // other handlers' messages.
            source.sendSuccess(() -> Component.translatable("command.cobblemon_pokesnacks_controls.reload", result.name()), true);
            return 1;
        }

        source.sendFailure(Component.translatable("command.cobblemon_pokesnacks_controls.reload.failed", result.name()));
        return 0;
    }

    /**
     * A new component is returned on each call because append mutates a MutableComponent; a shared
     * instance would pile up siblings from every line.
     */
    private static MutableComponent linePrefix() {
        return Component.literal("> ").withStyle(ChatFormatting.DARK_GRAY);
    }

    /**
     * Produces a gray translated label followed by a dark gray ": " separator.
     */
    private static MutableComponent label(String translationKey) {
        return Component.translatable(translationKey)
            .withStyle(ChatFormatting.GRAY)
            .append(Component.literal(": ").withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * String.valueOf accepts any object, including null (shown as "null"), and the result is
     * always bold in the given color.
     */
    private static MutableComponent value(Object value, ChatFormatting color) {
        return Component.literal(String.valueOf(value)).withStyle(color, ChatFormatting.BOLD);
    }

    /**
     * Convenience overload that wraps a raw value in the bold colored style before building the
     * line.
     */
    private static MutableComponent statLine(String translationKey, Object rawValue, ChatFormatting valueColor) {
        return statLine(translationKey, value(rawValue, valueColor));
    }

    /**
     * Every stat line is built as prefix, then label, then value, in that order.
     */
    private static MutableComponent statLine(String translationKey, Component styledValue) {
        return linePrefix().append(label(translationKey)).append(styledValue);
    }

    /**
     * Uses its own indented ">   #" prefix with the index, so queue entries stand out from the
     * stat lines above them.
     */
    private static MutableComponent snackLine(int displayIndex, SnackRuntimeState state) {
        MutableComponent line = Component.literal(">   #")
            .withStyle(ChatFormatting.DARK_GRAY)
            .append(Component.literal(String.valueOf(displayIndex)).withStyle(ChatFormatting.GRAY))
            .append(Component.literal(" "));

        // An active snack always gets the green active label, whatever the config says.
        if (state.status() == SnackStatus.ACTIVE) {
            return line.append(
                Component.translatable("command.cobblemon_pokesnacks_controls.queue.entry.active")
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)
            );
        }

        // For a snack that is not active, the label depends on pauseStandbySnacks, read from the
        // current config for each line. When pausing is off the entry shows as over capacity in
        // yellow; when it is on, it shows as standby in light purple. Both show the snack's queue
        // position.
        if (!CobblemonPokeSnacksControls.configManager().get().activity.pauseStandbySnacks) {
            return line.append(
                Component.translatable("command.cobblemon_pokesnacks_controls.queue.entry.over_capacity", state.queuePosition())
                    .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
            );
        }

        return line.append(
            Component.translatable("command.cobblemon_pokesnacks_controls.queue.entry.standby", state.queuePosition())
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
        );
    }
}
