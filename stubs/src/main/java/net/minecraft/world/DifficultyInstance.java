// Stand-in for Minecraft's DifficultyInstance: plain, only what the mod calls.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long dayTime, long chunkTime, float moon) {
        this.base = base;
        // Ignores chunkTime and moon; Minecraft adds inhabited-time and moon bonuses here.
        float f = base == Difficulty.PEACEFUL ? 0 : 0.75F + Math.min(Math.max((dayTime - 72000F) / 1440000F, 0), 1) * 0.25F;
        this.effective = base.getId() * f;
    }

    public Difficulty getDifficulty() { return base; }
    public float getEffectiveDifficulty() { return effective; }
    public float getSpecialMultiplier() { return effective < 2 ? 0 : effective > 4 ? 1 : (effective - 2) / 2; }
}
