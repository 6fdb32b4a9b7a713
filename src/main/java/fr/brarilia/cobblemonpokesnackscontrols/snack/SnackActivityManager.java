/*
 * Tracks placed snacks per dimension and decides which are active. Snacks whose native areas
 * overlap, directly or through a chain, form a cluster. In each cluster only the first
 * maxActiveSnacksPerCluster in placement order (oldest or newest first, from config) are ACTIVE,
 * and the rest are STANDBY with a queue position. Registering and removing only mark the dimension
 * dirty. The recompute runs later, when a query touches that dimension or a full flush runs, and
 * listeners are told of each state that changed. Every public method that touches the maps is
 * synchronized on the instance.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class SnackActivityManager {
    /**
     * Each cell is 17 blocks, the width of a default native area. Two centers that can overlap are
     * at most 16 apart on each axis, so they always fall in the same cell or adjacent cells, which
     * nearbyEntries relies on.
     */
    private static final int CLUSTER_CELL_SIZE = NativeSnackArea.NATIVE_POKE_SNACK_HORIZONTAL_RADIUS * 2 + 1;

    private final Supplier<SnackControlConfig> configSupplier;

    /**
     * Holds one entry per dimension and block position. Each entry carries the state from the last
     * recompute.
     */
    private final Map<SnackKey, Entry> entries = new HashMap<>();
    /**
     * Maps each placement sequence back to the snack holding it, so sequences already in use can
     * be rejected or skipped.
     */
    private final Map<Long, SnackKey> sequenceOwners = new HashMap<>();
    /**
     * Dimensions whose entries changed since their last recompute. Each is removed as it is
     * recomputed.
     */
    private final Set<ResourceKey<Level>> dirtyDimensions = new HashSet<>();
    /**
     * Copy-on-write, so listeners can be added or removed without the manager lock while a
     * recompute iterates over them.
     */
    private final List<SnackStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The next sequence to try. observeSequence raises it past any accepted requested sequence.
     */
    private long nextSequence = 1L;

    /**
     * Counts the calls to recomputeDimension; stats reports it.
     */
    private long recomputeCount;

    public SnackActivityManager(Supplier<SnackControlConfig> configSupplier) {
        this.configSupplier = Objects.requireNonNull(configSupplier, "configSupplier");
    }

    /**
     * If the same player registers the same spot again, the current state is returned and nothing
     * changes. Otherwise a fresh sequence is allocated and the entry is added or replaced.
     * Example: a different placedBy at an occupied position gets a new sequence, and the old
     * entry's sequence is released.
     */
    public synchronized SnackRuntimeState register(ResourceKey<Level> dimension, BlockPos position, UUID placedBy) {
        Entry existing = this.entries.get(new SnackKey(dimension, position));
        if (existing != null && Objects.equals(existing.placedBy, placedBy)) {
            return existing.state;
        }
        // Until the dimension is recomputed, the returned state is the provisional one from the
        // Entry constructor.
        return registerResolved(dimension, position, placedBy, allocateSequence()).state();
    }

    public synchronized SnackRuntimeState register(
            ResourceKey<Level> dimension,
            BlockPos position,
            UUID placedBy,
            long placementSequence) {
        return registerResolved(dimension, position, placedBy, placementSequence).state();
    }

    /**
     * Keeps the requested sequence if it is positive and not held by another snack; otherwise a
     * fresh one is substituted. sequenceChanged tells the caller that the stored value differs
     * from the one passed in.
     */
    public synchronized RegistrationResult registerResolved(
            ResourceKey<Level> dimension,
            BlockPos position,
            UUID placedBy,
            long placementSequence) {
        SnackKey key = new SnackKey(dimension, position);
        Entry existing = this.entries.get(key);
        // An exact repeat changes nothing and leaves the dimension clean.
        if (existing != null
                && existing.placementSequence == placementSequence
                && Objects.equals(existing.placedBy, placedBy)) {
            return new RegistrationResult(existing.state, existing.placementSequence, false);
        }

        // Normalizing happens before the old entry is released. A re-registration at the same key
        // can still keep its own sequence, because isSequenceOwnedByAnotherSnack ignores the key's
        // own claim.
        long normalizedSequence = normalizeSequence(key, placementSequence);
        if (existing == null) {
            this.entries.put(key, new Entry(key, placedBy, normalizedSequence));
        } else {
            // Frees the replaced entry's sequence. The two-argument remove inside drops it only
            // while this key still owns it.
            releaseSequence(existing);
            this.entries.put(key, new Entry(key, placedBy, normalizedSequence));
        }
        this.sequenceOwners.put(normalizedSequence, key);
        this.dirtyDimensions.add(dimension);
        Entry registered = this.entries.get(key);
        return new RegistrationResult(
                registered.state,
                registered.placementSequence,
                registered.placementSequence != placementSequence);
    }

    /**
     * Removing an unknown position does nothing and does not mark the dimension dirty.
     */
    public synchronized void unregister(ResourceKey<Level> dimension, BlockPos position) {
        SnackKey key = new SnackKey(dimension, position);
        Entry removed = this.entries.remove(key);
        if (removed != null) {
            releaseSequence(removed);
            this.dirtyDimensions.add(dimension);
        }
    }

    public synchronized boolean isActive(ResourceKey<Level> dimension, BlockPos position) {
        // Each query flushes only its own dimension, so pending changes in other dimensions stay
        // deferred.
        flushDirtyDimension(dimension);
        Entry entry = this.entries.get(new SnackKey(dimension, position));
        return entry != null && entry.state.active();
    }

    public synchronized Optional<SnackRuntimeState> state(ResourceKey<Level> dimension, BlockPos position) {
        flushDirtyDimension(dimension);
        Entry entry = this.entries.get(new SnackKey(dimension, position));
        return entry == null ? Optional.empty() : Optional.of(entry.state);
    }

    /**
     * Returns the active snacks in the requested snack's cluster, nearest to the consumer first.
     * Ties are broken by activation order, then by X, Y and Z. An unregistered requested snack
     * gives an empty list. A requested snack in standby still gives its cluster's active snacks.
     */
    public synchronized List<SnackRuntimeState> activeConsumptionCandidates(
            ResourceKey<Level> dimension,
            BlockPos requestedSnack,
            BlockPos consumerPosition) {
        flushDirtyDimension(dimension);
        Entry requested = this.entries.get(new SnackKey(dimension, requestedSnack));
        if (requested == null) {
            return List.of();
        }

        Comparator<SnackRuntimeState> activationOrder = Comparator.comparingLong(SnackRuntimeState::placementSequence);
        if (this.configSupplier.get().activity.activationOrder == SnackControlConfig.ActivationOrder.NEWEST_FIRST) {
            activationOrder = activationOrder.reversed();
        }

        return this.entries.values().stream()
                .map(entry -> entry.state)
                .filter(SnackRuntimeState::active)
                .filter(state -> state.key().dimension().equals(dimension))
                .filter(state -> state.clusterId() == requested.state.clusterId())
                .sorted(Comparator
                        .comparingInt((SnackRuntimeState state) -> blockDistance(consumerPosition, state.key().position()))
                        .thenComparing(activationOrder)
                        .thenComparingInt(state -> state.key().position().getX())
                        .thenComparingInt(state -> state.key().position().getY())
                        .thenComparingInt(state -> state.key().position().getZ()))
                .toList();
    }

    /**
     * Flushes every dirty dimension first, so each returned state is current.
     */
    public synchronized Collection<SnackRuntimeState> snapshot() {
        flushDirtyDimensions();
        return snapshotWithoutFlush();
    }

    /**
     * Groups the dimension's snacks by cluster id and returns the view of the cluster whose
     * nearest member is closest to origin. The result is empty when the dimension has no snacks.
     */
    public synchronized Optional<QueueView> nearestQueue(ResourceKey<Level> dimension, BlockPos origin) {
        flushDirtyDimension(dimension);
        return this.entries.values().stream()
                .map(entry -> entry.state)
                .filter(state -> state.key().dimension().equals(dimension))
                .collect(HashMap<Long, List<SnackRuntimeState>>::new,
                        (clusters, state) -> clusters.computeIfAbsent(state.clusterId(), ignored -> new ArrayList<>()).add(state),
                        HashMap::putAll)
                .values().stream()
                .map(states -> QueueView.from(origin, states))
                .min(Comparator.comparingInt(QueueView::nearestDistanceBlocks));
    }

    /**
     * Looks at snacks of any status. At equal distance, the lower placement sequence wins.
     */
    public synchronized Optional<SnackRuntimeState> nearestState(ResourceKey<Level> dimension, BlockPos origin) {
        flushDirtyDimension(dimension);
        return this.entries.values().stream()
                .map(entry -> entry.state)
                .filter(state -> state.key().dimension().equals(dimension))
                .min(Comparator
                        .comparingInt((SnackRuntimeState state) -> blockDistance(origin, state.key().position()))
                        .thenComparingLong(SnackRuntimeState::placementSequence));
    }

    public synchronized Summary summary() {
        flushDirtyDimensions();
        return summarize(snapshotWithoutFlush());
    }

    /**
     * Standby is counted as tracked minus active. The cluster count is the number of distinct
     * dimension:clusterId pairs among states whose activeInCluster is positive, so a cluster with
     * no active slots (maxActiveSnacksPerCluster of 0) is not counted.
     */
    private static Summary summarize(Collection<SnackRuntimeState> states) {
        long active = states.stream().filter(SnackRuntimeState::active).count();
        long standby = states.size() - active;
        long clusters = states.stream()
                .filter(state -> state.activeInCluster() > 0)
                .map(state -> state.key().dimension().location() + ":" + state.clusterId())
                .distinct()
                .count();
        return new Summary(states.size(), (int) active, (int) standby, (int) clusters);
    }

    public synchronized Stats stats() {
        flushDirtyDimensions();
        Collection<SnackRuntimeState> states = snapshotWithoutFlush();
        Summary summary = summarize(states);
        // Counts the dimensions that hold at least one tracked snack.
        long dimensions = states.stream()
                .map(state -> state.key().dimension())
                .distinct()
                .count();
        // Is 0 when nothing is tracked.
        int largestCluster = states.stream()
                .mapToInt(SnackRuntimeState::clusterSize)
                .max()
                .orElse(0);
        return new Stats(
                summary.trackedSnacks(),
                summary.activeSnacks(),
                summary.standbySnacks(),
                summary.clusters(),
                (int) dimensions,
                largestCluster,
                this.recomputeCount);
    }

    /**
     * Recomputes every dimension that has entries, dirty or not. A dirty dimension whose entries
     * were all removed is only dropped from the dirty set, since no entry is left to update.
     */
    public synchronized void refreshAll() {
        Set<ResourceKey<Level>> dimensions = new HashSet<>();
        this.entries.keySet().forEach(key -> dimensions.add(key.dimension()));
        this.dirtyDimensions.clear();
        dimensions.forEach(this::recomputeDimension);
    }

    public synchronized void flushDirtyDimensions() {
        if (this.dirtyDimensions.isEmpty()) {
            return;
        }
        // Copies the set and clears it before recomputing. Listeners run under this reentrant
        // lock, so a listener that registers or unregisters during the loop marks dimensions dirty
        // again without changing the set being iterated.
        Set<ResourceKey<Level>> dimensions = new HashSet<>(this.dirtyDimensions);
        this.dirtyDimensions.clear();
        dimensions.forEach(this::recomputeDimension);
    }

    /**
     * Drops all tracking without notifying listeners and restarts sequence allocation at 1.
     */
    public synchronized void clear() {
        this.entries.clear();
        this.sequenceOwners.clear();
        this.dirtyDimensions.clear();
        this.nextSequence = 1L;
    }

    synchronized long diagnosticRecomputeCount() {
        return this.recomputeCount;
    }

    /**
     * Not synchronized; the copy-on-write list lets this run without the manager lock.
     */
    public void addListener(SnackStateListener listener) {
        this.listeners.add(Objects.requireNonNull(listener, "listener"));
    }

    public void removeListener(SnackStateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Rebuilds one dimension's clusters from scratch and marks each entry ACTIVE or STANDBY. It
     * then installs the new states and notifies listeners of each one that differs. Listeners run
     * while the manager lock is held.
     */
    private void recomputeDimension(ResourceKey<Level> dimension) {
        this.recomputeCount++;
        SnackControlConfig config = this.configSupplier.get();
        // Sorting by key keeps cluster discovery, and so the order of members, the same on every
        // run, whatever order the HashMap iterates in.
        List<Entry> dimensionEntries = this.entries.values().stream()
                .filter(entry -> entry.key.dimension().equals(dimension))
                .sorted(ENTRY_KEY_COMPARATOR)
                .toList();

        Map<SnackKey, SnackRuntimeState> newStates = new HashMap<>();
        for (List<Entry> cluster : buildClusters(dimensionEntries)) {
            Comparator<Entry> comparator = ENTRY_ORDER_COMPARATOR;
            if (config.activity.activationOrder == SnackControlConfig.ActivationOrder.NEWEST_FIRST) {
                comparator = ENTRY_NEWEST_ORDER_COMPARATOR;
            }

            List<Entry> ordered = cluster.stream().sorted(comparator).toList();
            // Example: a max of 2 with five snacks gives activeCount 2. A max of 0 puts every
            // snack in standby.
            int activeCount = Math.min(config.activity.maxActiveSnacksPerCluster, ordered.size());
            // The id comes from member positions only, so it stays the same while membership is
            // unchanged, even if sequences or the order setting change.
            long clusterId = clusterId(dimension, ordered);

            for (int index = 0; index < ordered.size(); index++) {
                Entry entry = ordered.get(index);
                SnackStatus status = index < activeCount ? SnackStatus.ACTIVE : SnackStatus.STANDBY;
                // Standby snacks are numbered from 1. Example: with five snacks and two active,
                // indices 2, 3 and 4 get queue positions 1, 2 and 3.
                int queuePosition = status == SnackStatus.ACTIVE ? 0 : index - activeCount + 1;
                newStates.put(entry.key, new SnackRuntimeState(
                        entry.key,
                        entry.placedBy,
                        entry.placementSequence,
                        status,
                        ordered.size(),
                        activeCount,
                        queuePosition,
                        clusterId));
            }
        }

        // Every entry of the dimension belongs to some cluster, so next is never null here.
        for (Entry entry : dimensionEntries) {
            SnackRuntimeState previous = entry.state;
            SnackRuntimeState next = newStates.get(entry.key);
            entry.state = next;
            // Compares with equals, so listeners hear only of states that actually differ.
            if (!Objects.equals(previous, next)) {
                // previous may still be the provisional state set by the Entry constructor.
                this.listeners.forEach(listener -> listener.onStateChanged(previous, next));
            }
        }
    }

    public record Summary(int trackedSnacks, int activeSnacks, int standbySnacks, int clusters) {
    }

    public record RegistrationResult(
            SnackRuntimeState state,
            long placementSequence,
            boolean sequenceChanged) {
    }

    public record Stats(
            int trackedSnacks,
            int activeSnacks,
            int standbySnacks,
            int clusters,
            int dimensions,
            int largestCluster,
            long recomputes) {
    }

    public record QueueView(
            long clusterId,
            int clusterSize,
            int activeSnacks,
            int standbySnacks,
            int nearestDistanceBlocks,
            List<SnackRuntimeState> states) {
        /**
         * Orders members active first, then by queue position, then by placement sequence.
         * nearestDistanceBlocks is the smallest rounded-down distance from origin to any member.
         */
        private static QueueView from(BlockPos origin, List<SnackRuntimeState> states) {
            List<SnackRuntimeState> ordered = states.stream()
                    .sorted(Comparator
                            .comparing((SnackRuntimeState state) -> state.status() == SnackStatus.ACTIVE ? 0 : 1)
                            .thenComparingInt(SnackRuntimeState::queuePosition)
                            .thenComparingLong(SnackRuntimeState::placementSequence))
                    .toList();
            int active = (int) ordered.stream().filter(SnackRuntimeState::active).count();
            int nearestDistance = ordered.stream()
                    .mapToInt(state -> blockDistance(origin, state.key().position()))
                    .min()
                    .orElse(0);
            long clusterId = ordered.isEmpty() ? 0L : ordered.getFirst().clusterId();
            return new QueueView(clusterId, ordered.size(), active, ordered.size() - active, nearestDistance, List.copyOf(ordered));
        }
    }

    /**
     * Key, owner and sequence are fixed; only state is replaced on each recompute.
     */
    private static final class Entry {
        private final SnackKey key;
        private final UUID placedBy;
        private final long placementSequence;
        private SnackRuntimeState state;

        private Entry(SnackKey key, UUID placedBy, long placementSequence) {
            this.key = key;
            this.placedBy = placedBy;
            this.placementSequence = placementSequence;
            // Provisional state (ACTIVE, cluster of one, cluster id equal to the sequence), kept
            // until the dimension's first recompute.
            this.state = new SnackRuntimeState(
                    key,
                    placedBy,
                    placementSequence,
                    SnackStatus.ACTIVE,
                    1,
                    1,
                    0,
                    placementSequence);
        }
    }

    /**
     * Keeps a positive sequence that no other snack holds and raises nextSequence past it.
     * Anything else, including 0 and negatives, gets a freshly allocated sequence.
     */
    private long normalizeSequence(SnackKey key, long requestedSequence) {
        if (requestedSequence > 0L && !isSequenceOwnedByAnotherSnack(key, requestedSequence)) {
            observeSequence(requestedSequence);
            return requestedSequence;
        }
        return allocateSequence();
    }

    private boolean isSequenceOwnedByAnotherSnack(SnackKey key, long sequence) {
        SnackKey owner = this.sequenceOwners.get(sequence);
        return owner != null && !owner.equals(key);
    }

    /**
     * Skips sequences already owned. Example: with nextSequence 5 and sequences 5 and 6 owned,
     * this returns 7 and leaves nextSequence at 8. At Long.MAX_VALUE the counter stops increasing,
     * so once that value is owned the next call throws.
     */
    private long allocateSequence() {
        while (this.nextSequence > 0L && this.sequenceOwners.containsKey(this.nextSequence)) {
            if (this.nextSequence == Long.MAX_VALUE) {
                throw new IllegalStateException("No placement sequence remains available");
            }
            this.nextSequence++;
        }
        if (this.nextSequence <= 0L) {
            throw new IllegalStateException("No placement sequence remains available");
        }

        long allocated = this.nextSequence;
        if (this.nextSequence < Long.MAX_VALUE) {
            this.nextSequence++;
        }
        return allocated;
    }

    /**
     * Stops at Long.MAX_VALUE instead of overflowing to a negative value.
     */
    private void observeSequence(long sequence) {
        if (sequence >= this.nextSequence) {
            this.nextSequence = sequence == Long.MAX_VALUE ? Long.MAX_VALUE : sequence + 1L;
        }
    }

    private void releaseSequence(Entry entry) {
        // If another key has since claimed this sequence, the two-argument remove leaves that
        // claim in place.
        this.sequenceOwners.remove(entry.placementSequence, entry.key);
    }

    private void flushDirtyDimension(ResourceKey<Level> dimension) {
        if (this.dirtyDimensions.remove(dimension)) {
            recomputeDimension(dimension);
        }
    }

    private Collection<SnackRuntimeState> snapshotWithoutFlush() {
        return this.entries.values().stream().map(entry -> entry.state).toList();
    }

    /**
     * Groups positions into buckets of CLUSTER_CELL_SIZE blocks per axis. floorDiv puts negative
     * coordinates in the right cell: x = -1 lands in cell -1, not 0.
     */
    private record GridCell(int x, int y, int z) {
        private static GridCell from(BlockPos position) {
            return new GridCell(
                    Math.floorDiv(position.getX(), CLUSTER_CELL_SIZE),
                    Math.floorDiv(position.getY(), CLUSTER_CELL_SIZE),
                    Math.floorDiv(position.getZ(), CLUSTER_CELL_SIZE));
        }
    }

    /**
     * Total order by dimension id, then X, Y and Z. Used wherever iteration order must not depend
     * on hashing.
     */
    private static final Comparator<Entry> ENTRY_KEY_COMPARATOR =
            Comparator.comparing((Entry entry) -> entry.key.dimension().location().toString())
                    .thenComparingInt(entry -> entry.key.position().getX())
                    .thenComparingInt(entry -> entry.key.position().getY())
                    .thenComparingInt(entry -> entry.key.position().getZ());

    /**
     * Oldest first; position breaks ties between equal sequences.
     */
    private static final Comparator<Entry> ENTRY_ORDER_COMPARATOR =
            Comparator.comparingLong((Entry entry) -> entry.placementSequence)
                    .thenComparing(ENTRY_KEY_COMPARATOR);

    /**
     * Only the sequence part is reversed, so ties still go to the lower position.
     */
    private static final Comparator<Entry> ENTRY_NEWEST_ORDER_COMPARATOR =
            Comparator.comparingLong((Entry entry) -> entry.placementSequence)
                    .reversed()
                    .thenComparing(ENTRY_KEY_COMPARATOR);

    /**
     * Euclidean distance rounded down, computed in long so squared differences cannot overflow
     * int. Example: offsets 3, 4, 0 give 5, and offsets 1, 1, 1 give 1.
     */
    public static int blockDistance(BlockPos first, BlockPos second) {
        long dx = (long) first.getX() - second.getX();
        long dy = (long) first.getY() - second.getY();
        long dz = (long) first.getZ() - second.getZ();
        return (int) Math.floor(Math.sqrt(dx * dx + dy * dy + dz * dz));
    }

    /**
     * Breadth-first search over the overlap graph. Each unvisited entry starts a cluster, and any
     * entry whose area overlaps a member's joins it, so clusters are connected components.
     * Example: A at x 0, B at 15 and C at 30 form one cluster, although A and C are 30 apart.
     */
    private static List<List<Entry>> buildClusters(List<Entry> entries) {
        List<List<Entry>> clusters = new ArrayList<>();
        Set<SnackKey> visited = new HashSet<>();
        Map<GridCell, List<Entry>> spatialIndex = buildSpatialIndex(entries);
        for (Entry seed : entries) {
            if (!visited.add(seed.key)) {
                continue;
            }

            List<Entry> cluster = new ArrayList<>();
            Deque<Entry> pending = new ArrayDeque<>();
            pending.add(seed);
            while (!pending.isEmpty()) {
                Entry current = pending.removeFirst();
                cluster.add(current);
                NativeSnackArea currentArea = area(current);

                for (Entry candidate : nearbyEntries(spatialIndex, current.key.position())) {
                    if (visited.contains(candidate.key)) {
                        continue;
                    }
                    if (!currentArea.overlaps(area(candidate))) {
                        continue;
                    }
                    // An entry is marked visited when it is queued, not when it is taken off the
                    // queue, so no entry is queued twice.
                    visited.add(candidate.key);
                    pending.addLast(candidate);
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static Map<GridCell, List<Entry>> buildSpatialIndex(List<Entry> entries) {
        Map<GridCell, List<Entry>> index = new HashMap<>();
        for (Entry entry : entries) {
            index.computeIfAbsent(GridCell.from(entry.key.position()), ignored -> new ArrayList<>()).add(entry);
        }
        index.values().forEach(bucket -> bucket.sort(ENTRY_KEY_COMPARATOR));
        return index;
    }

    /**
     * Gathers the 27 cells around origin's cell. With this cell size, they hold every entry whose
     * area can overlap origin's area. Sorting keeps queue order deterministic.
     */
    private static List<Entry> nearbyEntries(Map<GridCell, List<Entry>> spatialIndex, BlockPos origin) {
        GridCell originCell = GridCell.from(origin);
        List<Entry> nearby = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    List<Entry> bucket = spatialIndex.get(new GridCell(
                            originCell.x + dx,
                            originCell.y + dy,
                            originCell.z + dz));
                    if (bucket != null) {
                        nearby.addAll(bucket);
                    }
                }
            }
        }
        nearby.sort(ENTRY_KEY_COMPARATOR);
        return nearby;
    }

    // FNV-1a style hash over the dimension and the cluster's member positions.
    private static long clusterId(ResourceKey<Level> dimension, List<Entry> ordered) {
        long hash = 0xcbf29ce484222325L;
        hash = fnv(hash, dimension.location().toString().hashCode());
        for (Entry entry : ordered.stream().sorted(ENTRY_KEY_COMPARATOR).toList()) {
            BlockPos position = entry.key.position();
            hash = fnv(hash, position.getX());
            hash = fnv(hash, position.getY());
            hash = fnv(hash, position.getZ());
        }
        return hash == 0L ? 1L : hash;
    }

    /**
     * One round: xor the int in, sign-extended to long, then multiply by the constant.
     */
    private static long fnv(long hash, int value) {
        hash ^= value;
        return hash * 0x100000001b3L;
    }

    /**
     * Always uses the default radii, which CLUSTER_CELL_SIZE depends on.
     */
    private static NativeSnackArea area(Entry entry) {
        return NativeSnackArea.forPokeSnack(entry.key.position());
    }

}
