// Stand-in for Minecraft's EnderDragonPhase: plain, the dragon phases the host uses.
package net.minecraft.world.entity.boss.enderdragon.phases;

public final class EnderDragonPhase {
    public static final EnderDragonPhase HOLDING_PATTERN = new EnderDragonPhase("HoldingPattern");
    public static final EnderDragonPhase DYING = new EnderDragonPhase("Dying");

    private final String name;

    private EnderDragonPhase(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
