// Stand-in for Minecraft's DefaultAttributes: a type's default attributes, from Fabric's registry.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    public static final Map<EntityType<?>, AttributeSupplier> VANILLA = new HashMap<>();

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = FabricDefaultAttributeRegistry.get(type);
        if (s == null) s = VANILLA.get(type);
        // Falls back to the plain living-entity set, where the game gives null for a type without
        // a supplier.
        return s != null ? s : LivingEntity.createLivingAttributes().build();
    }
}
