/*
 * Points the player at the nearest structure in the seeker_targets structure tag. On the server,
 * use asks the chunk generator for the nearest matching structure within a 48-chunk search radius.
 * If that structure lies less than 48 blocks away horizontally, it counts as reached: the player
 * is told, and the search runs again over the tag without that structure type. The remaining
 * result is reported with an eight-way bearing, a whole-block distance and the DangerTier at that
 * spot, and ten particles trace the direction. Every server use then plays a sound, costs one
 * durability and starts a 100-tick cooldown.
 */
package com.pellaza.item;

import com.pellaza.FBSupreme;
import com.pellaza.mechanic.DangerTier;
import com.mojang.datafixers.util.Pair;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

/** The Seeker's Compass: points at the nearest interesting structure within
 *  range, reports its direction and distance, and draws a trail of particles
 *  towards it. */
public class SeekersCompassItem extends Item {
    /**
     * If this tag is absent from the structure registry, the lookup in use is empty and the player
     * is told nothing was found.
     */
    public static final TagKey<Structure> TARGETS =
            TagKey.create(Registries.STRUCTURE, FBSupreme.id("seeker_targets"));

    /**
     * The directions run clockwise from north, so index × 45° matches the bearing in use, where 0°
     * is −Z (north) and 90° is +X (east).
     */
    private static final String[] DIRECTIONS = {
            "north", "north_east", "east", "south_east",
            "south", "south_west", "west", "north_west"
    };

    public SeekersCompassItem(Item.Properties props) {
        super(props);
    }

    /**
     * Measures from the player to the centre of the block column, ignoring height.
     */
    private static double horizontalDistance(Player player, BlockPos pos) {
        double dx = pos.getX() + 0.5 - player.getX();
        double dz = pos.getZ() + 0.5 - player.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static Component structureName(Holder<Structure> structure) {
        // A holder without a registry key falls back to the mod's "unknown" id. The translation
        // key is built as structure.<namespace>.<path>.
        Identifier id = structure.unwrapKey().map(ResourceKey::identifier).orElse(FBSupreme.id("unknown"));
        return Component.translatable("structure." + id.getNamespace() + "." + id.getPath())
                .withStyle(ChatFormatting.GOLD);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only returns SUCCESS; searching, messages, durability and cooldown are all
        // server-side.
        if (!(level instanceof ServerLevel sl)) return InteractionResult.SUCCESS;

        Optional<HolderSet.Named<Structure>> targets =
                sl.registryAccess().lookupOrThrow(Registries.STRUCTURE).get(TARGETS);
        Pair<BlockPos, Holder<Structure>> found = targets.isEmpty() ? null
                : sl.getChunkSource().getGenerator()
                .findNearestMapStructure(sl, targets.get(), player.blockPosition(), 48, false);

        // Effectively at one: report it, then swing onwards for the next one.
        if (found != null && horizontalDistance(player, found.getFirst()) < 48) {
            // A first result closer than 48 blocks counts as already reached, and here holds its
            // structure type.
            Holder<Structure> here = found.getSecond();
            player.sendSystemMessage(Component.translatable("message.fbsupreme.seeker.here",
                    structureName(here)).withStyle(ChatFormatting.GRAY));
            // Only that one structure type is removed, so no other instance of it is reported
            // during this use. A tag with a single entry leaves nothing to search. The second
            // result is not re-checked for closeness.
            HolderSet<Structure> others = HolderSet.direct(targets.get().stream()
                    .filter(h -> !h.equals(here)).toList());
            found = sl.getChunkSource().getGenerator()
                    .findNearestMapStructure(sl, others, player.blockPosition(), 48, false);
        }

        if (found == null) {
            player.sendSystemMessage(Component.translatable("message.fbsupreme.seeker.none")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            BlockPos target = found.getFirst();
            double dx = target.getX() + 0.5 - player.getX();
            double dz = target.getZ() + 0.5 - player.getZ();
            // Worked example: dx = 100 and dz = −100 give a distance of floor(141.4) = 141 and
            // atan2(100, 100) = 45°, which divides to 1, so the direction is north_east. Likewise
            // dx = −100 and dz = 0 give −90°, which divides to −2, and floorMod(−2, 8) = 6, so the
            // direction is west.
            int distance = Mth.floor(Math.sqrt(dx * dx + dz * dz));
            // dx/dz measured from the player give the bearing; round to the
            // nearest of the eight sides.
            int index = Math.floorMod(Math.round((float) (Math.toDegrees(Math.atan2(dx, -dz)) / 45.0)), 8);

            Component name = structureName(found.getSecond());
            Component direction = Component.translatable("direction.fbsupreme." + DIRECTIONS[index]);
            player.sendSystemMessage(Component.translatable("message.fbsupreme.seeker.found", name, direction, distance)
                    .withStyle(ChatFormatting.AQUA));
            // The danger tier is sampled at the target's X and Z but at sea level, not at the
            // structure's own height.
            int tier = DangerTier.at(sl, target.atY(sl.getSeaLevel()));
            player.sendSystemMessage(Component.translatable("message.fbsupreme.seeker.tier", DangerTier.describe(tier), DangerTier.label(tier))
                    .withStyle(ChatFormatting.GRAY));

            // Clamping len to at least 1 avoids dividing by zero when the target lies on the
            // player's column. The particles are placed 0.8 to 8 blocks out, in 0.8-block steps,
            // 0.3 below eye level.
            double len = Math.max(1, Math.sqrt(dx * dx + dz * dz));
            for (int i = 1; i <= 10; i++) {
                sl.sendParticles(ParticleTypes.END_ROD, player.getX() + dx / len * i * 0.8,
                        player.getEyeY() - 0.3, player.getZ() + dz / len * i * 0.8, 1, 0, 0, 0, 0);
            }
        }

        sl.playSound(null, player.blockPosition(), SoundEvents.LODESTONE_COMPASS_LOCK, SoundSource.PLAYERS, 1.0F, 1.0F);
        // Durability and cooldown are charged even when nothing was found.
        stack.hurtAndBreak(1, player, hand.asEquipmentSlot());
        player.getCooldowns().addCooldown(stack, 100);
        return InteractionResult.SUCCESS;
    }
}
