// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier that ticks down.
package net.minecraft.world.effect;

import com.google.gson.JsonObject;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) { this(effect, 0, 0); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }

    public Holder<MobEffect> getEffect() { return effect; }

    public boolean is(Holder<MobEffect> other) { return effect == other || effect.value() == other.value(); }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

    // Merges a re-applied effect: a higher amplifier wins, an equal one keeps the longer duration.
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // No hidden effect here: a stronger but shorter effect replaces this one outright, and a
        // longer weaker one is dropped, where Minecraft keeps them to resume when the stronger one
        // ends.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && !isInfiniteDuration() && (other.isInfiniteDuration() || other.duration > duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    public int tickDownDuration() {
        if (!isInfiniteDuration() && duration > 0) duration--;
        return duration;
    }

    public void onEffectStarted(LivingEntity entity) { effect.value().onEffectStarted(entity, amplifier); }

    // One server tick: applies the effect when its rule says so, counts down; false when it has ended.
    public boolean tickServer(ServerLevel level, LivingEntity entity) {
        if (duration == 0) return false;
        if (effect.value().shouldApplyEffectTickThisTick(isInfiniteDuration() ? entity.tickCount : duration, amplifier)
                && !effect.value().applyEffectTick(level, entity, amplifier)) return false;
        return tickDownDuration() != 0;
    }

    // Saved with the entity that holds it; an effect whose id is no longer registered is not read back.
    public JsonObject save() {
        JsonObject json = new JsonObject();
        json.addProperty("id", effect.getRegisteredName());
        json.addProperty("duration", duration);
        json.addProperty("amplifier", amplifier);
        json.addProperty("ambient", ambient);
        json.addProperty("show_particles", visible);
        json.addProperty("show_icon", showIcon);
        return json;
    }

    public static Optional<MobEffectInstance> load(JsonObject json) {
        // Every field must be present here, or json.get gives null and this throws; Minecraft's
        // codec defaults the optional fields instead.
        return BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(json.get("id").getAsString())).map(e -> new MobEffectInstance(e,
                json.get("duration").getAsInt(), json.get("amplifier").getAsInt(), json.get("ambient").getAsBoolean(),
                json.get("show_particles").getAsBoolean(), json.get("show_icon").getAsBoolean()));
    }

    @Override public String toString() { return effect.getRegisteredName() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
