// Stand-in for Minecraft's CompoundTag: a plain map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    public Optional<Integer> getInt(String key) { return values.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty(); }

    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }

    public void putLong(String key, long value) { values.put(key, value); }

    public long getLongOr(String key, long fallback) { return values.get(key) instanceof Long l ? l : fallback; }

    public void putString(String key, String value) { values.put(key, value); }

    public String getStringOr(String key, String fallback) { return values.get(key) instanceof String s ? s : fallback; }

    public boolean contains(String key) { return values.containsKey(key); }

    public Set<String> keySet() { return values.keySet(); }

    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        t.values.putAll(values);
        return t;
    }

    @Override public String toString() { return values.toString(); }
}
