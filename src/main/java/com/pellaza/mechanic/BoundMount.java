/*
 * Pairs a mount's entity UUID with the name its owner gave it, with a codec for saved data and a
 * stream codec for network sync.
 */
package com.pellaza.mechanic;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A player's claim on a mount: which entity is theirs, and what they named it.
 */
public record BoundMount(UUID mount, String name) {
    /**
     * A missing name field still decodes, falling back to the default.
     */
    public static final Codec<BoundMount> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.fieldOf("mount").forGetter(BoundMount::mount),
            Codec.STRING.optionalFieldOf("name", "").forGetter(BoundMount::name)
    ).apply(i, BoundMount::new));

    /**
     * Writes the UUID and then the UTF-8 name; both ends must read in this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BoundMount> STREAM_CODEC =
            StreamCodec.composite(UUIDUtil.STREAM_CODEC, BoundMount::mount,
                    ByteBufCodecs.STRING_UTF8, BoundMount::name, BoundMount::new);
}
