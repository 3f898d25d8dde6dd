// Stand-in for Minecraft's EquipmentAsset: plain, only a key type for armor looks.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
