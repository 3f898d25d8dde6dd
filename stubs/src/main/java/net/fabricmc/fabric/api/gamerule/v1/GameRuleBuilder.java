// Stand-in for Fabric API's GameRuleBuilder: plain, builds a GameRule (which registers itself into GameRules).
package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

public final class GameRuleBuilder<T> {
    private final T defaultValue;
    private GameRuleCategory category = GameRuleCategory.MISC;
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    private GameRuleBuilder(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static GameRuleBuilder<Integer> forInteger(int defaultValue) { return new GameRuleBuilder<>(defaultValue); }

    public static GameRuleBuilder<Boolean> forBoolean(boolean defaultValue) { return new GameRuleBuilder<>(defaultValue); }

    public GameRuleBuilder<T> range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public GameRuleBuilder<T> category(GameRuleCategory category) {
        this.category = category;
        return this;
    }

    public GameRule<T> buildAndRegister(Identifier id) { return new GameRule<>(id, category, defaultValue, min, max); }
}
