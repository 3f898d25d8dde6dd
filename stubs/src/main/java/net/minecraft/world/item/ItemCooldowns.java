// Stand-in for Minecraft's ItemCooldowns: plain; cooldowns by item id, counted down by tick().
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ItemCooldowns {
    private final Map<Identifier, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    /**
     * Always the item's registry id in this stub; Minecraft uses the cooldown group of the stack's
     * use_cooldown component first when the stack has one.
     */
    public Identifier getCooldownGroup(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0F) > 0.0F;
    }

    public float getCooldownPercent(ItemStack stack, float partialTick) {
        int[] c = cooldowns.get(getCooldownGroup(stack));
        if (c == null) return 0.0F;
        return Math.max(0.0F, (c[1] - (tickCount + partialTick)) / (c[1] - c[0]));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }

    public void addCooldown(ItemStack stack, int ticks) {
        addCooldown(getCooldownGroup(stack), ticks);
    }

    public void addCooldown(Identifier group, int ticks) {
        if (ticks > 0) cooldowns.put(group, new int[] {tickCount, tickCount + ticks});
        else cooldowns.remove(group);
    }
}
