/*
 * Fixed table of per-kind settings for ridden creatures: each constant passes fourteen values by
 * position to the constructor, which stores them in final fields read back through same-named
 * accessors. Besides those getters, columns() is the only derived rule, adding saddlebag columns
 * and capping the total. Gryphon reads its kind's armorClass for speed scaling and its sprintBonus
 * for sprint flight speed.
 */
package com.pellaza.entity.mount;

import com.pellaza.mechanic.ArmorClass;

/**
 * The roster of ridden creatures: the per-kind rules, gathered in one place.
 */
public enum MountKind {
    //              id          class    columns stamina drain sprintBonus seats armorFactor bonds rideTames breeds ignoresCold nightVision moveCost
    YAK         ("yak",        ArmorClass.MEDIUM, 3, 400,  1, 0.30, 1, 1.00f, false, true,  true,  true,  false,   0),
    WARG        ("warg",       ArmorClass.LIGHT,  0, 400,  1, 0.30, 1, 1.00f, true,  false, false, false, true,    0),
    RAPTOR      ("raptor",     ArmorClass.LIGHT,  0, 300,  2, 0.65, 1, 0.50f, false, false, false, false, false, 100),
    TRICERATOPS ("triceratops",ArmorClass.HEAVY,  1, 300,  2, 0.20, 1, 1.00f, true,  false, true,  false, false, 120),
    MAMMOTH     ("mammoth",    ArmorClass.HEAVY,  5, 500,  2, 0.15, 2, 1.00f, true,  false, true,  false, false, 0),
    GRYPHON     ("gryphon",    ArmorClass.LIGHT,  1, 1000, 1, 0.45, 1, 0.75f, false, false, false, false, false, 0);

    private final String id;
    private final ArmorClass armorClass;
    private final int baseColumns;      // inventory columns before saddlebags
    private final int maxStamina;
    private final int sprintDrain;      // stamina per sprint tick
    /**
     * Applied as a multiplier of 1 + sprintBonus; for GRYPHON, 0.45 gives 1.45 times its flight
     * speed when sprinting while the wings can engage.
     */
    private final double sprintBonus;   // speed bonus while sprinting
    private final int seats;            // rider seats
    private final float armorFactor;
    private final boolean bonds;
    private final boolean rideTames;    // mounting a wild one tames it
    private final boolean breeds;
    private final boolean ignoresCold;
    private final boolean nightVision;
    private final int moveCost;

    /**
     * Arguments are positional and several neighbours share a type (three ints, five booleans), so
     * a swapped value still compiles; keep each row in the order of the header comment above the
     * constants.
     */
    MountKind(String id, ArmorClass armorClass, int baseColumns, int maxStamina, int sprintDrain,
              double sprintBonus, int seats, float armorFactor,
              boolean bonds, boolean rideTames, boolean breeds,
              boolean ignoresCold, boolean nightVision, int moveCost) {
        this.id = id; this.armorClass = armorClass;
        this.baseColumns = baseColumns; this.maxStamina = maxStamina;
        this.sprintDrain = sprintDrain; this.sprintBonus = sprintBonus;
        this.seats = seats; this.armorFactor = armorFactor;
        this.bonds = bonds; this.rideTames = rideTames; this.breeds = breeds;
        this.ignoresCold = ignoresCold; this.nightVision = nightVision;
        this.moveCost = moveCost;
    }

    public String id() { return id; }
    public ArmorClass armorClass() { return armorClass; }
    public int baseColumns() { return baseColumns; }
    public int maxStamina() { return maxStamina; }
    public int sprintDrain() { return sprintDrain; }
    public double sprintBonus() { return sprintBonus; }
    public int seats() { return seats; }
    public float armorFactor() { return armorFactor; }
    public boolean bonds() { return bonds; }
    public boolean rideTames() { return rideTames; }
    public boolean breeds() { return breeds; }
    public boolean ignoresCold() { return ignoresCold; }
    public boolean nightVision() { return nightVision; }
    public int moveCost() { return moveCost; }

    /** Inventory columns: the base plus saddlebag columns, capped at {@link #MAX_COLUMNS}. */
    public static final int BAG_COLUMNS = 2, MAX_COLUMNS = 5;
    /**
     * Bags add BAG_COLUMNS to the base and the sum is capped: YAK 3 + 2 = 5, GRYPHON 1 + 2 = 3,
     * MAMMOTH 5 + 2 = 7 capped to 5, so a mammoth gains nothing from bags.
     */
    public int columns(boolean anyBag) {
        return Math.min(MAX_COLUMNS, baseColumns + (anyBag ? BAG_COLUMNS : 0));
    }
}
