/*
 * Opens a hollow portal when its frame block is clicked. Clicks on any other block pass. On the
 * client, a frame click just reports success. The server calls HollowPortal.tryActivate on the
 * clicked position, playing a sound if it succeeds and otherwise telling the player the frame is
 * incomplete. The key itself is never used up here.
 */
package com.pellaza.item;

import com.pellaza.registry.ModBlocks;
import com.pellaza.world.HollowPortal;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Right-click any block of a hollow portal frame to open the rift. */
public class RiftKeyItem extends Item {

    public RiftKeyItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!level.getBlockState(context.getClickedPos()).is(ModBlocks.HOLLOW_PORTAL_FRAME)) {
            // PASS lets clicks on other blocks fall through to normal block and item handling.
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        if (HollowPortal.tryActivate(level, context.getClickedPos())) {
            level.playSound(null, context.getClickedPos(), SoundEvents.END_PORTAL_SPAWN,
                    SoundSource.BLOCKS, 1.0F, 0.6F);
            return InteractionResult.SUCCESS;
        } else if (context.getPlayer() != null) {
            context.getPlayer().sendOverlayMessage(Component.translatable(
                    "message.fbsupreme.rift_key.incomplete").withStyle(ChatFormatting.GRAY));
        }
        return InteractionResult.FAIL;
    }
}
