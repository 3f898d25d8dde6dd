// Stand-in for Minecraft's DamageType: the data-driven kind of damage (message id, exhaustion, difficulty scaling).
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

public record DamageType(String msgId, String scaling, float exhaustion) {
    public static DamageType fromJson(JsonObject o) {
        // Missing scaling or exhaustion get defaults here; the game's codec requires both.
        return new DamageType(o.get("message_id").getAsString(),
                o.has("scaling") ? o.get("scaling").getAsString() : "when_caused_by_living_non_player",
                o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0.0F);
    }

    // A vanilla damage type given only its path: the message id is the path in camel case.
    public static DamageType vanilla(String path) {
        String msg = switch (path) {
            case "mob_attack", "mob_attack_no_aggro" -> "mob";
            case "player_attack" -> "player";
            default -> {
                StringBuilder b = new StringBuilder();
                for (String part : path.split("_")) b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
                yield b.toString();
            }
        };
        return new DamageType(msg, "when_caused_by_living_non_player", 0.1F);
    }
}
