// Stand-in for Minecraft's EntityDataSerializers: the value kinds used by synched data.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/**
 * Each kind is an empty marker with no wire format or copy step, unlike the game's serializers.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Long> LONG = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>();
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>();
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>();

    private EntityDataSerializers() {
    }
}
