/*
 * Immutable tooltip snapshot: from copies the status, the active count in the cluster and the
 * queue position out of a SnackRuntimeState, and adds the active limit the caller passes in.
 */
package fr.brarilia.cobblemonpokesnackscontrols.compat;

import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackRuntimeState;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackStatus;

public record SnackTooltipData(
        SnackStatus status,
        int activeInCluster,
        int maximumActive,
        int queuePosition
) {
    public static SnackTooltipData from(SnackRuntimeState state, int maximumActive) {
        return new SnackTooltipData(state.status(), state.activeInCluster(), maximumActive, state.queuePosition());
    }
}
