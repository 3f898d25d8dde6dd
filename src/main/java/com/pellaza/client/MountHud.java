/*
 * Draws a stamina gauge for the local player's mount. render returns early unless the player
 * exists, is not spectating and is riding a RideableMount. It then reads the mount's stamina
 * fraction and winded state to size the bar, pick its color and choose its label.
 */
package com.pellaza.client;

import com.pellaza.entity.mount.RideableMount;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** Stamina bar + WINDED warning left of the hotbar while riding a mount. */
public final class MountHud {
    private static final int WIDTH = 50;

    private MountHud() {}

    public static void render(GuiGraphicsExtractor gfx, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || player.isSpectator()
                || !(player.getVehicle() instanceof RideableMount mount)) return;

        // The bar starts 174 pixels left of screen center and sits 14 pixels above the bottom
        // edge.
        int x = gfx.guiWidth() / 2 - 174;
        int y = gfx.guiHeight() - 14;
        float f = mount.staminaFraction();
        // Winded = red warning; otherwise green, turning orange when nearly spent.
        boolean winded = mount.isWinded();
        int color = winded ? 0xFFE04030 : f < 0.25f ? 0xFFF09030 : 0xFF6FCF4F;

        gfx.fill(x, y, x + WIDTH, y + 5, 0xAA000000);
        // The fill spans up to WIDTH - 2 pixels inside a 1-pixel frame. For example, a fraction of
        // 0.5 fills round(0.5 * 48) = 24 pixels. The code expects the fraction to be in 0..1.
        gfx.fill(x + 1, y + 1, x + 1 + Math.round(f * (WIDTH - 2)), y + 4, color);
        gfx.text(mc.font, Component.translatable(winded ? "hud.fbsupreme.winded"
                : "hud.fbsupreme.stamina"), x, y - 10, color, true);
    }
}
