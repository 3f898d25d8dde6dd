// Stand-in for Minecraft's CriteriaTriggers: the advancement triggers the mod fires.
package net.minecraft.advancements.triggers;

public final class CriteriaTriggers {
    public static final TameAnimalTrigger TAME_ANIMAL = new TameAnimalTrigger();

    private CriteriaTriggers() {
    }
}
