// Stand-in for Minecraft's BossEvent: plain, only what the mod calls.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    protected Component name;
    protected float progress = 1;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen, playBossMusic;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id; this.name = name; this.color = color; this.overlay = overlay;
    }

    public UUID getId() { return id; }
    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public BossBarColor getColor() { return color; }
    public BossBarOverlay getOverlay() { return overlay; }
    public boolean shouldDarkenScreen() { return darkenScreen; }
    public boolean shouldPlayBossMusic() { return playBossMusic; }
    public BossEvent setDarkenScreen(boolean v) { darkenScreen = v; return this; }
    public BossEvent setPlayBossMusic(boolean v) { playBossMusic = v; return this; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
