package com.pellaza.entity.monster;

import com.pellaza.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.Level;

/**
 * The common undead: a quicker, tougher zombie whose claws can open bleeding wounds. It keeps
 * the zombie's voice, a little deeper.
 */
public class Ghoul extends Zombie {

    public Ghoul(EntityType<? extends Ghoul> type, Level level) {
        super(type, level);
        this.xpReward = 7;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /** A ghoul stays a ghoul under water instead of turning into a drowned. */
    @Override protected boolean convertsInWater() { return false; }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The zombie attack runs first. Its result gates the bleed roll and is returned unchanged.
        boolean hit = super.doHurtTarget(level, target);
        // A quarter of the landed hits add three seconds of bleeding at level 0.
        if (hit && target instanceof LivingEntity living && random.nextFloat() < 0.25F) {
            // 60 ticks is 3 seconds.
            living.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 60, 0), this);
        }
        return hit;
    }

    /**
     * This is a fixed value, so every sound plays at the same lowered pitch instead of varying
     * from call to call.
     */
    @Override public float getVoicePitch() { return 0.8F; }
}
