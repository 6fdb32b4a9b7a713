/*
 * Injects into every block entity and reacts only to Poke Snack block entities, keeping the snack
 * hooks informed as they join a server level or are removed.
 */
package fr.brarilia.cobblemonpokesnackscontrols.mixin;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import fr.brarilia.cobblemonpokesnackscontrols.CobblemonSnackHooks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public abstract class BlockEntityLifecycleMixin {
    /**
     * Runs at the end of setLevel, after the level is set. Both a readable signature and a mapped
     * name are listed, and require = 1 makes loading fail if neither matches.
     */
    @Inject(method = {"setLevel(Lnet/minecraft/world/level/Level;)V", "method_31662"}, at = @At("TAIL"), remap = false, require = 1)
    private void cobblemonPokeSnacksControls$registerLoadedSnack(Level level, CallbackInfo callbackInfo) {
        final var self = (BlockEntity) (Object) this;
        // Client levels and other block entity types are ignored.
        if (level instanceof ServerLevel serverLevel && self instanceof PokeSnackBlockEntity pokeSnackBlockEntity) {
            CobblemonSnackHooks.ensureSnackRegistered(serverLevel, pokeSnackBlockEntity);
        }
    }

    /**
     * Runs at the start of setRemoved, so the snack's level and position can still be read.
     */
    @Inject(method = {"setRemoved()V", "method_11012"}, at = @At("HEAD"), remap = false, require = 1)
    private void cobblemonPokeSnacksControls$unregisterRemovedSnack(CallbackInfo callbackInfo) {
        final var self = (BlockEntity) (Object) this;
        if (self instanceof PokeSnackBlockEntity pokeSnackBlockEntity) {
            final var level = pokeSnackBlockEntity.getLevel();
            // A null level means the entity was never placed; client-side removals are not
            // reported.
            if (level != null && !level.isClientSide()) {
                CobblemonSnackHooks.onSnackRemoved(level.dimension(), pokeSnackBlockEntity.getBlockPos());
            }
        }
    }
}
