package com.pellaza.registry;

import com.pellaza.FBSupreme;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

/**
 * The mod's gamerules. All boolean rules are on by default.
 */
public final class ModGameRules {
    /** Whether blood moons occur. */
    public static final GameRule<Boolean> BLOOD_MOONS = bool("blood_moons", GameRuleCategory.SPAWNING, true);
    /** Whether mobs can be Elites. */
    public static final GameRule<Boolean> ELITE_MOBS = bool("elite_mobs", GameRuleCategory.MOBS, true);
    /** Whether mobs scale with threat. */
    public static final GameRule<Boolean> THREAT_SCALING = bool("threat_scaling", GameRuleCategory.MOBS, true);
    /** The highest threat level (0 to 20, default 10). */
    public static final GameRule<Integer> MAX_THREAT = GameRuleBuilder.forInteger(10)
            .range(0, 20).category(GameRuleCategory.MOBS)
            .buildAndRegister(FBSupreme.id("max_threat"));
    /** Whether mobs get danger tiers. */
    public static final GameRule<Boolean> DANGER_TIERS = bool("danger_tiers", GameRuleCategory.MOBS, true);
    /** Whether the empowered dragon is enabled. */
    public static final GameRule<Boolean> EMPOWERED_DRAGON = bool("empowered_dragon", GameRuleCategory.MOBS, true);
    /** Whether nights are deadly. */
    public static final GameRule<Boolean> DEADLY_NIGHTS = bool("deadly_nights", GameRuleCategory.SPAWNING, true);

    /** Whether gear rolls a quality. */
    public static final GameRule<Boolean> GEAR_QUALITY = bool("gear_quality", GameRuleCategory.DROPS, true);

    /** Whether temperature is in effect. */
    public static final GameRule<Boolean> TEMPERATURE = bool("temperature", GameRuleCategory.PLAYER, true);

    /** Whether fear of darkness is in effect. */
    public static final GameRule<Boolean> FEAR_OF_DARKNESS = bool("fear_of_darkness", GameRuleCategory.PLAYER, true);

    /** Whether harsh regeneration is in effect. */
    public static final GameRule<Boolean> HARSH_REGENERATION = bool("harsh_regeneration", GameRuleCategory.PLAYER, true);

    /** Whether new players start with reduced health. */
    public static final GameRule<Boolean> REDUCED_STARTING_HEALTH = bool("reduced_starting_health", GameRuleCategory.PLAYER, true);

    /** Whether blight spreads. */
    public static final GameRule<Boolean> BLIGHT_SPREADS = bool("blight_spreads", GameRuleCategory.UPDATES, true);

    /** Whether mounts have stamina. */
    public static final GameRule<Boolean> MOUNT_STAMINA = bool("mount_stamina", GameRuleCategory.MOBS, true);

    /** Days an egg takes to hatch (1 to 30, default 3). */
    public static final GameRule<Integer> HATCHING_DAYS = GameRuleBuilder.forInteger(3)
            .range(1, 30).category(GameRuleCategory.MOBS)
            .buildAndRegister(FBSupreme.id("hatching_days"));

    /** Whether players are given the codex. */
    public static final GameRule<Boolean> GIVE_CODEX = bool("give_codex", GameRuleCategory.PLAYER, true);

    /**
     * Static holder only; init() loads the class.
     */
    private ModGameRules() {
    }

    /**
     * Every boolean rule is registered through here under the mod's namespace with its given
     * category. Renaming a rule breaks any existing world setting stored under the old name.
     */
    private static GameRule<Boolean> bool(String name, GameRuleCategory category, boolean defaultValue) {
        return GameRuleBuilder.forBoolean(defaultValue)
                .category(category)
                .buildAndRegister(FBSupreme.id(name));
    }

    /** Forces this class to load and its gamerules to register. */
    public static void init() {
    }
}
