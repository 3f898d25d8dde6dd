/*
 * Surveys ore around a clicked block. On the server, useOn scans every position in a cube
 * extending RADIUS blocks from the click. For each block in the conventional ORES tag, it keeps a
 * count and the smallest squared distance to the click. It then either reports that nothing was
 * found or lists up to three ore types, nearest first, with their counts and rounded-up distances.
 * Either way it plays a sound, costs one durability and starts a 20-tick cooldown.
 */
package com.pellaza.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Reveals nearby ore on use: counts the ores in a small radius and reports the
 *  nearest distance, without revealing exact positions. */
public class ProspectorsPickItem extends Item {
    /**
     * The bounds are inclusive, so a radius of 8 spans 17 blocks per axis, which is 4913 positions
     * per use.
     */
    private static final int RADIUS = 8;

    public ProspectorsPickItem(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client only returns SUCCESS; the scan, messages, durability and cooldown all happen
        // on the server.
        if (!(context.getLevel() instanceof ServerLevel level)
                || !(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos center = context.getClickedPos();

        // ore block -> [count, nearest squared distance]
        Map<Block, int[]> found = new LinkedHashMap<>();
        // Each position is read only inside its own iteration and is never stored.
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-RADIUS, -RADIUS, -RADIUS), center.offset(RADIUS, RADIUS, RADIUS))) {
            BlockState state = level.getBlockState(pos);
            if (!state.is(ConventionalBlockTags.ORES)) continue;
            // The largest possible squared distance in the cube is 3 × 8 × 8 = 192, so casting to
            // int loses nothing.
            int dist = (int) pos.distSqr(center);
            // Each new ore type starts as {0, Integer.MAX_VALUE}, so the first Math.min always
            // takes the real distance.
            int[] stats = found.computeIfAbsent(state.getBlock(), b -> new int[] {0, Integer.MAX_VALUE});
            stats[0]++;
            stats[1] = Math.min(stats[1], dist);
        }

        if (found.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.fbsupreme.prospect.none")
                    .withStyle(ChatFormatting.GRAY), true);
            level.playSound(null, center, SoundEvents.STONE_HIT, SoundSource.PLAYERS, 1.0F, 0.6F);
        } else {
            List<Map.Entry<Block, int[]>> sorted = new ArrayList<>(found.entrySet());
            // Entries are sorted by nearest squared distance, ascending. List.sort is stable, so
            // ties keep the scan order preserved by the LinkedHashMap.
            sorted.sort((a, b) -> Integer.compare(a.getValue()[1], b.getValue()[1]));
            MutableComponent list = Component.empty();
            for (int i = 0; i < Math.min(3, sorted.size()); i++) {
                Map.Entry<Block, int[]> e = sorted.get(i);
                if (i > 0) list.append(Component.literal(", ").withStyle(ChatFormatting.GRAY));
                // The distance is rounded up to whole metres; for example, a nearest squared
                // distance of 50 gives √50 ≈ 7.07, which becomes 8.
                int meters = Mth.ceil(Math.sqrt(e.getValue()[1]));
                list.append(e.getKey().getName().copy().withStyle(ChatFormatting.GOLD))
                        .append(Component.translatable("message.fbsupreme.prospect.entry",
                                e.getValue()[0], meters).withStyle(ChatFormatting.GRAY));
            }
            // The found list is sent with overlay false, so it goes to chat, while the "none"
            // message above uses the action bar.
            player.sendSystemMessage(Component.translatable(
                    "message.fbsupreme.prospect.found", list).withStyle(ChatFormatting.YELLOW), false);
            level.playSound(null, center, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        ItemStack stack = context.getItemInHand();
        // Durability and cooldown are charged even when no ore was found.
        stack.hurtAndBreak(1, player, context.getHand().asEquipmentSlot());
        player.getCooldowns().addCooldown(stack, 20);
        return InteractionResult.SUCCESS;
    }
}
