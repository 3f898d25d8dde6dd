/*
 * Throws a knife or a javelin, chosen by a flag set at construction. The flag selects the speed
 * and cooldown from RangedWeapons, as well as the throw sound and pitch. Only the server spawns
 * the ThrownWeapon projectile, carrying a one-item copy of the held stack. The sound, the cooldown
 * and consuming one item run on both sides.
 */
package com.pellaza.item;

import com.pellaza.entity.projectile.ThrownWeapon;
import com.pellaza.mechanic.RangedWeapons;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Throwing knife / javelin: right-click to throw. */
public class ThrowingWeaponItem extends Item {
    /**
     * Fixed for the life of the item; it selects speed, sound, pitch and cooldown in use.
     */
    private final boolean javelin;

    public ThrowingWeaponItem(boolean javelin, Item.Properties props) {
        super(props);
        this.javelin = javelin;
    }

    public boolean isJavelin() {
        return javelin;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The javelin flies slower (1.9) than the knife (2.3); the final 1.0 in the shot is the
        // inaccuracy.
        float speed = javelin ? RangedWeapons.JAVELIN_SPEED : RangedWeapons.KNIFE_SPEED;

        if (level instanceof ServerLevel server) {
            // The copy is taken before stack.consume runs further down. If the order were
            // reversed, consuming the last item would leave an empty stack to copy.
            ItemStack thrown = stack.copyWithCount(1);
            // The throw direction comes from the player's current pitch and yaw.
            Projectile.spawnProjectile(new ThrownWeapon(server, player, thrown),
                    server, thrown,
                    weapon -> weapon.shootFromRotation(player, player.getXRot(), player.getYRot(),
                            0.0F, speed, 1.0F));
            player.awardStat(Stats.ITEM_USED.get(this));
        }

        // Passing null as the player makes the sound play for everyone nearby.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                javelin ? SoundEvents.TRIDENT_THROW.value() : SoundEvents.SNOWBALL_THROW,
                SoundSource.PLAYERS, 0.8F, javelin ? 0.9F : 1.5F);

        // The cooldown is set on the stack before it is consumed.
        player.getCooldowns().addCooldown(stack, javelin ? RangedWeapons.JAVELIN_COOLDOWN : RangedWeapons.KNIFE_COOLDOWN);
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
