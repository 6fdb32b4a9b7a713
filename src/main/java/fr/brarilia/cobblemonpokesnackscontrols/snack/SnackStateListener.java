/*
 * Callback that receives a snack's state before and after a change.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

@FunctionalInterface
public interface SnackStateListener {
    void onStateChanged(SnackRuntimeState previous, SnackRuntimeState current);
}
