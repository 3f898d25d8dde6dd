// Stand-in for Minecraft's LightningBolt: a strike on nearby entities unless visual only, then gone.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); noPhysics = true; }

    public void setVisualOnly(boolean v) { visualOnly = v; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        if (tickCount == 1) {
            if (!visualOnly)
                for (Entity e : sl.getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) {
                    // Each entity just takes 5 damage and burns here; Minecraft lets each type
                    // react in its own way and sets blocks alight too.
                    e.hurtServer(sl, damageSources().lightningBolt(), 5.0F);
                    e.igniteForSeconds(8.0F);
                }
        }
        if (--life < 0) discard();
    }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    @Override protected void addAdditionalSaveData(ValueOutput out) { }
    @Override protected void readAdditionalSaveData(ValueInput in) { }
}
