// Stand-in for Minecraft's Sensing: plain, asks the mob for line of sight.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    /**
     * Not cached per tick, unlike Minecraft.
     */
    public boolean hasLineOfSight(Entity entity) { return mob.hasLineOfSight(entity); }
}
