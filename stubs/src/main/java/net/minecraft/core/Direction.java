// Stand-in for Minecraft's Direction: the six block faces with axis, plane and steps.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;
import org.jspecify.annotations.Nullable;

public enum Direction implements StringRepresentable {
    DOWN("down", 0, -1, 0, Axis.Y),
    UP("up", 0, 1, 0, Axis.Y),
    NORTH("north", 0, 0, -1, Axis.Z),
    SOUTH("south", 0, 0, 1, Axis.Z),
    WEST("west", -1, 0, 0, Axis.X),
    EAST("east", 1, 0, 0, Axis.X);

    private final String name;
    private final int stepX, stepY, stepZ;
    private final Axis axis;

    Direction(String name, int x, int y, int z, Axis axis) {
        this.name = name;
        this.stepX = x;
        this.stepY = y;
        this.stepZ = z;
        this.axis = axis;
    }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    public Axis getAxis() { return axis; }

    public String getName() { return name; }

    @Override public String getSerializedName() { return name; }

    // Yaw 0 faces south, 90 west, 180 north, 270 east.
    public static Direction fromYRot(double yRot) {
        return switch ((int) Math.floor(yRot / 90.0 + 0.5) & 3) { case 0 -> SOUTH; case 1 -> WEST; case 2 -> NORTH; default -> EAST; };
    }

    public Direction getOpposite() { return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; }; }

    public static Direction getApproximateNearest(double x, double y, double z) {
        Direction best = NORTH;
        // For a zero vector this returns DOWN, the first face declared, because the bound starts
        // below zero; the game starts from a tiny positive bound and gives NORTH.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        public double choose(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }

        @Override public String getSerializedName() { return name; }

        @Override public boolean test(@Nullable Direction d) { return d != null && d.getAxis() == this; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }

        @Override public boolean test(@Nullable Direction d) { return d != null && faces.contains(d); }
    }
}
