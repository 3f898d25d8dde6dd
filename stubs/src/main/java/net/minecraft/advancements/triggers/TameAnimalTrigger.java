// Stand-in for Minecraft's TameAnimalTrigger: advancements are not tracked here, so triggering does nothing.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Animal;

public class TameAnimalTrigger {
    public void trigger(ServerPlayer player, Animal animal) {
    }
}
