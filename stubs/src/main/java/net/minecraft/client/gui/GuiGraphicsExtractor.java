// Stand-in for Minecraft's GuiGraphicsExtractor: records every fill and text drawn instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final int width, height;
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.getString(), x, y, color, shadow));
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Text(String text, int x, int y, int color, boolean shadow) {}
}
