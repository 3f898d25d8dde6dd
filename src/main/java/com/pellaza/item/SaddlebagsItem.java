/*
 * Upgrades a mount with saddlebags. The target must be a grown, tamed RideableMount owned by the
 * player; anything else passes. A mount that already has bags, or already has 5 or more inventory
 * columns, gets a "nothing to add" message and keeps the item unused. Otherwise the server sets
 * the bags flag, plays the donkey chest sound and consumes one item.
 */
package com.pellaza.item;

import com.pellaza.entity.mount.RideableMount;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** One-shot upgrade: right-click a grown, tamed mount you own to give it
 *  saddlebags. */
public class SaddlebagsItem extends Item {

    public SaddlebagsItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player,
                                                  LivingEntity target, InteractionHand hand) {
        if (!(target instanceof RideableMount mount)) return InteractionResult.PASS;
        if (!mount.isTamed() || !mount.isOwnedBy(player) || mount.isBaby()) return InteractionResult.PASS;
        // CONSUME ends the interaction here without spending the item; the message is sent only
        // from the server.
        if (mount.hasBags() || mount.getInventoryColumns() >= 5) {
            if (!player.level().isClientSide()) {
                player.sendOverlayMessage(Component.translatable(
                        "message.fbsupreme.saddlebags.nothing_to_add",
                        mount.getDisplayName()).withStyle(ChatFormatting.GRAY));
            }
            return InteractionResult.CONSUME;
        }
        // Only the server changes the mount and the stack, while the client returns SUCCESS.
        if (!player.level().isClientSide()) {
            mount.setBags(true);
            mount.playSound(SoundEvents.DONKEY_CHEST, 1.0F, 1.0F);
            stack.consume(1, player);
        }
        return InteractionResult.SUCCESS;
    }
}
