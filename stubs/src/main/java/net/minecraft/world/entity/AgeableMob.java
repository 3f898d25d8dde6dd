// Stand-in for Minecraft's AgeableMob: an age that counts up from negative (baby) to adult.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

/**
 * Age counts up from negative (baby) to zero, and counts down from positive, in aiStep. Unlike the
 * game, ageUp ignores its forced flag and keeps no forced age.
 */
public abstract class AgeableMob extends PathfinderMob {
    public static final int BABY_START_AGE = -24000;
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public abstract @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    public int getAge() { return age; }
    public void setAge(int age) {
        boolean wasBaby = isBaby();
        this.age = age;
        if (wasBaby != isBaby()) { ageBoundaryReached(); refreshDimensions(); }
    }
    protected void ageBoundaryReached() { }
    @Override public boolean isBaby() { return age < 0; }
    public void setBaby(boolean baby) { setAge(baby ? BABY_START_AGE : 0); }
    public boolean canAgeUp() { return true; }
    public void ageUp(int seconds, boolean forced) {
        int a = age;
        a += seconds * 20;
        if (a > 0) a = 0;
        setAge(a);
    }
    public void ageUp(int seconds) { ageUp(seconds, false); }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide() && isAlive()) {
            if (age < 0 && canAgeUp()) setAge(age + 1);
            else if (age > 0) setAge(age - 1);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("Age", age);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        setAge(in.getIntOr("Age", 0));
    }
}
