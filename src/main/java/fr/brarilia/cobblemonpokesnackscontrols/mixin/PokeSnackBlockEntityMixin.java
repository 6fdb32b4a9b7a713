/*
 * Gives each Cobblemon snack block entity a placement sequence that survives saving and loading,
 * and hooks three of its methods into the mod. Its random tick may be cancelled at the start by
 * CobblemonSnackHooks.mayAdvanceNativeSnack, its bite inside affectSpawn goes to whatever snack
 * CobblemonSnackHooks.consumptionTarget returns, and the list getBaitEffects returns is swapped
 * for CobblemonBaitEffectAdapter's adjusted one. The tick and bite hooks act only in a
 * ServerLevel; elsewhere Cobblemon's own code runs unchanged. Other code reads and sets the
 * sequence through the SnackPlacementSequenceCarrier methods.
 */
package fr.brarilia.cobblemonpokesnackscontrols.mixin;

import com.cobblemon.mod.common.api.fishing.SpawnBait;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.block.PokeSnackBlock;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;
import fr.brarilia.cobblemonpokesnackscontrols.effect.CobblemonBaitEffectAdapter;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackPlacementSequenceCarrier;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Joins Cobblemon's snack block entity to the mod: it carries the placement sequence in its own
 * saved data, pauses its spawn countdown while on standby, sends bites to an active snack, and
 * reports its bait effects after the config's rules.
 */
@Mixin(PokeSnackBlockEntity.class)
public abstract class PokeSnackBlockEntityMixin implements SnackPlacementSequenceCarrier {
    @Unique
    private static final String PLACEMENT_SEQUENCE_KEY = "CobblemonPokeSnacksControlsPlacementSequence";

    /**
     * Zero means none drawn: it is the field's default, it is never saved, and loading a tag
     * without the key sets it back to zero, since CompoundTag.getLong gives zero for an absent
     * key.
     */
    @Unique
    private long cobblemonPokeSnacksControls$placementSequence;

    @Override
    public long cobblemonPokeSnacksControls$getPlacementSequence() {
        return cobblemonPokeSnacksControls$placementSequence;
    }

    @Override
    public void cobblemonPokeSnacksControls$setPlacementSequence(long placementSequence) {
        cobblemonPokeSnacksControls$placementSequence = placementSequence;
    }

    /**
     * Both the named and the intermediary method names are listed so the injection finds its
     * target under either mapping; require = 1 fails the mixin when neither matches.
     */
    @Inject(method = {"saveAdditional(Lnet/minecraft/nbt/CompoundTag;Lnet/minecraft/core/HolderLookup$Provider;)V", "method_11007"}, at = @At("TAIL"), remap = false, require = 1)
    private void cobblemonPokeSnacksControls$savePlacementSequence(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callbackInfo) {
        // An unassigned sequence is not written, so the key only appears once one was drawn.
        if (cobblemonPokeSnacksControls$placementSequence > 0L) {
            tag.putLong(PLACEMENT_SEQUENCE_KEY, cobblemonPokeSnacksControls$placementSequence);
        }
    }

    @Inject(method = {"loadAdditional(Lnet/minecraft/nbt/CompoundTag;Lnet/minecraft/core/HolderLookup$Provider;)V", "method_11014"}, at = @At("TAIL"), remap = false, require = 1)
    private void cobblemonPokeSnacksControls$loadPlacementSequence(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo callbackInfo) {
        cobblemonPokeSnacksControls$placementSequence = tag.getLong(PLACEMENT_SEQUENCE_KEY);
    }

    /**
     * A STANDBY snack's tick is cancelled before its countdown moves.
     */
    @Inject(method = "randomTick()V", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void cobblemonPokeSnacksControls$pauseStandbySnack(CallbackInfo callbackInfo) {
        // The cast goes through Object because the mixin class is not itself declared as a
        // PokeSnackBlockEntity.
        final var self = (PokeSnackBlockEntity) (Object) this;
        if (self.getLevel() instanceof ServerLevel serverLevel && !CobblemonSnackHooks.mayAdvanceNativeSnack(serverLevel, self)) {
            callbackInfo.cancel();
        }
    }

    /**
     * The bite goes to the snack consumptionTarget picks, which may be this one, another active lure
     * of its cluster, or none.
     */
    @Redirect(
            method = "affectSpawn",
            at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/block/PokeSnackBlock;eat(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/entity/player/Player;)V"),
            remap = false,
            require = 1
    )
    private void cobblemonPokeSnacksControls$redirectBite(
            PokeSnackBlock block, Level level, BlockPos position, BlockState state, Player player,
            SpawnAction<?> action, Entity entity) {
        // Off a server level the original bite on this snack is kept.
        if (!(level instanceof ServerLevel serverLevel)) {
            block.eat(level, position, state, player);
            return;
        }
        // The target is chosen from the spawned entity's block position; an empty Optional means
        // no snack is eaten at all. The target's block is cast to PokeSnackBlock to call its eat.
        CobblemonSnackHooks.consumptionTarget(serverLevel, (PokeSnackBlockEntity) (Object) this, entity.blockPosition())
                .ifPresent(target -> ((PokeSnackBlock) target.getBlockState().getBlock())
                        .eat(level, target.getBlockPos(), target.getBlockState(), player));
    }

    /**
     * Injecting at RETURN lets Cobblemon build its list first; the adjusted list then becomes the
     * method's result.
     */
    @Inject(method = "getBaitEffects()Ljava/util/List;", at = @At("RETURN"), cancellable = true, remap = false, require = 1)
    private void cobblemonPokeSnacksControls$adjustBaitEffects(CallbackInfoReturnable<List<SpawnBait.Effect>> callbackInfo) {
        callbackInfo.setReturnValue(CobblemonBaitEffectAdapter.adjust(callbackInfo.getReturnValue()));
    }
}
