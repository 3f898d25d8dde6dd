/*
 * Raises a player's maximum health by one heart crystal per right-click, up to
 * HealthManager.MAX_CRYSTALS. On the server, use reads the player's HEART_CRYSTALS attachment
 * count and refuses with a "full" message once the count reaches the cap. Otherwise it stores the
 * count plus one, then calls HealthManager.apply, heals, consumes one item and plays a sound,
 * particles and a progress message.
 */
package com.pellaza.item;

import com.pellaza.mechanic.HealthManager;
import com.pellaza.registry.ModAttachments;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A heart crystal: right-click to raise your max health. Capped at ten
 *  crystals per player. */
public class HeartCrystalItem extends Item {

    public HeartCrystalItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client returns SUCCESS without reading or changing anything, so the count and the
        // stack only change on the server.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;

        // getAttachedOrCreate gives the attachment's default count to a player who has never used
        // a crystal.
        int taken = sp.getAttachedOrCreate(ModAttachments.HEART_CRYSTALS);
        // HealthManager.MAX_CRYSTALS is the cap per player, and the used message below shows it too.
        if (taken >= HealthManager.MAX_CRYSTALS) {
            sp.sendSystemMessage(Component.translatable(
                    "message.fbsupreme.heart_crystal.full").withStyle(ChatFormatting.GRAY), true);
            // FAIL leaves the stack intact, because the item is only consumed after this check.
            return InteractionResult.FAIL;
        }

        // The new count is written before HealthManager.apply is called.
        sp.setAttached(ModAttachments.HEART_CRYSTALS, taken + 1);
        HealthManager.apply(sp);
        sp.heal(2.0F); // the new heart comes filled
        stack.consume(1, sp);

        ServerLevel sl = sp.level();
        sl.playSound(null, sp.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.6F, 1.4F);
        sl.sendParticles(ParticleTypes.HEART, sp.getX(), sp.getY() + 1.0, sp.getZ(),
                8, 0.5, 0.5, 0.5, 0.1);
        // The arguments are the new count and the cap; for example, a player who had taken 3 sees
        // 4 against the cap.
        sp.sendSystemMessage(Component.translatable("message.fbsupreme.heart_crystal.used",
                taken + 1, HealthManager.MAX_CRYSTALS).withStyle(ChatFormatting.RED), true);
        return InteractionResult.CONSUME;
    }
}
