package com.pellaza.item;

import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.mechanic.GearEffects;
import com.pellaza.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A staff: right-click casts its spell, at one durability and a cooldown per cast. */
public class StaffItem extends Item {
    /** The spells, with their base cooldown in ticks. */
    public enum Spell {
        /**
         * Ticks at 20 a second, so EMBER waits one second and VOID two, before gear adjusts them.
         */
        EMBER(20), FROST(25), VOID(40), SANGUINE(30);

        private final int cooldown;

        Spell(int cooldown) {
            this.cooldown = cooldown;
        }
    }

    private final Spell spell;

    public StaffItem(Spell spell, Item.Properties props) {
        super(props);
        this.spell = spell;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel server) {
            Projectile bolt;
            if (spell == Spell.EMBER) {
                // The ember spell is a plain small fireball, started one block ahead of the caster
                // as the Forgemaster's slag spray is.
                Vec3 look = player.getLookAngle();
                bolt = new SmallFireball(server, player, look);
                // Only the look's horizontal part moves the start, so a cast aimed straight up or
                // down starts at eye height over the caster.
                bolt.setPos(player.getX() + look.x, player.getEyeY() - 0.1, player.getZ() + look.z);
            } else {
                // EMBER is handled above, so every spell that is not FROST or VOID lands on the
                // sanguine bolt.
                bolt = new MagicProjectile(spell == Spell.FROST ? ModEntities.FROST_BOLT
                        : spell == Spell.VOID ? ModEntities.VOID_ORB : ModEntities.SANGUINE_BOLT, player, server);
                // Speed 1.6 with an inaccuracy of 0.5.
                bolt.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.6F, 0.5F);
            }
            // Both kinds of bolt join the world here. Neither is spawned by its constructor.
            server.addFreshEntity(bolt);
            player.awardStat(Stats.ITEM_USED.get(this));
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                spell == Spell.EMBER ? SoundEvents.BLAZE_SHOOT : SoundEvents.EVOKER_CAST_SPELL,
                SoundSource.PLAYERS, 0.8F, 1.2F);
        // The cooldown goes on before the durability cost, which may break the staff.
        player.getCooldowns().addCooldown(stack, GearEffects.staffCooldown(player, spell.cooldown));
        // The hand's own slot, so a staff used in the off hand wears that hand's item.
        stack.hurtAndBreak(1, player, hand.asEquipmentSlot());
        return InteractionResult.SUCCESS;
    }
}
