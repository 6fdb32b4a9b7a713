/*
 * Lets code read and write a long placement sequence on any implementing object.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

public interface SnackPlacementSequenceCarrier {
    long cobblemonPokeSnacksControls$getPlacementSequence();

    void cobblemonPokeSnacksControls$setPlacementSequence(long placementSequence);
}
