// Stand-in for Jade 15: the block being looked at, by whom, with its server data.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A plain class built by its constructor, whereas Jade's BlockAccessor is an interface; this stub
 * only holds the six values given.
 */
public class BlockAccessor {
    private final Level level;
    private final BlockPos position;
    private final Block block;
    private final BlockEntity blockEntity;
    private final Player player;
    private final CompoundTag serverData;

    public BlockAccessor(Level level, BlockPos position, Block block, BlockEntity blockEntity, Player player,
                         CompoundTag serverData) {
        this.level = level;
        this.position = position;
        this.block = block;
        this.blockEntity = blockEntity;
        this.player = player;
        this.serverData = serverData;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPosition() {
        return position;
    }

    public Block getBlock() {
        return block;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    public Player getPlayer() {
        return player;
    }

    public CompoundTag getServerData() {
        return serverData;
    }
}
