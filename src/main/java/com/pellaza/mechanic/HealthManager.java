/*
 * Sets the player's max-health adjustment from their heart crystal count and the
 * reduced-starting-health game rule. The adjustment is one transient ADD_VALUE modifier under a
 * fixed id. Call apply whenever either input changes; repeated calls are idempotent because the
 * old modifier is removed before the new one is added.
 */
package com.pellaza.mechanic;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Heart Crystals: the ten raisable hearts, reapplied as a transient attribute modifier.
 */
public final class HealthManager {

    public static final int MAX_CRYSTALS = 10;

    /** Max-health points removed while the reduced starting health rule is on. */
    public static final int STARTING_PENALTY = 6;

    private static final Identifier MODIFIER_ID = FBSupreme.id("heart_crystals");

    private HealthManager() {
    }

    public static void apply(ServerPlayer player) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) {
            return;
        }

        int crystals = player.getAttachedOrCreate(ModAttachments.HEART_CRYSTALS);
        boolean reduced = player.level().getGameRules().get(ModGameRules.REDUCED_STARTING_HEALTH);
        // Each crystal adds two points, which is one heart. With 3 crystals and the rule on, the
        // offset is 6 − 6 = 0, so no modifier is added.
        double offset = (crystals * 2.0) - (reduced ? STARTING_PENALTY : 0);

        // Removing the old modifier first keeps repeated calls from stacking.
        maxHealth.removeModifier(MODIFIER_ID);
        if (offset != 0.0) {
            maxHealth.addTransientModifier(new AttributeModifier(MODIFIER_ID, offset, AttributeModifier.Operation.ADD_VALUE));
        }

        // A lowered maximum would otherwise leave current health above it.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }
}
