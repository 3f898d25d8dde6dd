// Stand-in for Minecraft's AbstractBoat: plain, a rideable floating entity that drops its item when broken.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractBoat extends Entity {
    private final Supplier<Item> dropItem;

    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
    }

    public Item getDropItem() { return dropItem.get(); }

    @Override protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        super.tick();
        // Motion is cut down to gravity, an upward speed of at least 0.02 in water and a 0.9 drag
        // each tick; vanilla boats also work out buoyancy, ground friction and paddling.
        applyGravity();
        Vec3 v = getDeltaMovement();
        if (isInWater()) setDeltaMovement(v.x, Math.max(v.y, 0.02), v.z);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.9));
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.isSecondaryUseActive() || level().isClientSide()) return InteractionResult.PASS;
        return player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) return false;
        // Any hit breaks the boat and drops its item at once, whereas vanilla boats build up
        // damage over several hits before breaking.
        spawnAtLocation(level, new ItemStack(getDropItem()));
        discard();
        return true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override protected void addAdditionalSaveData(ValueOutput out) { }

    @Override protected void readAdditionalSaveData(ValueInput in) { }
}
