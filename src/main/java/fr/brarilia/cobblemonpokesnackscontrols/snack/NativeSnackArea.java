/*
 * Describes an axis-aligned box around a snack block, with a horizontal radius on X and Z and a
 * vertical radius on Y. overlaps checks whether two such boxes intersect on all three axes.
 */
package fr.brarilia.cobblemonpokesnackscontrols.snack;

import net.minecraft.core.BlockPos;

public record NativeSnackArea(BlockPos center, int horizontalRadius, int verticalRadius) {
    public static final int NATIVE_POKE_SNACK_HORIZONTAL_RADIUS = 8;
    public static final int NATIVE_POKE_SNACK_VERTICAL_RADIUS = 8;

    /**
     * Stores an immutable copy of the position, so a mutable BlockPos changed later cannot move
     * the area. Negative radii are clamped to zero.
     */
    public NativeSnackArea {
        center = center.immutable();
        horizontalRadius = Math.max(0, horizontalRadius);
        verticalRadius = Math.max(0, verticalRadius);
    }

    public static NativeSnackArea forPokeSnack(BlockPos center) {
        return forPokeSnack(center, NATIVE_POKE_SNACK_HORIZONTAL_RADIUS, NATIVE_POKE_SNACK_VERTICAL_RADIUS);
    }

    public static NativeSnackArea forPokeSnack(BlockPos center, int horizontalRadius, int verticalRadius) {
        return new NativeSnackArea(center, horizontalRadius, verticalRadius);
    }

    public boolean overlaps(NativeSnackArea other) {
        // Works in long so coordinate differences and radius sums cannot overflow int. Boxes that
        // only touch count as overlapping because the test uses <=. Example: with radius 8 on both
        // sides, centers 16 apart on X overlap and centers 17 apart do not.
        return Math.abs((long) this.center.getX() - other.center.getX()) <= (long) this.horizontalRadius + other.horizontalRadius
                && Math.abs((long) this.center.getY() - other.center.getY()) <= (long) this.verticalRadius + other.verticalRadius
                && Math.abs((long) this.center.getZ() - other.center.getZ()) <= (long) this.horizontalRadius + other.horizontalRadius;
    }
}
