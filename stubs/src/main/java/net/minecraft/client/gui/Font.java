// Stand-in for Minecraft's Font: plain per-character widths (no glyphs), and its line splitter.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;

public class Font {
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(this);

    public int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            w += "!',.:;i|".indexOf(c) >= 0 ? 2 : c == 'l' ? 3 : " It[]".indexOf(c) >= 0 ? 4 : "fk<>\"(){}*".indexOf(c) >= 0 ? 5 : 6;
        }
        return w;
    }

    public StringSplitter getSplitter() {
        return splitter;
    }
}
