// Stand-in for Minecraft's Component: chat text (literal or translated), styled, with siblings; getString() resolves translations.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    // This component's own text, translated and formatted, without siblings.
    String getContentsString();

    @Override default String getString() {
        StringBuilder b = new StringBuilder(getContentsString());
        for (Component c : getSiblings()) b.append(c.getString());
        return b.toString();
    }

    default MutableComponent copy() {
        MutableComponent c = plainCopy().setStyle(getStyle());
        for (Component s : getSiblings()) c.append(s.copy());
        return c;
    }

    MutableComponent plainCopy();

    static MutableComponent empty() { return literal(""); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
