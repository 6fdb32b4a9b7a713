/*
 * Persists one counter in the overworld's saved data so that placement sequence numbers keep
 * rising across server restarts. next hands out the current value and advances it, and observe
 * moves the counter past a value seen elsewhere so it is not handed out again. Both mark the data
 * dirty, so the world save writes the new value through save.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

public final class SnackPlacementSequenceData extends SavedData {
    private static final String DATA_NAME = "cobblemon_pokesnacks_controls_placement_sequences";
    private static final String NEXT_SEQUENCE_KEY = "NextSequence";
    private static final SavedData.Factory<SnackPlacementSequenceData> FACTORY =
            new SavedData.Factory<>(
                    SnackPlacementSequenceData::new,
                    SnackPlacementSequenceData::load,
                    DataFixTypes.LEVEL
            );

    private long nextSequence = 1L;

    public static SnackPlacementSequenceData get(MinecraftServer server) {
        // Every dimension shares this single instance, because it is always stored in the
        // overworld's data storage.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    public static SnackPlacementSequenceData load(CompoundTag tag, HolderLookup.Provider registries) {
        SnackPlacementSequenceData data = new SnackPlacementSequenceData();
        if (tag.contains(NEXT_SEQUENCE_KEY)) {
            // A stored value below 1, such as 0 or a negative number, is raised to 1.
            data.nextSequence = Math.max(1L, tag.getLong(NEXT_SEQUENCE_KEY));
        }
        return data;
    }

    public synchronized long next() {
        long sequence = nextSequence++;
        setDirty();
        return sequence;
    }

    public synchronized void observe(long sequence) {
        // Only values at or above the counter move it. For example, with nextSequence 5,
        // observe(7) sets it to 8, while observe(3) leaves it at 5 and does not dirty the data.
        if (sequence >= nextSequence) {
            nextSequence = sequence + 1L;
            setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong(NEXT_SEQUENCE_KEY, nextSequence);
        return tag;
    }
}
