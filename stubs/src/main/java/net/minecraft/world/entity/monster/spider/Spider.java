// Stand-in for Minecraft's Spider: plain, a melee hunter of players.
package net.minecraft.world.entity.monster.spider;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Spider extends Monster {
    public Spider(EntityType<? extends Spider> type, Level level) { super(type, level); }

    /**
     * Minecraft spiders climb walls and hunt only in darkness; this one does neither.
     */
    @Override protected void registerGoals() { addPlainHostileGoals(); }
}
