/*
 * Categories of bait effects that can each be configured separately.
 */
package fr.brarilia.cobblemonpokesnackscontrols.effect;

public enum SnackEffectCategory {
    TYPE_ATTRACTION,
    EGG_GROUP_ATTRACTION,
    EV_YIELD_FILTER,
    RARITY_BUCKET,
    NATURE,
    IV,
    SHINY,
    HIDDEN_ABILITY,
    GENDER,
    LEVEL,
    FRIENDSHIP,
    DROPS,
    BITE_TIME,
    ALPHA,
    MARK,
    SIZE
}
