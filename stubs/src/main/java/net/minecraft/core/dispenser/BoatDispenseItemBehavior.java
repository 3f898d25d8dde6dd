// Stand-in for Minecraft's BoatDispenseItemBehavior: places a boat of a type from a dispenser (kept, not simulated).
package net.minecraft.core.dispenser;

import net.minecraft.world.entity.EntityType;

public class BoatDispenseItemBehavior implements DispenseItemBehavior {
    private final EntityType<?> type;

    public BoatDispenseItemBehavior(EntityType<?> type) { this.type = type; }

    public EntityType<?> type() { return type; }
}
