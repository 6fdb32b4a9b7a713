/*
 * Holds the Jade provider UID and the NBT keys used by both the server-side writer and the
 * client-side reader in PokeSnackJadeProvider. The client only shows a line when it finds the key
 * it expects, so a name changed on one side alone makes that line disappear without any error.
 */
package fr.brarilia.cobblemonpokesnackscontrols.compat.jade;

import net.minecraft.resources.ResourceLocation;

final class PokeSnackJadeData {
    static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_pokesnacks_controls", "poke_snack_status");

    static final String STATUS = "CPSC_Status";
    static final String ACTIVE_COUNT = "CPSC_ActiveCount";
    static final String ACTIVE_LIMIT = "CPSC_ActiveLimit";
    static final String QUEUE_POSITION = "CPSC_QueuePosition";
    static final String PAUSES_STANDBY = "CPSC_PausesStandby";
    static final String BAIT_EFFECTS = "CPSC_BaitEffects";
    static final String LAST_SPAWN_NAME = "CPSC_LastSpawnName";
    static final String LAST_SPAWN_SPECIES = "CPSC_LastSpawnSpecies";
    static final String LAST_SPAWN_FORM = "CPSC_LastSpawnForm";
    static final String LAST_SPAWN_SHINY = "CPSC_LastSpawnShiny";
    static final String LAST_SPAWN_ALPHA = "CPSC_LastSpawnAlpha";
    static final String LAST_SPAWN_MARKS = "CPSC_LastSpawnMarks";
    /**
     * These keys live inside each compound of the BAIT_EFFECTS list, not at the top level of the
     * server data, so they carry no prefix.
     */
    static final String BAIT_EFFECT_TYPE = "Type";
    static final String BAIT_EFFECT_SUBCATEGORY = "Subcategory";
    static final String BAIT_EFFECT_CHANCE = "Chance";
    static final String BAIT_EFFECT_VALUE = "Value";

    private PokeSnackJadeData() {
    }
}
