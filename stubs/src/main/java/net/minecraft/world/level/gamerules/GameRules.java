// Stand-in for Minecraft's GameRules: plain, the values of every registered rule for one server.
package net.minecraft.world.level.gamerules;

import java.util.*;
import net.minecraft.resources.Identifier;

public class GameRules {
    public static final Map<String, GameRule<?>> RULES = new LinkedHashMap<>();
    public static final GameRule<Boolean> MOB_DROPS = vanilla("mob_drops", GameRuleCategory.DROPS, true);
    public static final GameRule<Boolean> MOB_GRIEFING = vanilla("mob_griefing", GameRuleCategory.MOBS, true);
    public static final GameRule<Boolean> BLOCK_DROPS = vanilla("block_drops", GameRuleCategory.DROPS, true);
    public static final GameRule<Boolean> KEEP_INVENTORY = vanilla("keep_inventory", GameRuleCategory.PLAYER, false);
    public static final GameRule<Boolean> SPAWN_MOBS = vanilla("spawn_mobs", GameRuleCategory.SPAWNING, true);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    private static GameRule<Boolean> vanilla(String name, GameRuleCategory category, boolean value) {
        return new GameRule<>(Identifier.withDefaultNamespace(name), category, value, 0, 0);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }

    public <T> void set(GameRule<T> rule, T value) { values.put(rule, value); }

    public static GameRule<?> byName(String name) {
        GameRule<?> r = RULES.get(name);
        return r != null ? r : RULES.get(Identifier.parse(name).toString());
    }
}
