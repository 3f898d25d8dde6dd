// Stand-in for Minecraft's EquipmentClientInfo: only the layer types the mod names.
package net.minecraft.client.resources.model;

public final class EquipmentClientInfo {
    private EquipmentClientInfo() {}

    public enum LayerType { HORSE_BODY }
}
