// Stand-in for Minecraft's MoveControl: plain, walks the mob in a straight line toward the wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl<T extends Mob> {
    protected final T mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(T mob) { this.mob = mob; }

    public boolean hasWanted() { return operation == Operation.MOVE_TO; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    /** Called by Mob every server tick, after the goals and the navigation: faces the point and walks at it. */
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
            if (dx * dx + dz * dz > 2.5E-7) {
                // Yaw snaps here; Minecraft turns at most 90 degrees a tick and jumps up ledges.
                mob.setYRot((float) (Mth.atan2(dz, dx) * (180F / Math.PI)) - 90F);
                float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
                mob.setSpeed(speed);
                mob.zza = speed;
                return;
            }
        }
        mob.zza = 0.0F;
    }

    public enum Operation { WAIT, MOVE_TO }
}
