// Stand-in for Fabric API's ServerLivingEntityEvents: plain listener lists the host's damage pipeline fires.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {
    }

    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(ls -> (entity, source, amount) -> {
        for (AllowDamage l : ls) if (!l.allowDamage(entity, source, amount)) return false;
        return true;
    });
    public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(ls -> (entity, source, base, taken, blocked) ->
            ls.forEach(l -> l.afterDamage(entity, source, base, taken, blocked)));
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>(ls -> (entity, source) -> ls.forEach(l -> l.afterDeath(entity, source)));

    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource damageSource);
    }
}
