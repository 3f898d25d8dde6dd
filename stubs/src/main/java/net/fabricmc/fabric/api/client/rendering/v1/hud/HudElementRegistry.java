// Stand-in for Fabric API's HudElementRegistry: plain, keeps the HUD elements in the order the client draws them.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private HudElementRegistry() {
    }

    public static final List<Entry> ELEMENTS = new ArrayList<>();

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) { ELEMENTS.add(new Entry(after, id, element)); }

    public record Entry(Identifier after, Identifier id, HudElement element) {
    }
}
