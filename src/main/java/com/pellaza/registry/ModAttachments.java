package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.pellaza.mechanic.ArmorSets;
import com.pellaza.mechanic.SurvivalData;
import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;

/**
 * The attachments the mod maintains on entities and players. Persistent values are saved;
 * synced values are sent to clients.
 */
public final class ModAttachments {

    /** Heart crystals the player holds. Persistent and kept on death. */
    public static final AttachmentType<Integer> HEART_CRYSTALS = AttachmentRegistry.create(
            FBSupreme.id("heart_crystals"),
            builder -> builder.persistent(Codec.INT).copyOnDeath().initializer(() -> 0));

    /** Whether the player has already received the codex. */
    public static final AttachmentType<Boolean> CODEX_GIVEN = AttachmentRegistry.create(
            FBSupreme.id("codex_given"),
            builder -> builder.persistent(Codec.BOOL).copyOnDeath().initializer(() -> false));

    /** Survival needs, synced only to the player they belong to. */
    public static final AttachmentType<SurvivalData> SURVIVAL = AttachmentRegistry.create(
            FBSupreme.id("survival"),
            builder -> builder.persistent(SurvivalData.CODEC)
                    .initializer(() -> SurvivalData.DEFAULT)
                    .syncWith(SurvivalData.STREAM_CODEC, AttachmentSyncPredicate.targetOnly()));

    /** The entity's danger tier. */
    public static final AttachmentType<Integer> DANGER_TIER = AttachmentRegistry.create(
            FBSupreme.id("danger_tier"),
            builder -> builder.persistent(Codec.INT)
                    .initializer(() -> 0)
                    // Only the player it belongs to receives it
                    .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly()));

    /** Marks a mob whose stats have been scaled. */
    public static final AttachmentType<Boolean> SCALED = AttachmentRegistry.create(
            FBSupreme.id("scaled"),
            builder -> builder.persistent(Codec.BOOL));

    /** An Elite mob's rolled affixes. Synced to all clients. */
    public static final AttachmentType<Integer> ELITE_AFFIXES = AttachmentRegistry.create(
            FBSupreme.id("elite_affixes"),
            builder -> builder.persistent(Codec.INT)
                    .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.all()));

    /** Marks a mob that drops no coins. */
    public static final AttachmentType<Boolean> NO_COINS = AttachmentRegistry.create(
            FBSupreme.id("no_coins"),
            builder -> builder.persistent(Codec.BOOL));

    /** Marks a mob that was bred. */
    public static final AttachmentType<Boolean> BRED = AttachmentRegistry.create(
            FBSupreme.id("bred"),
            builder -> builder.persistent(Codec.BOOL));

    /** The last boss purse recorded for the player. Kept on death. */
    public static final AttachmentType<Long> LAST_BOSS_PURSE = AttachmentRegistry.create(
            FBSupreme.id("last_boss_purse"),
            builder -> builder.persistent(Codec.LONG).copyOnDeath());

    /** The entity's armor-set state. Not persisted. */
    public static final AttachmentType<ArmorSets.State> SET_STATE = AttachmentRegistry.createDefaulted(
            FBSupreme.id("armor_set_state"), ArmorSets.State::new);

    /** The game time until which a summon lasts. */
    public static final AttachmentType<Long> SUMMONED_UNTIL = AttachmentRegistry.create(
            FBSupreme.id("summoned_until"),
            builder -> builder.persistent(Codec.LONG));

    /** Marks a monster as a night hunter. */
    public static final AttachmentType<Boolean> NIGHT_HUNTER = AttachmentRegistry.create(
            FBSupreme.id("night_hunter"),
            builder -> builder.persistent(Codec.BOOL));

    /**
     * Registration happens in the static field initializers, so no instance is needed and the
     * constructor stays private. Attachment types without an initializer, such as SCALED,
     * NO_COINS, BRED and SUMMONED_UNTIL, read as absent until they are set. Callers must handle a
     * missing value there. Types without copyOnDeath, including SURVIVAL and DANGER_TIER, start
     * again from their initializer on a respawned player. SET_STATE is the only defaulted type, so
     * it gets a fresh ArmorSets.State on first read.
     */
    private ModAttachments() {
    }

    /** Forces this class to load and its attachment types to register. */
    public static void init() {
    }
}
