// Stand-in for Minecraft's BoatItem: plain; using it puts a boat two blocks ahead of the player.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BoatItem extends Item {
    private final EntityType<? extends AbstractBoat> entityType;

    public BoatItem(EntityType<? extends AbstractBoat> entityType, Properties properties) {
        super(properties);
        this.entityType = entityType;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        AbstractBoat boat = entityType.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (boat == null) return InteractionResult.FAIL;
        Vec3 look = player.getLookAngle();
        // Vanilla puts the boat where the player's gaze hits a block or fluid, but here it goes
        // two blocks ahead at foot level, unchecked.
        Vec3 at = player.position().add(look.x * 2.0, 0.0, look.z * 2.0);
        boat.snapTo(at.x, at.y, at.z, player.getYRot(), 0.0F);
        level.addFreshEntity(boat);
        player.getItemInHand(hand).consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
