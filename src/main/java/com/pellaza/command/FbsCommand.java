/*
 * Registers the /fbs command tree with Brigadier: status and tier report the sender's danger tier,
 * world threat, day count and blood-moon timing, codex hands out a survival codex, and the
 * gamemaster-only branches threat, bloodmoon, hearts, elite and quality change world or player
 * state. Each executes callback returns an int that becomes the command's result: 1 on success, 0
 * on failure, a mob count, or the reported tier or threat level. status calls tier partway
 * through, so tier's lines appear between status's own lines.
 */
package com.pellaza.command;

import com.pellaza.mechanic.BloodMoon;
import com.pellaza.mechanic.DangerTier;
import com.pellaza.mechanic.DeadlyNights;
import com.pellaza.mechanic.GearQuality;
import com.pellaza.mechanic.HealthManager;
import com.pellaza.mechanic.MobScaling;
import com.pellaza.mechanic.SurvivalCodex;
import com.pellaza.mechanic.SurvivalData;
import com.pellaza.mechanic.WorldThreat;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class FbsCommand {

    private FbsCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("fbs")
                .then(Commands.literal("status").executes(ctx -> status(ctx.getSource())))
                .then(Commands.literal("tier").executes(ctx -> tier(ctx.getSource())))
                .then(Commands.literal("codex").executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    // Inventory.add returns false when the codex cannot be stored; a newly created
                    // codex is then dropped at the player instead of the stack that was offered.
                    if (!player.getInventory().add(SurvivalCodex.create())) {
                        player.drop(SurvivalCodex.create(), false, Prediction.SERVER_ONLY);
                    }
                    // Returns 1 whether the codex went into the inventory or was dropped.
                    return 1;
                }))
                .then(Commands.literal("threat")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("set")
                                .then(Commands.argument("level", IntegerArgumentType.integer(0, 20))
                                        .executes(ctx -> {
                                            ServerLevel level = ctx.getSource().getLevel();
                                            WorldThreat threat = WorldThreat.get(level.getServer());
                                            // The reply reports WorldThreat.level(level) after the
                                            // bonus is set, not the raw argument.
                                            threat.setBonusFor(level, IntegerArgumentType.getInteger(ctx, "level"));
                                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                                    "command.fbsupreme.threat.set",
                                                    WorldThreat.level(level)), true);
                                            return 1;
                                        }))))
                .then(Commands.literal("bloodmoon")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("start")
                                .executes(ctx -> {
                                    // The overworld is always used, whatever dimension the sender
                                    // is in.
                                    ServerLevel overworld = ctx.getSource().getServer().overworld();
                                    long ticks = BloodMoon.ticksUntilNext(overworld);
                                    // Adding exactly the ticks left until the next blood moon
                                    // moves the overworld clock forward to its start; if the
                                    // registry holds no overworld clock the time stays unchanged
                                    // but the success message is still sent.
                                    overworld.registryAccess().get(WorldClocks.OVERWORLD)
                                            .ifPresent(clock -> ctx.getSource().getServer().clockManager()
                                                    .addTicks(clock, (int) ticks));
                                    ctx.getSource().sendSuccess(() -> Component
                                            .translatable("command.fbsupreme.bloodmoon.start"), true);
                                    return 1;
                                })))
                .then(Commands.literal("hearts")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("crystals", IntegerArgumentType.integer(0, HealthManager.MAX_CRYSTALS))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                            target.setAttached(ModAttachments.HEART_CRYSTALS,
                                                    IntegerArgumentType.getInteger(ctx, "crystals"));
                                            // HealthManager.apply runs only after the new crystal
                                            // count has been stored on the player.
                                            HealthManager.apply(target);
                                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                                    "command.fbsupreme.hearts.set",
                                                    target.getDisplayName(),
                                                    IntegerArgumentType.getInteger(ctx, "crystals")), true);
                                            return 1;
                                        }))))
                .then(Commands.literal("elite")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(ctx -> {
                            ServerLevel level = ctx.getSource().getLevel();
                            Vec3 pos = ctx.getSource().getPosition();
                            // AABB(pos, pos).inflate(8) is a 16-block cube centred on the sender;
                            // at (100, 64, 100) it spans 92 to 108 on each axis. Mobs that are not
                            // Enemy or are already elite are filtered out, so running it again
                            // promotes only new mobs.
                            List<Mob> mobs = level.getEntitiesOfClass(Mob.class,
                                    new AABB(pos, pos).inflate(8),
                                    m -> m instanceof Enemy && !MobScaling.isElite(m));
                            mobs.forEach(m -> MobScaling.makeElite(m, level.getRandom(),
                                    Math.max(4, WorldThreat.level(level))));
                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                    "command.fbsupreme.elite", mobs.size()), true);
                            // The command result is the number of mobs promoted, 0 when none were
                            // in range.
                            return mobs.size();
                        }))
                .then(quality()));
    }

    /**
     * Builds one literal child per GearQuality.Level, named by its serialized name, so every level
     * in the enum gets its own subcommand.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> quality() {
        var node = Commands.literal("quality")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
        for (GearQuality.Level level : GearQuality.Level.values()) {
            node.then(Commands.literal(level.getSerializedName()).executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                ItemStack held = player.getMainHandItem();
                // A held item that is not gear fails with result 0 and is left unchanged.
                if (!GearQuality.isGear(held)) {
                    ctx.getSource().sendFailure(Component.translatable("command.fbsupreme.quality.not_gear"));
                    return 0;
                }
                GearQuality.apply(held, level);
                ctx.getSource().sendSuccess(() -> Component.translatable(
                        "command.fbsupreme.quality.set", held.getDisplayName(), level.displayName()), true);
                return 1;
            }));
        }
        return node;
    }

    private static int tier(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        // BlockPos.containing floors the sender's position to the block it is in.
        BlockPos here = BlockPos.containing(source.getPosition());
        // The tier line is sent in every dimension; the ring details below only appear in the
        // overworld with the DANGER_TIERS game rule on.
        int tier = DangerTier.at(level, here);
        source.sendSuccess(() -> Component.translatable("command.fbsupreme.status.tier",
                DangerTier.describe(tier), DangerTier.label(tier)), false);
        if (level.dimension() == Level.OVERWORLD
                && level.getGameRules().get(ModGameRules.DANGER_TIERS)) {
            BlockPos centre = DangerTier.centre(level.getServer());
            // Distance is horizontal only and rounded: 300 blocks east and 400 south of the centre
            // gives 500.
            long distance = Math.round(Math.hypot(here.getX() - centre.getX(), here.getZ() - centre.getZ()));
            // The ring comes from distance to the centre and is computed separately from the tier
            // reported above.
            int ring = DangerTier.byDistance(centre, here.getX(), here.getZ());
            // Tiers below the top one have a next ring to report; the top tier is treated as the last.
            if (ring < DangerTier.MAX) {
                source.sendSuccess(() -> Component.translatable("command.fbsupreme.status.ring",
                        distance, DangerTier.describe(ring + 1), DangerTier.startsAt(ring + 1)), false);
            } else {
                source.sendSuccess(() -> Component.translatable(
                        "command.fbsupreme.status.ring_last", distance), false);
            }
        }
        // The tier at the sender's position becomes the command result.
        return tier;
    }

    private static int status(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        ServerLevel overworld = source.getServer().overworld();
        WorldThreat threat = WorldThreat.get(source.getServer());
        int lvl = WorldThreat.level(level);
        // Day numbers start at 1: clock times 0 to 23999 give day 1, 30000 gives day 2.
        long day = overworld.getOverworldClockTime() / 24000L + 1L;

        source.sendSuccess(() -> Component.translatable("command.fbsupreme.status.header")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), false);
        source.sendSuccess(() -> Component.translatable("command.fbsupreme.status.day", day), false);
        source.sendSuccess(() -> Component.translatable(
                "command.fbsupreme.status.threat", WorldThreat.describe(lvl)), false);
        // The value returned by tier is not used here; only its messages matter.
        tier(source);
        source.sendSuccess(() -> Component.translatable(
                "command.fbsupreme.status.bosses",
                threat.bossesDefeated(), threat.bloodMoonsSurvived()), false);

        // next is only shown when no blood moon is active, converted to days with one decimal:
        // 36000 ticks prints 1.5.
        long next = BloodMoon.ticksUntilNext(overworld);
        // The dark-night check runs against the overworld at the sender's block position, even
        // when the sender is in another dimension.
        if (DeadlyNights.enabled(overworld)
                && DeadlyNights.isDarkNight(overworld,
                        BlockPos.containing(source.getPosition()))) {
            source.sendSuccess(() -> Component.translatable("command.fbsupreme.status.dark_night")
                    .withStyle(ChatFormatting.DARK_PURPLE), false);
        }
        if (BloodMoon.isActive(overworld)) {
            source.sendSuccess(() -> Component.translatable("command.fbsupreme.status.bloodmoon_now")
                    .withStyle(ChatFormatting.RED), false);
        } else {
            source.sendSuccess(() -> Component.translatable("command.fbsupreme.status.bloodmoon_in",
                    String.format("%.1f", next / 24000.0)), false);
        }

        // Sources that are not a player, such as the server console, skip the personal line.
        if (source.getEntity() instanceof ServerPlayer player) {
            // getAttachedOrCreate yields the attachment's default when the player has none stored
            // yet.
            int crystals = player.getAttachedOrCreate(ModAttachments.HEART_CRYSTALS);
            SurvivalData data = player.getAttachedOrCreate(ModAttachments.SURVIVAL);
            source.sendSuccess(() -> Component.translatable("command.fbsupreme.status.player",
                    crystals, HealthManager.MAX_CRYSTALS, data.temperature(), data.fear()), false);
        }
        // The result is the threat level of the sender's dimension, not of the overworld.
        return lvl;
    }
}
