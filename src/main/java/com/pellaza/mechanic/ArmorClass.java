package com.pellaza.mechanic;

/**
 * Armor weight classes, each with a movement speed adjustment per piece.
 *
 * @see ArmorSets#dominantClass(net.minecraft.world.entity.LivingEntity)
 */
public enum ArmorClass {
    /**
     * Signs are symmetric, so one light and one heavy piece cancel to zero net speed change.
     */
    LIGHT("light", 0.0125),
    MEDIUM("medium", 0.0),
    HEAVY("heavy", -0.0125);

    private final String id;
    private final double speedPerPiece;

    ArmorClass(final String id, final double speedPerPiece) {
        this.id = id;
        this.speedPerPiece = speedPerPiece;
    }

    public String id() {
        return this.id;
    }

    /** Speed adjustment per piece of this class. */
    public double speedPerPiece() {
        return this.speedPerPiece;
    }
}
