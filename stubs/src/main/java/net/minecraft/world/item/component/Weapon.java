// Stand-in for Minecraft's Weapon component: plain; the stack wears by itemDamagePerAttack on each hit.
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack, float disableBlockingForSeconds) {
    public Weapon(int itemDamagePerAttack) {
        this(itemDamagePerAttack, 0.0F);
    }
}
