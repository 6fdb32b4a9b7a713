/*
 * Immutable view of one snack's placement and cluster queue state. It is passed as previous and
 * current to SnackStateListener.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import java.util.UUID;

public record SnackRuntimeState(
        SnackKey key,
        UUID placedBy,
        long placementSequence,
        SnackStatus status,
        int clusterSize,
        int activeInCluster,
        int queuePosition,
        long clusterId
) {
    public boolean active() {
        return status == SnackStatus.ACTIVE;
    }
}
