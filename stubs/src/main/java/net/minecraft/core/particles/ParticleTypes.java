// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod names, registered into BuiltInRegistries.PARTICLE_TYPE.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType ANGRY_VILLAGER = register("angry_villager", new SimpleParticleType());
    public static final SimpleParticleType ASH = register("ash", new SimpleParticleType());
    public static final SimpleParticleType CLOUD = register("cloud", new SimpleParticleType());
    public static final SimpleParticleType COMPOSTER = register("composter", new SimpleParticleType());
    public static final SimpleParticleType CRIT = register("crit", new SimpleParticleType());
    public static final SimpleParticleType DAMAGE_INDICATOR = register("damage_indicator", new SimpleParticleType());
    public static final SimpleParticleType ENCHANT = register("enchant", new SimpleParticleType());
    public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit", new SimpleParticleType());
    public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType());
    public static final SimpleParticleType EXPLOSION = register("explosion", new SimpleParticleType());
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter", new SimpleParticleType());
    public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType());
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", new SimpleParticleType());
    public static final SimpleParticleType HEART = register("heart", new SimpleParticleType());
    public static final SimpleParticleType ITEM_SLIME = register("item_slime", new SimpleParticleType());
    public static final SimpleParticleType ITEM_SNOWBALL = register("item_snowball", new SimpleParticleType());
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", new SimpleParticleType());
    public static final SimpleParticleType LAVA = register("lava", new SimpleParticleType());
    public static final SimpleParticleType POOF = register("poof", new SimpleParticleType());
    public static final SimpleParticleType PORTAL = register("portal", new SimpleParticleType());
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal", new SimpleParticleType());
    public static final SimpleParticleType SCULK_SOUL = register("sculk_soul", new SimpleParticleType());
    public static final SimpleParticleType SMALL_FLAME = register("small_flame", new SimpleParticleType());
    public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType());
    public static final SimpleParticleType SNOWFLAKE = register("snowflake", new SimpleParticleType());
    public static final SimpleParticleType SOUL = register("soul", new SimpleParticleType());
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame", new SimpleParticleType());
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack", new SimpleParticleType());
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying", new SimpleParticleType());
    public static final SimpleParticleType WITCH = register("witch", new SimpleParticleType());
    public static final ParticleType<ItemParticleOption> ITEM = register("item", new ParticleType<>());

    private ParticleTypes() {
    }

    private static <T extends ParticleType<?>> T register(String name, T type) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), type); }
}
