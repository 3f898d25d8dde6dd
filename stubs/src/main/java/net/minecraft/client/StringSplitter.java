// Stand-in for Minecraft's StringSplitter: word-wraps text by the Font's plain per-character widths.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final Font font;

    public StringSplitter(Font font) {
        this.font = font;
    }

    /**
     * Ignores style and returns unstyled literals; a word wider than maxWidth stays whole on its
     * line, where Minecraft breaks it.
     */
    public List<FormattedText> splitLines(FormattedText text, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ", -1)) {
            String next = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.width(next) > maxWidth) {
                lines.add(Component.literal(line.toString()));
                line.setLength(0);
                line.append(word);
            } else {
                line.setLength(0);
                line.append(next);
            }
        }
        lines.add(Component.literal(line.toString()));
        return lines;
    }
}
