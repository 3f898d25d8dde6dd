/*
 * Turns a right-click into a thrown bomb. In a server level it spawns a BombProjectile of the
 * supplied entity type along the player's view and counts the use. On either side it then plays a
 * throw sound, takes one item from the stack and reports success.
 */
package com.pellaza.item;

import com.pellaza.entity.projectile.BombProjectile;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Blast bomb, frost bomb, mining charge, lumite flare: right-click to throw. */
public class BombItem extends Item {
    /**
     * Read at use, not in the constructor: items register before the entity types exist.
     */
    private final Supplier<? extends EntityType<? extends BombProjectile>> type;

    public BombItem(Supplier<? extends EntityType<? extends BombProjectile>> type, Item.Properties props) {
        super(props);
        this.type = type;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel server) {
            // The type supplier is resolved only here, at each throw. The shot follows the
            // player's pitch and yaw at speed 1.1 with spread 1.0.
            Projectile.spawnProjectile(new BombProjectile(type.get(), player, server, stack), server, stack,
                    bomb -> bomb.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.1F, 1.0F));
            player.awardStat(Stats.ITEM_USED.get(this));
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW,
                SoundSource.PLAYERS, 0.6F, 0.5F);
        // Runs on client and server alike, after the stack has already been handed to the
        // projectile above.
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
