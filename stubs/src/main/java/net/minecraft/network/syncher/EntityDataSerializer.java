// Stand-in for Minecraft's EntityDataSerializer: the kind of a synched value (no wire format here).
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
    public EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
}
