// Stand-in for Fabric API's FabricDefaultAttributeRegistry: plain, keeps each living entity type's default attributes.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import org.jspecify.annotations.Nullable;

public final class FabricDefaultAttributeRegistry {
    private FabricDefaultAttributeRegistry() {
    }

    public static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new LinkedHashMap<>();

    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier.Builder builder) { ATTRIBUTES.put(type, builder.build()); }

    public static @Nullable AttributeSupplier get(EntityType<?> type) { return ATTRIBUTES.get(type); }
}
