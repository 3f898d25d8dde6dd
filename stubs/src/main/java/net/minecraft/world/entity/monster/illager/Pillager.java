// Stand-in for Minecraft's Pillager: plain, a melee hunter of players.
package net.minecraft.world.entity.monster.illager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Pillager extends Monster {
    public Pillager(EntityType<? extends Pillager> type, Level level) { super(type, level); }

    /**
     * Minecraft pillagers shoot crossbows; this one closes to melee.
     */
    @Override protected void registerGoals() { addPlainHostileGoals(); }
}
