// Stand-in for Minecraft's EnderDragon: plain, a hovering boss with a phase manager; no End fight is modelled.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class EnderDragon extends Mob implements Enemy {
    /**
     * Nothing here sets this, unlike Minecraft, whose dragon tracks the nearest end crystal and
     * heals from it.
     */
    public @Nullable Entity nearestCrystal;
    private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager();

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() { return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0); }

    public EnderDragonPhaseManager getPhaseManager() { return phaseManager; }

    @Override
    public void die(DamageSource source) {
        phaseManager.setPhase(EnderDragonPhase.DYING);
        super.die(source);
    }
}
