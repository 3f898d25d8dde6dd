package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.pellaza.mechanic.BoundMount;
import com.pellaza.mechanic.GearQuality;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The data components (custom item data) the mod defines. Both persist and sync to the client.
 */
public final class ModComponents {

    /** A piece of gear's quality tier. */
    public static final DataComponentType<GearQuality.Level> QUALITY = register("quality",
            DataComponentType.<GearQuality.Level>builder()
                    .persistent(GearQuality.Level.CODEC)
                    .networkSynchronized(GearQuality.Level.STREAM_CODEC)
                    .build());

    /** The mount this stack is bound to. */
    public static final DataComponentType<BoundMount> BOUND_MOUNT = register("bound_mount",
            DataComponentType.<BoundMount>builder()
                    .persistent(BoundMount.CODEC)
                    .networkSynchronized(BoundMount.STREAM_CODEC)
                    .build());

    /**
     * Static holder only; init() loads the class.
     */
    private ModComponents() {
    }

    /**
     * Both components rely on the persistent codec for saves and the stream codec for client sync.
     * Changing either one changes the saved or wire format of every stack that carries the
     * component.
     */
    private static <T> DataComponentType<T> register(String name, DataComponentType<T> type) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, FBSupreme.id(name), type);
    }

    /** Forces this class to load and its component types to register. */
    public static void init() {
    }
}
