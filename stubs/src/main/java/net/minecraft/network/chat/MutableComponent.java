// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jspecify.annotations.Nullable;

public class MutableComponent implements Component {
    final @Nullable String text;
    private final @Nullable String key;
    final Object[] args;
    @Nullable String fallback;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public @Nullable String getKey() { return key; }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override public String getContentsString() {
        if (key == null) return text;
        Language lang = Language.getInstance();
        String pattern = fallback != null && !lang.has(key) ? fallback : lang.getOrDefault(key);
        return format(pattern, args);
    }

    // Resolves %s, %1$s and %% the way translations are formatted.
    static String format(String pattern, Object[] args) {
        StringBuilder b = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { b.append(c); continue; }
            char d = pattern.charAt(i + 1);
            if (d == '%') { b.append('%'); i++; continue; }
            int j = i + 1, index;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j < pattern.length() && pattern.charAt(j) == '$' && j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j + 1) == 's') {
                index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                i = j + 1;
            } else if (d == 's') {
                index = next++;
                i++;
            } else { b.append(c); continue; }
            // An index outside the arguments appends nothing. A % followed by anything other than
            // s, %, or digits ending in $s is copied as text. The game instead rejects such a
            // pattern as malformed.
            if (index >= 0 && index < args.length) b.append(args[index] instanceof Component comp ? comp.getString() : String.valueOf(args[index]));
        }
        return b.toString();
    }

    @Override public MutableComponent plainCopy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.fallback = fallback;
        return c;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent withStyle(Style style) { return setStyle(style); }

    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }

    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }

    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(text, m.text) && java.util.Objects.equals(key, m.key)
                && java.util.Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }

    @Override public int hashCode() { return java.util.Objects.hash(text, key, style, siblings); }

    @Override public String toString() { return getString(); }
}
