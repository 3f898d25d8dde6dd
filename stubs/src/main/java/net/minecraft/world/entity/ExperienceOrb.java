// Stand-in for Minecraft's ExperienceOrb: an orb that gives its value to a nearby player.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value, age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityTypes.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            // Orbs are capped at 2477 but not split further here; Minecraft breaks an amount into
            // fixed sizes, so 100 becomes orbs of 73, 17, 7 and 3.
            int v = Math.min(amount, 2477);
            amount -= v;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, v));
        }
    }

    public int getValue() { return value; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        if (!(level() instanceof ServerLevel sl)) return;
        if (++age >= 6000) { discard(); return; }
        for (Player p : sl.getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
            if (p.isSpectator() || !p.isAlive()) continue;
            p.giveExperiencePoints(value);
            discard();
            return;
        }
    }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    @Override protected void addAdditionalSaveData(ValueOutput out) { out.putInt("Value", value); }
    @Override protected void readAdditionalSaveData(ValueInput in) { value = in.getIntOr("Value", 0); }
}
