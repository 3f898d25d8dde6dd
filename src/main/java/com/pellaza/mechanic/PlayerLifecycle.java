/*
 * Sets up a player's health through HealthManager whenever they join or respawn, and hands out the
 * survival codex on first join. The codex is given only while the GIVE_CODEX game rule is on and
 * the CODEX_GIVEN attachment is still false.
 */
package com.pellaza.mechanic;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;

/** Join + respawn hooks: health on every body, codex on first arrival. */
public final class PlayerLifecycle {
    private PlayerLifecycle() {}

    public static void onJoin(ServerPlayer player) {
        HealthManager.apply(player);
        // The codex is handed out once; the attachment remembers that it was given.
        if (player.level().getGameRules().get(ModGameRules.GIVE_CODEX) && !player.getAttachedOrCreate(ModAttachments.CODEX_GIVEN)) {
            // The flag is set before the codex is handed over, so a player whose inventory is full
            // still gets it only once, as a drop.
            player.setAttached(ModAttachments.CODEX_GIVEN, true);
            // A second codex is built for the drop rather than reusing the stack passed to add.
            if (!player.getInventory().add(SurvivalCodex.create())) {
                player.drop(SurvivalCodex.create(), false, Prediction.SERVER_ONLY);
            }
            player.sendSystemMessage(Component.translatable("message.fbsupreme.welcome.1")
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
            player.sendSystemMessage(Component.translatable("message.fbsupreme.welcome.2")
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    public static void onRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive) {
        HealthManager.apply(newPlayer);
        // Runs after apply so the refill reads the max health that apply just set; when alive is
        // false the new body came from a death.
        if (!alive) newPlayer.setHealth(newPlayer.getMaxHealth());
    }
}
