// Stand-in for Minecraft 1.21.1: an item that places a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** Places the block from one of the stack's items, as a player's click does. */
    public void place(Level level, BlockPos position, LivingEntity placer, ItemStack stack) {
        level.setBlockAndUpdate(position, block.defaultBlockState());
        block.setPlacedBy(level, position, block.defaultBlockState(), placer, stack);
        stack.shrink(1);
    }
}
