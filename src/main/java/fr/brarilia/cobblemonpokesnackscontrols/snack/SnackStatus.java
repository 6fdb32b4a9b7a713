/*
 * The two states a snack can have; SnackRuntimeState.active() tests for ACTIVE.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

public enum SnackStatus {
    ACTIVE,
    STANDBY
}
