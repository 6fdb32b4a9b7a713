// Stand-in for Minecraft 1.21.1: a dimension's blocks and block entities.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        // Gives an empty registry access in this stub, unlike Minecraft, which gives the game's
        // registries.
        return RegistryAccess.EMPTY;
    }

    public BlockState getBlockState(BlockPos position) {
        return blocks.get(position);
    }

    public BlockEntity getBlockEntity(BlockPos position) {
        return blockEntities.get(position);
    }

    /** Places a block; a block with a block entity gets a new one, which enters this level. */
    public boolean setBlockAndUpdate(BlockPos position, BlockState state) {
        removeBlock(position, false);
        blocks.put(position.immutable(), state);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            setBlockEntity(entityBlock.newBlockEntity(position, state));
        }
        // Sends no block updates or neighbour changes and always returns true, where Minecraft
        // returns false when nothing changed.
        return true;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        blockEntity.setLevel(this);
    }

    public boolean removeBlock(BlockPos position, boolean isMoving) {
        BlockEntity blockEntity = blockEntities.remove(position);
        if (blockEntity != null) {
            blockEntity.setRemoved();
        }
        return blocks.remove(position) != null;
    }
}
