package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A harder Ender Dragon, behind a game rule:
 *
 *  - Five times its base max health, plus extra armor and toughness.
 *  - Extra healing while a crystal is tending it, and it heals back part of
 *    any explosion damage it takes.
 *  - It summons void stalkers and hollow watchers around a random player,
 *    more with a higher world threat.
 *  - Below half health it enrages: announced once with a roar, and it
 *    summons more often.
 *  - Its hits on players land doubled; hits that respect armor also add
 *    magic damage and Sundered.
 */
public final class DragonFight {
    private DragonFight() {}

    private static boolean enabled(ServerLevel level) {
        return level.getGameRules().get(ModGameRules.EMPOWERED_DRAGON);
    }

    public static void onEntityLoad(Entity entity, ServerLevel level) {
        // Runs on every load of a dragon; modifier presence checks below keep it from stacking.
        if (!(entity instanceof EnderDragon dragon) || !enabled(level)) return;
        AttributeInstance health = dragon.getAttribute(Attributes.MAX_HEALTH);
        // An existing health modifier marks an already-buffed dragon, so a reload adds nothing.
        if (health == null || health.hasModifier(HEALTH_ID)) return;
        // Top up health only if the dragon was unhurt, so a reloaded damaged
        // dragon keeps its damage.
        boolean unhurt = dragon.getHealth() >= dragon.getMaxHealth() - 0.5F;
        // ADD_MULTIPLIED_BASE with 4.0 adds four times base health, e.g. base 200 becomes 1000.
        health.addPermanentModifier(new AttributeModifier(HEALTH_ID, BONUS_HEALTH,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        add(dragon.getAttribute(Attributes.ARMOR), ARMOR_ID, BONUS_ARMOR);
        add(dragon.getAttribute(Attributes.ARMOR_TOUGHNESS), TOUGHNESS_ID, BONUS_TOUGHNESS);
        // Health is set after the modifier so a fresh dragon starts at its new maximum.
        if (unhurt) dragon.setHealth(dragon.getMaxHealth());
    }

    private static void add(AttributeInstance instance, Identifier id, double amount) {
        if (instance != null && !instance.hasModifier(id)) {
            instance.addPermanentModifier(new AttributeModifier(id, amount,
                    AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /**
     * Added as a multiplier of base, giving five times base max health.
     */
    private static final double BONUS_HEALTH = 4.0;       // x5 base max health
    private static final double BONUS_ARMOR = 8.0;
    private static final double BONUS_TOUGHNESS = 6.0;
    private static final float DAMAGE_FACTOR = 2.0F;      // dragon hits on players land doubled
    private static final float PIERCING = 8.0F;           // extra magic damage per hit
    private static final float BLAST_RESISTANCE = 0.65F;  // share of explosion damage healed back

    private static final Identifier HEALTH_ID = FBSupreme.id("dragon_health");
    private static final Identifier ARMOR_ID = FBSupreme.id("dragon_armor");
    private static final Identifier TOUGHNESS_ID = FBSupreme.id("dragon_toughness");

    /** Guards against re-entry while the amplified hit is dealt. */
    private static boolean amplifying;

    /** Replaces the dragon's hits on players with an amplified one; returns
     *  false to cancel the original damage. */
    public static boolean allowDamage(LivingEntity victim, DamageSource source, float amount) {
        // The amplifying flag lets the doubled hurtServer call below pass through here, instead of
        // recursing forever.
        if (amplifying || !(victim instanceof Player)
                || !(source.getEntity() instanceof EnderDragon dragon)
                || !(victim.level() instanceof ServerLevel level) || !enabled(level)) {
            return true;
        }
        amplifying = true;
        try {
            // The original hit is cancelled by returning false; this deals it again, doubled.
            victim.hurtServer(level, source, amount * DAMAGE_FACTOR);
            // Hits that respect armor also bring magic damage and Sundered.
            if (!source.is(DamageTypeTags.BYPASSES_ARMOR) && victim.isAlive()) {
                // Clears invulnerability frames left by the first hit so the magic damage is not
                // swallowed.
                victim.setInvulnerableTime(0);
                victim.hurtServer(level, dragon.damageSources().indirectMagic(dragon, dragon), PIERCING);
                // Sundered for 200 ticks (10 seconds) at amplifier 1.
                victim.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 200, 1), dragon);
            }
        } finally {
            // Cleared in finally so an exception can't leave every later dragon hit un-amplified.
            amplifying = false;
        }
        return false;
    }

    /** Heals the dragon for part of any explosion damage it actually took. */
    public static void afterDamage(LivingEntity victim, DamageSource source, float taken) {
        // Uses damage actually taken, after armor, so nothing is healed for fully blocked blasts.
        if (!(victim instanceof EnderDragon dragon) || taken <= 0.0F
                || !source.is(DamageTypeTags.IS_EXPLOSION) || !dragon.isAlive()) return;
        if (dragon.level() instanceof ServerLevel level && enabled(level)) {
            // Heals 65 percent back, e.g. 20 taken gives 13 healed.
            dragon.heal(taken * BLAST_RESISTANCE);
        }
    }

    // The tick

    public static void tick(EnderDragon dragon, ServerLevel level) {
        // A dying dragon gets no healing, enrage or summons.
        if (!enabled(level) || !dragon.isAlive()
                || dragon.getPhaseManager().getCurrentPhase().getPhase()
                == EnderDragonPhase.DYING) return;

        // Extra healing while a crystal is tending the dragon.
        if (dragon.nearestCrystal != null && dragon.getHealth() < dragon.getMaxHealth()) {
            // 8 health per tick on top of normal crystal healing, so up to 160 per second.
            dragon.heal(8.0F);
        }

        boolean enraged = dragon.getHealth() < dragon.getMaxHealth() * 0.5F;
        // Only survival or adventure players within 160 blocks of the dragon count.
        List<ServerPlayer> players = level.getPlayers(p -> !p.isCreative() && !p.isSpectator()
                && p.isAlive() && p.distanceToSqr(dragon) < 160.0 * 160.0);
        if (players.isEmpty()) return;

        // Set.add returns false once present, so the roar and message happen once per dragon UUID.
        // Entries are never removed and the set is not saved, so after restart an already enraged
        // dragon announces again.
        if (enraged && ENRAGED.add(dragon.getUUID())) {
            level.playSound(null, dragon.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                    SoundSource.HOSTILE, 8.0F, 0.6F);
            for (ServerPlayer player : players) {
                player.sendSystemMessage(Component.translatable("message.fbsupreme.dragon.enraged")
                        .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
            }
        }

        // The support wave: void stalkers and hollow watchers around a random
        // player, more often when enraged, count scaled by the world's threat.
        long second = level.getGameTime() / 20L;
        // Summons every 12 seconds enraged, else every 20; like the night spawns this runs once a
        // second, so it holds for one call of that second.
        if (second % (enraged ? 12 : 20) != 0) return;
        RandomSource random = level.getRandom();
        ServerPlayer target = players.get(random.nextInt(players.size()));
        int nearby = level.getEntitiesOfClass(Mob.class, target.getBoundingBox().inflate(48.0),
                m -> m.getType() == ModEntities.VOID_STALKER || m.getType() == ModEntities.HOLLOW_WATCHER)
                .size();
        // E.g. enraged with threat 10: 1 + 1 + 2 = 4 summons.
        int count = 1 + (enraged ? 1 : 0) + WorldThreat.level(level) / 5;
        // Stops once existing stalkers and watchers within 48 blocks plus those summoned now reach
        // 6.
        for (int i = 0; i < count && nearby + i < 6; i++) { // cap: a crowd is not a fight
            // When enraged, the first summon of each wave is a hollow watcher.
            summon(level, target, enraged && i == 0 ? ModEntities.HOLLOW_WATCHER : ModEntities.VOID_STALKER,
                    random);
        }
    }

    private static void summon(ServerLevel level, ServerPlayer target,
                               EntityType<? extends Mob> type, RandomSource random) {
        float angle = random.nextFloat() * Mth.TWO_PI;
        int dist = 6 + random.nextInt(7);
        int x = Mth.floor(target.getX() + Mth.cos(angle) * dist);
        int z = Mth.floor(target.getZ() + Mth.sin(angle) * dist);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        // A column with no blocks, like the End void, reports near minimum height; nothing spawns
        // over it.
        if (y <= level.getMinY() + 1) return;
        Mob mob = type.create(level, EntitySpawnReason.EVENT);
        if (mob == null) return;
        BlockPos pos = new BlockPos(x, y, z);
        mob.snapTo(x + 0.5, y, z + 0.5, random.nextFloat() * 360.0F, 0.0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
        // Summoned helpers are marked unpaid via Coins.
        Coins.markUnpaid(mob);
        mob.setTarget(target);
        level.addFreshEntityWithPassengers(mob);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x + 0.5, y + 1.0, z + 0.5,
                30, 0.4, 0.8, 0.4, 0.05);
        level.playSound(null, pos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0F, 0.6F);
    }

    /** Dragons whose enrage has already been announced. */
    private static final Set<UUID> ENRAGED = new HashSet<>();
}
