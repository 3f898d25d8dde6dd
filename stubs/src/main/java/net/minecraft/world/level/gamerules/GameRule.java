// Stand-in for Minecraft's GameRule: plain, an id, a category, a default and bounds for integers.
package net.minecraft.world.level.gamerules;

import net.minecraft.resources.Identifier;

public final class GameRule<T> {
    private final Identifier id;
    private final GameRuleCategory category;
    private final T defaultValue;
    private final int min, max;

    public GameRule(Identifier id, GameRuleCategory category, T defaultValue, int min, int max) {
        this.id = id; this.category = category; this.defaultValue = defaultValue; this.min = min; this.max = max;
        GameRules.RULES.put(id.toString(), this);
    }

    public Identifier id() { return id; }
    public GameRuleCategory category() { return category; }
    public T defaultValue() { return defaultValue; }

    @SuppressWarnings("unchecked")
    public T parse(String text) {
        if (defaultValue instanceof Boolean) {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("Not a boolean: " + text);
            return (T) Boolean.valueOf(text);
        }
        int v = Integer.parseInt(text);
        if (v < min || v > max) throw new IllegalArgumentException("Out of range " + min + ".." + max + ": " + v);
        return (T) Integer.valueOf(v);
    }
}
