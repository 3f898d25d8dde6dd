// Stand-in for Minecraft's EquipmentSlotGroup: plain, only what the mod calls.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY, SADDLE;

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> MAINHAND; case OFFHAND -> OFFHAND; case FEET -> FEET; case LEGS -> LEGS;
            case CHEST -> CHEST; case HEAD -> HEAD; case BODY -> BODY; case SADDLE -> SADDLE;
        };
    }

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> slot.getType() == EquipmentSlot.Type.HAND;
            case ARMOR -> slot.isArmor();
            default -> this == bySlot(slot);
        };
    }
}
