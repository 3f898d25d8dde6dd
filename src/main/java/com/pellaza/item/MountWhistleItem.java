/*
 * Binds a whistle stack to one tamed mount and later calls that mount. Right-clicking a tamed
 * RideableMount owned by the player stores the mount's UUID and current display name in the
 * stack's BOUND_MOUNT component on the server. Right-clicking in the air reads that component,
 * asks Mounts.call to bring the mount, and turns each Mounts.Call result into an overlay message.
 * Only a CALLED result starts Mounts.WHISTLE_COOLDOWN on the stack.
 */
package com.pellaza.item;

import com.pellaza.entity.mount.RideableMount;
import com.pellaza.mechanic.BoundMount;
import com.pellaza.mechanic.Mounts;
import com.pellaza.registry.ModComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The Mount Whistle: bind it to a tamed mount you own, then right-click to
 *  call it. */
public class MountWhistleItem extends Item {

    public MountWhistleItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player,
                                                  LivingEntity target, InteractionHand hand) {
        // Non-mounts and untamed mounts return PASS, so the whistle does nothing and other
        // interaction handling can proceed.
        if (!(target instanceof RideableMount mount) || !mount.isTamed()) return InteractionResult.PASS;
        if (!mount.isOwnedBy(player)) return InteractionResult.PASS;
        // Only the server writes the component, and the client still returns SUCCESS. Binding
        // again simply overwrites the previously bound mount.
        if (!player.level().isClientSide()) {
            // The name is saved as a plain string at binding time, so later messages show that
            // saved name rather than the mount's current one.
            stack.set(ModComponents.BOUND_MOUNT,
                    new BoundMount(mount.getUUID(), mount.getDisplayName().getString()));
            player.sendOverlayMessage(Component.translatable(
                    "message.fbsupreme.whistle.bound", mount.getDisplayName()).withStyle(ChatFormatting.GREEN));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        BoundMount bound = stack.get(ModComponents.BOUND_MOUNT);
        // An unbound whistle fails on both sides, but only the server sends the hint message.
        if (bound == null) {
            if (!level.isClientSide()) player.sendOverlayMessage(
                    Component.translatable("message.fbsupreme.whistle.unbound").withStyle(ChatFormatting.GRAY));
            return InteractionResult.FAIL;
        }
        // The cooldown check runs on both sides before any call is attempted.
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            Mounts.Call result = Mounts.call(sp, bound.mount());
            // A mount bound with an empty name is reported as the literal word "mount".
            String name = bound.name().isEmpty() ? "mount" : bound.name();
            // CALLED, BUSY, DEAD and TOO_FAR each have their own message; any other result is
            // reported as not heard.
            switch (result) {
                case CALLED -> {
                    // The cooldown is set only on success, so after a failed call the player can
                    // whistle again immediately.
                    player.getCooldowns().addCooldown(stack, Mounts.WHISTLE_COOLDOWN);
                    player.sendOverlayMessage(Component.translatable(
                            "message.fbsupreme.whistle.called", name).withStyle(ChatFormatting.GREEN));
                }
                case BUSY -> player.sendOverlayMessage(Component.translatable(
                        "message.fbsupreme.whistle.busy", name).withStyle(ChatFormatting.YELLOW));
                case DEAD -> player.sendOverlayMessage(Component.translatable(
                        "message.fbsupreme.whistle.dead", name).withStyle(ChatFormatting.RED));
                case TOO_FAR -> player.sendOverlayMessage(Component.translatable(
                        "message.fbsupreme.whistle.too_far", name).withStyle(ChatFormatting.YELLOW));
                default -> player.sendOverlayMessage(Component.translatable(
                        "message.fbsupreme.whistle.not_heard", name).withStyle(ChatFormatting.YELLOW));
            }
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }
}
