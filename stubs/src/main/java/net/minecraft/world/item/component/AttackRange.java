// Stand-in for Minecraft's AttackRange component: plain data, only what the mod builds.
package net.minecraft.world.item.component;

public record AttackRange(float minReach, float maxReach, float minCreativeReach, float maxCreativeReach,
        float hitboxMargin, float mobFactor) {
}
