// Stand-in for Minecraft's TypedEntityData: plain; a type plus saved values merged into what it spawns.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public record TypedEntityData<IdType>(IdType type, CompoundTag tag) {
    public static <IdType> TypedEntityData<IdType> of(IdType type, CompoundTag tag) {
        return new TypedEntityData<>(type, tag.copy());
    }

    public void loadInto(Entity entity) {
        if (tag.keySet().isEmpty()) return;
        ValueOutput out = new ValueOutput();
        entity.saveWithoutId(out);
        // Merges only integer values, while Minecraft merges every saved tag type.
        for (String key : tag.keySet()) tag.getInt(key).ifPresent(v -> out.putInt(key, v));
        entity.load(new ValueInput(out.json()));
    }
}
