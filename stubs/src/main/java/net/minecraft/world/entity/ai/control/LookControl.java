// Stand-in for Minecraft's LookControl: plain, turns the head toward the point to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    /**
     * Ignores maxYaw and maxPitch, which in the game cap the degrees turned per tick; here the
     * head snaps.
     */
    public void setLookAt(Entity entity, float maxYaw, float maxPitch) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ()); }

    public void setLookAt(double x, double y, double z) { wantedX = x; wantedY = y; wantedZ = z; lookAtCooldown = 2; }

    /** Called by Mob every server tick. */
    public void tick() {
        if (lookAtCooldown <= 0) { mob.yHeadRot = mob.yBodyRot; return; }
        lookAtCooldown--;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            mob.yHeadRot = (float) (Mth.atan2(dz, dx) * (180F / Math.PI)) - 90F;
            mob.setXRot((float) -(Mth.atan2(dy, h) * (180F / Math.PI)));
        }
    }
}
