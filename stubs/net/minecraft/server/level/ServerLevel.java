// Stand-in for Minecraft 1.21.1: a server's dimension: random ticks every block each tick, keeps saved
// data, and saves its blocks and block entities to the world folder and loads them back.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path folder;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path worldFolder) {
        super(dimension, false);
        this.server = server;
        this.folder = worldFolder.resolve(dimension.location().getPath());
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"), registryAccess());
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void tick() {
        for (Map.Entry<BlockPos, BlockState> block : List.copyOf(blocks.entrySet())) {
            if (blocks.get(block.getKey()) == block.getValue()) {
                // Every block gets randomTick on each tick here, where Minecraft random-ticks only
                // a few chosen blocks per chunk section.
                block.getValue().getBlock().randomTick(block.getValue(), this, block.getKey());
            }
        }
    }

    public void save() {
        ListTag saved = new ListTag();
        blocks.forEach((position, state) -> {
            CompoundTag tag = new CompoundTag();
            tag.putInt("x", position.getX());
            tag.putInt("y", position.getY());
            tag.putInt("z", position.getZ());
            tag.putString("block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            BlockEntity blockEntity = getBlockEntity(position);
            if (blockEntity != null) {
                tag.put("entity", blockEntity.saveWithoutMetadata(registryAccess()));
            }
            saved.add(tag);
        });
        CompoundTag root = new CompoundTag();
        root.put("blocks", saved);
        try {
            // All of a dimension's blocks go to one blocks.dat file here, not to region files as
            // in Minecraft.
            NbtIo.writeCompressed(root, folder.resolve("blocks.dat"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        dataStorage.save();
    }

    /** Loads each block entity's data before it enters the level, as a chunk does. */
    public void load() {
        Path file = folder.resolve("blocks.dat");
        if (!Files.exists(file)) {
            return;
        }
        try {
            ListTag saved = NbtIo.readCompressed(file).getList("blocks", Tag.TAG_COMPOUND);
            for (int index = 0; index < saved.size(); index++) {
                CompoundTag tag = saved.getCompound(index);
                BlockPos position = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
                BlockState state = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(tag.getString("block")))
                        .orElseThrow().defaultBlockState();
                blocks.put(position, state);
                if (state.getBlock() instanceof EntityBlock entityBlock) {
                    BlockEntity blockEntity = entityBlock.newBlockEntity(position, state);
                    blockEntity.loadWithComponents(tag.getCompound("entity"), registryAccess());
                    setBlockEntity(blockEntity);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
