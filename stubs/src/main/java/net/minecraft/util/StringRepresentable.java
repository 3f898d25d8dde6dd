// Stand-in for Minecraft's StringRepresentable: an enum with a serialized name, and its codec.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.xmap(name -> {
            for (E e : all) if (e.getSerializedName().equals(name)) return e;
            // This throws here; the game's codec returns a decode error.
            throw new IllegalArgumentException("Unknown value: " + name);
        }, StringRepresentable::getSerializedName);
    }
}
