/*
 * Registers one provider instance with Jade on both sides. The common hook attaches it as the
 * server data source for PokeSnackBlockEntity, and the client hook attaches it as the tooltip
 * component for PokeSnackBlock. The @WailaPlugin annotation is what lets Jade discover this class.
 */
package fr.brarilia.cobblemonpokesnackscontrols.compat.jade;

import com.cobblemon.mod.common.block.PokeSnackBlock;
import com.cobblemon.mod.common.block.entity.PokeSnackBlockEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public final class PokeSnackJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(
                PokeSnackJadeProvider.INSTANCE,
                PokeSnackBlockEntity.class
        );
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(PokeSnackJadeProvider.INSTANCE, PokeSnackBlock.class);
    }
}
