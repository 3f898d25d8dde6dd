// Stand-in for Minecraft's GameEvent: plain, only the constants named; nothing listens.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> EAT = Holder.direct(new GameEvent(16));
}
