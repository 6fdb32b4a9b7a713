// Stand-in for Cobblemon 1.7: the Poké Snack block entity: who placed it, its baits, its countdown to the
// next spawn attempt and the bites taken. A spawn attempt here only counts and logs.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.CobblemonItemComponents;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.cooking.PokeSnackSpawnPokemonEvent;
import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.api.fishing.SpawnBaitEffects;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.block.PokeSnackBlock;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.components.BaitEffectsComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PokeSnackBlockEntity extends BlockEntity {
    public static final int RANDOM_TICKS_BETWEEN_SPAWNS = 3;
    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon");

    private UUID placedBy;
    private List<ResourceLocation> baitEffects = List.of();
    private int randomTicksUntilNextSpawn = RANDOM_TICKS_BETWEEN_SPAWNS;
    private int amountSpawned;
    private int spawnAttempts;

    public PokeSnackBlockEntity(BlockPos position, BlockState state) {
        super(position, state);
    }

    public UUID getPlacedBy() {
        return placedBy;
    }

    public void setPlacedBy(UUID placedBy) {
        this.placedBy = placedBy;
    }

    public boolean isLure() {
        return getBlockState().getBlock() instanceof PokeSnackBlock block && block.isLure();
    }

    public void initializeFromItemStack(ItemStack stack) {
        BaitEffectsComponent component = stack.get(CobblemonItemComponents.BAIT_EFFECTS);
        if (isLure() && component != null) {
            baitEffects = component.getEffects();
        }
    }

    public List<SpawnBait.Effect> getBaitEffects() {
        return baitEffects.stream().map(SpawnBaitEffects::getFromIdentifier).filter(Objects::nonNull)
                .flatMap(bait -> bait.getEffects().stream()).toList();
    }

    public void randomTick() {
        if (--randomTicksUntilNextSpawn > 0) {
            return;
        }
        spawnAttempts++;
        LOGGER.info("Poke Snack at {} {} {} attempts a spawn", worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
        randomTicksUntilNextSpawn = RANDOM_TICKS_BETWEEN_SPAWNS;
    }

    public int getRandomTicksUntilNextSpawn() {
        return randomTicksUntilNextSpawn;
    }

    public int getSpawnAttempts() {
        return spawnAttempts;
    }

    public int getAmountSpawned() {
        return amountSpawned;
    }

    public void setAmountSpawned(int amountSpawned) {
        this.amountSpawned = amountSpawned;
    }

    /** A Pokémon spawned by this snack takes a bite of it. */
    public void affectSpawn(SpawnAction<?> action, Entity entity) {
        if (entity instanceof PokemonEntity && level != null) {
            BlockState blockState = getBlockState();
            ((PokeSnackBlock) blockState.getBlock()).eat(level, worldPosition, blockState, null);
        }
    }

    /** Cobblemon's spawn at this snack: the Pokémon takes its bite, then the post event is posted. */
    public void spawnPokemon(PokemonEntity entity) {
        SpawnAction<PokemonEntity> action = new SpawnAction<>();
        affectSpawn(action, entity);
        CobblemonEvents.POKE_SNACK_SPAWN_POKEMON_POST.post(new PokeSnackSpawnPokemonEvent.Post(this, action, entity));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (placedBy != null) {
            tag.putUUID("PlacedBy", placedBy);
        }
        ListTag baits = new ListTag();
        baitEffects.forEach(id -> baits.add(StringTag.valueOf(id.toString())));
        tag.put("BaitEffects", baits);
        tag.putInt("RandomTicksUntilNextSpawn", randomTicksUntilNextSpawn);
        tag.putInt("AmountSpawned", amountSpawned);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        placedBy = tag.hasUUID("PlacedBy") ? tag.getUUID("PlacedBy") : null;
        ListTag baits = tag.getList("BaitEffects", Tag.TAG_STRING);
        List<ResourceLocation> ids = new ArrayList<>();
        for (int index = 0; index < baits.size(); index++) {
            ids.add(ResourceLocation.parse(baits.getString(index)));
        }
        baitEffects = List.copyOf(ids);
        if (tag.contains("RandomTicksUntilNextSpawn")) {
            randomTicksUntilNextSpawn = tag.getInt("RandomTicksUntilNextSpawn");
        }
        amountSpawned = tag.getInt("AmountSpawned");
    }
}
