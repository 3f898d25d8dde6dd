// Stand-in for Minecraft's EquipmentSlot: plain, only what the mod calls.
package net.minecraft.world.entity;

import java.util.List;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, "mainhand"), OFFHAND(Type.HAND, "offhand"), FEET(Type.HUMANOID_ARMOR, "feet"),
    LEGS(Type.HUMANOID_ARMOR, "legs"), CHEST(Type.HUMANOID_ARMOR, "chest"), HEAD(Type.HUMANOID_ARMOR, "head"),
    BODY(Type.ANIMAL_ARMOR, "body"), SADDLE(Type.SADDLE, "saddle");

    public static final List<EquipmentSlot> VALUES = List.of(values());
    private final Type type;
    private final String name;

    EquipmentSlot(Type type, String name) { this.type = type; this.name = name; }

    public Type getType() { return type; }
    public String getName() { return name; }
    public boolean isArmor() { return type == Type.HUMANOID_ARMOR || type == Type.ANIMAL_ARMOR; }

    public enum Type { HAND, HUMANOID_ARMOR, ANIMAL_ARMOR, SADDLE }
}
