// Stand-in for Minecraft's Vindicator: plain, a melee hunter of players.
package net.minecraft.world.entity.monster.illager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Vindicator extends Monster {
    public Vindicator(EntityType<? extends Vindicator> type, Level level) { super(type, level); }

    @Override protected void registerGoals() { addPlainHostileGoals(); }
}
