/*
 * Remembers the Pokémon most recently spawned by each Poké Snack, keyed by dimension and block
 * position, and messages the snack's placer when that spawn is rare. startTracking subscribes
 * onSpawn to Cobblemon's post-spawn event and empties the map, and stopTracking unsubscribes and
 * clears it. Each spawn replaces the earlier entry for that snack. lastSpawn reads the entry back
 * and remove drops it. All map access is synchronized on the instance.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.cooking.PokeSnackSpawnPokemonEvent;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ourstory.oscobblemon.entity.PokemonEntities;
import com.ourstory.oscobblemon.event.EventSubscriptionGroup;
import com.ourstory.oscobblemon.pokemon.PokemonIdentity;
import com.ourstory.oscobblemon.pokemon.PokemonSnapshot;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonPokeSnacksControls;
import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class SnackSpawnHistory {
    private final Map<SnackKey, RecentSpawn> recentSpawns = new HashMap<>();
    private final EventSubscriptionGroup subscriptions = new EventSubscriptionGroup();

    /**
     * Subscribing only while the group is empty keeps repeated calls from registering onSpawn
     * twice, which would record and notify each spawn twice.
     */
    public synchronized void startTracking() {
        if (subscriptions.isEmpty()) {
            subscriptions.track(CobblemonEvents.POKE_SNACK_SPAWN_POKEMON_POST.subscribe(this::onSpawn));
        }
        recentSpawns.clear();
    }

    /**
     * Unsubscribing before clearing stops onSpawn from refilling the map after it has been
     * emptied.
     */
    public void stopTracking() {
        subscriptions.unsubscribeAll();
        clear();
    }

    public synchronized void clear() {
        recentSpawns.clear();
    }

    public synchronized void remove(ResourceKey<Level> dimension, BlockPos position) {
        recentSpawns.remove(new SnackKey(dimension, position));
    }

    public synchronized Optional<RecentSpawn> lastSpawn(ResourceKey<Level> dimension, BlockPos position) {
        return Optional.ofNullable(recentSpawns.get(new SnackKey(dimension, position)));
    }

    private void onSpawn(PokeSnackSpawnPokemonEvent.Post event) {
        PokeSnackBlockEntity snack = event.getPokeSnackBlockEntity();
        // A null or client-side level fails the pattern, so only spawns in server levels are
        // recorded.
        if (!(snack.getLevel() instanceof ServerLevel level)) return;

        SnackControlConfig config = CobblemonPokeSnacksControls.configManager().get();
        // The config is read on each event, so toggling enabled takes effect without
        // resubscribing.
        if (!config.general.enabled) return;

        Pokemon pokemon = PokemonEntities.pokemon(event.getPokemonEntity());
        PokemonSnapshot snapshot = PokemonSnapshot.from(pokemon);
        // Mark ids are turned into strings and sorted into a stable order. For an alpha Pokémon
        // the alpha mark is dropped, so alpha status is not counted a second time as a mark in
        // isRare and the message. For example, an alpha whose only mark is the alpha mark yields
        // an empty list.
        RecentSpawn recentSpawn = new RecentSpawn(
                snapshot,
                PokemonIdentity.markIds(pokemon).stream()
                        .map(Object::toString)
                        .filter(markId -> !snapshot.alpha() || !"cobblemon:mark_alpha".equals(markId))
                        .sorted()
                        .toList()
        );

        // Only the map write holds the lock. Building the snapshot and sending the message happen
        // outside it.
        synchronized (this) {
            recentSpawns.put(new SnackKey(level.dimension(), snack.getBlockPos()), recentSpawn);
        }

        if (config.general.notifyRareSpawns && recentSpawn.isRare()) {
            notifyPlacer(level, snack, recentSpawn);
        }
    }

    private static void notifyPlacer(ServerLevel level, PokeSnackBlockEntity snack, RecentSpawn recentSpawn) {
        UUID placerId = snack.getPlacedBy();
        // Nothing is sent when the snack has no recorded placer or the placer is not online.
        if (placerId == null) return;

        ServerPlayer placer = level.getServer().getPlayerList().getPlayer(placerId);
        if (placer == null) return;

        PokemonSnapshot pokemon = recentSpawn.pokemon();
        // The arguments fill the translation in order: display name, x, y, z, and the trait list.
        placer.sendSystemMessage(Component.translatable(
                "message.cobblemon_pokesnacks_controls.rare_spawn",
                pokemon.displayName(),
                snack.getBlockPos().getX(),
                snack.getBlockPos().getY(),
                snack.getBlockPos().getZ(),
                rareTraits(recentSpawn)
        ));
    }

    /**
     * Builds the trait text in the fixed order alpha, shiny, marked, each in its own colour.
     * needsSeparator puts ", " only between traits that are present, so a shiny marked spawn gets
     * the shiny and marked texts joined by one separator, with no leading comma.
     */
    private static Component rareTraits(RecentSpawn recentSpawn) {
        MutableComponent traits = Component.empty();
        boolean needsSeparator = false;

        if (recentSpawn.pokemon().alpha()) {
            traits.append(Component.translatable("message.cobblemon_pokesnacks_controls.rare_spawn.alpha")
                    .withStyle(ChatFormatting.RED));
            needsSeparator = true;
        }

        if (recentSpawn.pokemon().shiny()) {
            if (needsSeparator) traits.append(Component.literal(", "));
            traits.append(Component.translatable("message.cobblemon_pokesnacks_controls.rare_spawn.shiny")
                    .withStyle(ChatFormatting.GOLD));
            needsSeparator = true;
        }

        if (!recentSpawn.markIds().isEmpty()) {
            if (needsSeparator) traits.append(Component.literal(", "));
            traits.append(Component.translatable("message.cobblemon_pokesnacks_controls.rare_spawn.marked")
                    .withStyle(ChatFormatting.AQUA));
        }

        return traits;
    }

    public record RecentSpawn(PokemonSnapshot pokemon, List<String> markIds) {
        public RecentSpawn {
            pokemon = Objects.requireNonNull(pokemon, "pokemon");
            // List.copyOf stores an unmodifiable copy and throws on null elements, so a
            // RecentSpawn never holds null ids.
            markIds = List.copyOf(Objects.requireNonNull(markIds, "markIds"));
        }

        /**
         * Any id left in markIds counts, so an alpha or shiny Pokémon with no other mark is still
         * rare.
         */
        public boolean isRare() {
            return pokemon.alpha() || pokemon.shiny() || !markIds.isEmpty();
        }
    }
}
