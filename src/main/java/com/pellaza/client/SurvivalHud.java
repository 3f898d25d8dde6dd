/*
 * Draws up to three stacked survival gauges right of the hotbar: danger tier, temperature and
 * fear. Each comes from an attachment on the local player. render skips creative and spectator
 * players and stops if no SurvivalData is attached. Rows are laid out bottom-up: each drawn row
 * moves y upward so the next one stacks above it, and hidden rows take no space.
 */
package com.pellaza.client;

import com.pellaza.mechanic.DangerTier;
import com.pellaza.mechanic.SurvivalData;
import com.pellaza.registry.ModAttachments;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** FBSurvival gauges — a stack right of the hotbar: a five-notch danger-tier pip,
 *  a temperature bar, and a fear bar.
 *  Each row appears only when its value is worth showing. */
public final class SurvivalHud {
    private static final int WIDTH = 50;
    /**
     * Holds one color per tier, indexed by tier - 1. The array length of five also sets the pip
     * count and the highest tier drawn.
     */
    private static final int[] TIER_COLORS = {
            0xFF5FCF5F, 0xFFE8D040, 0xFFF09030, 0xFFE04030, 0xFFB040E0};

    private SurvivalHud() {}

    public static void render(GuiGraphicsExtractor gfx, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || player.isCreative() || player.isSpectator()) return;
        SurvivalData data = player.getAttached(ModAttachments.SURVIVAL);
        if (data == null) return;

        int x = gfx.guiWidth() / 2 + 96;
        int y = gfx.guiHeight() - 20;

        // Danger tier — shown only for tiers 1..5.
        Integer tier = player.getAttached(ModAttachments.DANGER_TIER);
        if (tier != null && tier >= DangerTier.MIN && tier <= TIER_COLORS.length) {
            int c = TIER_COLORS[tier - 1];
            for (int i = 0; i < TIER_COLORS.length; i++) {
                int px = x + i * 8;
                gfx.fill(px, y - 1, px + 6, y + 5, 0xAA000000);
                // Pips sit 8 pixels apart, and the first tier pips are filled. For example, tier 3
                // fills pips 0 to 2 and leaves two empty frames.
                if (i < tier) gfx.fill(px + 1, y, px + 5, y + 4, c);
            }
            gfx.text(mc.font, Component.translatable("tier.fbsupreme." + tier),
                    x, y - 11, c, true);
            y -= 18;
        }

        // Temperature — a center bar whose fill grows toward the extreme; shown off-center only.
        int temp = data.temperature();
        if (Math.abs(temp) > 4) {
            int c = temp < 0 ? 0xFF4FB8E8 : 0xFFF07A1E;
            gfx.fill(x, y, x + WIDTH, y + 4, 0xAA000000);
            int mid = x + WIDTH / 2;
            // The half-bar maps |temp| over 0..100 to 0..25 pixels from the center. For example,
            // -60 gives round(0.6 * 25) = 15 pixels leftward in blue.
            int len = Math.round(Math.abs(temp) / 100f * (WIDTH / 2));
            if (temp < 0) gfx.fill(mid - len, y + 1, mid, y + 3, c);
            else gfx.fill(mid, y + 1, mid + len, y + 3, c);
            gfx.fill(mid, y - 1, mid + 1, y + 5, 0xFFFFFFFF);
            // Thresholds are at ±50: -50 and below reads freezing, other negatives read cold, 50
            // and above reads overheating, and other positives read hot.
            String key = temp <= -50 ? "hud.fbsupreme.freezing"
                    : temp < 0 ? "hud.fbsupreme.cold"
                    : temp >= 50 ? "hud.fbsupreme.overheating" : "hud.fbsupreme.hot";
            gfx.text(mc.font, Component.translatable(key), x, y - 9, c, true);
            y -= 16;
        }

        // Fear — only while it is above the noise floor.
        int fear = data.fear();
        // Fear maps 0..100 over 48 pixels, so 50 fills 24. At 80 or more, both the bar color and
        // the label key change.
        if (fear > 4) {
            gfx.fill(x, y, x + WIDTH, y + 4, 0xAA000000);
            gfx.fill(x + 1, y + 1, x + 1 + Math.round(fear / 100f * (WIDTH - 2)), y + 3,
                    fear >= 80 ? 0xFFB040FF : 0xFF7A4AA8);
            gfx.text(mc.font, Component.translatable(fear >= 80
                            ? "hud.fbsupreme.terrified" : "hud.fbsupreme.fear"),
                    x, y - 9, 0xFFB98AE0, true);
        }
    }
}
