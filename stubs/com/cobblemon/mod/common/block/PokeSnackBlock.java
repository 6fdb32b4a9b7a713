// Stand-in for Cobblemon 1.7: the Poké Snack block. Eating from a lure counts a bite; past 8 bites the
// snack is gone.
package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PokeSnackBlock extends Block implements EntityBlock {
    public static final int MAX_BITES = 8;
    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon");
    private final boolean isLure;

    public PokeSnackBlock(Properties properties, boolean isLure) {
        super(properties);
        this.isLure = isLure;
    }

    public boolean isLure() {
        return isLure;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos position, BlockState state) {
        return new PokeSnackBlockEntity(position, state);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos position) {
        if (level.getBlockEntity(position) instanceof PokeSnackBlockEntity snack) {
            snack.randomTick();
        }
    }

    @Override
    public void setPlacedBy(Level level, BlockPos position, BlockState state, LivingEntity placer, ItemStack stack) {
        if (level.getBlockEntity(position) instanceof PokeSnackBlockEntity snack) {
            if (placer != null) {
                snack.setPlacedBy(placer.getUUID());
            }
            snack.initializeFromItemStack(stack);
        }
    }

    public void eat(Level level, BlockPos position, BlockState state, Player player) {
        if (isLure && level.getBlockEntity(position) instanceof PokeSnackBlockEntity snack) {
            snack.setAmountSpawned(snack.getAmountSpawned() + 1);
            LOGGER.info("Poke Snack at {} {} {} was bitten ({} of {} bites)", position.getX(), position.getY(), position.getZ(),
                    snack.getAmountSpawned(), MAX_BITES);
            if (snack.getAmountSpawned() > MAX_BITES) {
                level.removeBlock(position, false);
            }
        }
    }
}
