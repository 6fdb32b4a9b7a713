/*
 * Decides whether a snack's queue position may be sent to Jade: the general, Jade and
 * operator-queue config switches must all be on, the snack must be STANDBY with a position above
 * zero, and the viewer must be an operator.
 */
package fr.brarilia.cobblemonpokesnackscontrols.compat.jade;

import fr.brarilia.cobblemonpokesnackscontrols.config.SnackControlConfig;
import fr.brarilia.cobblemonpokesnackscontrols.snack.SnackStatus;

public final class PokeSnackJadeDataPolicy {
    private PokeSnackJadeDataPolicy() {
    }

    static boolean canSendQueuePosition(
            SnackControlConfig config,
            SnackStatus status,
            int queuePosition,
            boolean operator
    ) {
        return config.general.enabled
                && config.jade.enabled
                && config.jade.showQueuePositionToOperators
                && status == SnackStatus.STANDBY
                && queuePosition > 0
                && operator;
    }
}
