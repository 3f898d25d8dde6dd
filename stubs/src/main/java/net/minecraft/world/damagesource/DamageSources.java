// Stand-in for Minecraft's DamageSources: factory of common damage sources over the damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class DamageSources {
    // Private in the game; the mod reads it through its access widener.
    public final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess access) {
        this.damageTypes = access.lookupOrThrow(Registries.DAMAGE_TYPE);
        // Minecraft only reads this registry; here each missing vanilla type is added with default
        // values.
        for (ResourceKey<DamageType> key : DamageTypes.VANILLA) {
            if (damageTypes.get(key).isEmpty()) damageTypes.add(key, DamageType.vanilla(key.identifier().getPath()), true);
        }
    }

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.getOrThrow(key)); }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.getOrThrow(key), direct, causing);
    }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }

    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }

    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }

    public DamageSource lava() { return source(DamageTypes.LAVA); }

    public DamageSource drown() { return source(DamageTypes.DROWN); }

    public DamageSource starve() { return source(DamageTypes.STARVE); }

    public DamageSource freeze() { return source(DamageTypes.FREEZE); }

    public DamageSource magic() { return source(DamageTypes.MAGIC); }

    public DamageSource wither() { return source(DamageTypes.WITHER); }

    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }

    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }

    public DamageSource arrow(Entity arrow, @Nullable Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }

    public DamageSource thrown(Entity projectile, @Nullable Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }

    public DamageSource thorns(Entity attacker) { return source(DamageTypes.THORNS, attacker, attacker); }

    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        // Here only a Player cause picks PLAYER_EXPLOSION; Minecraft picks it whenever both
        // entities are non-null.
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
