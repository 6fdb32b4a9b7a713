// Stand-in for Jade 15: holds what plugins register, and shows a look at a block: the server
// data providers of its block entity's class fill one tag, then the component providers of its
// block's class render the lines from it.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;

/**
 * Providers are matched with isInstance and run in registration order, and appendTooltip gets a
 * null config where Jade passes a plugin config. The server tag is filled and read in the same
 * call, with no sync between server and client as in Jade.
 */
public final class WailaRegistration implements IWailaCommonRegistration, IWailaClientRegistration {
    private final List<Map.Entry<Class<?>, IServerDataProvider<BlockAccessor>>> dataProviders = new ArrayList<>();
    private final List<Map.Entry<Class<?>, IBlockComponentProvider>> componentProviders = new ArrayList<>();

    public void load(IWailaPlugin plugin) {
        plugin.register(this);
        plugin.registerClient(this);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> type) {
        dataProviders.add(Map.entry(type, provider));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> type) {
        componentProviders.add(Map.entry(type, provider));
    }

    public List<Component> look(Player player, Level level, BlockPos position) {
        BlockState state = level.getBlockState(position);
        List<Component> lines = new ArrayList<>();
        if (state == null) {
            return lines;
        }
        BlockEntity blockEntity = level.getBlockEntity(position);
        BlockAccessor accessor = new BlockAccessor(level, position, state.getBlock(), blockEntity, player, new CompoundTag());
        dataProviders.stream().filter(entry -> entry.getKey().isInstance(blockEntity))
                .forEach(entry -> entry.getValue().appendServerData(accessor.getServerData(), accessor));
        componentProviders.stream().filter(entry -> entry.getKey().isInstance(state.getBlock()))
                .forEach(entry -> entry.getValue().appendTooltip(lines::add, accessor, null));
        return lines;
    }
}
