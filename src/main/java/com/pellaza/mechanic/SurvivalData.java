/*
 * Per-player temperature and fear values, saved through CODEC and sent over the network as var
 * ints through STREAM_CODEC. A field missing from saved data reads as 0. Only the with-methods
 * clamp values; the constructor and both codecs keep whatever ints they are given.
 */
package com.pellaza.mechanic;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Per-player survival state: body temperature (clamped to -100..100) and fear (clamped to 0..100).
 */
public record SurvivalData(int temperature, int fear) {
    public static final SurvivalData DEFAULT = new SurvivalData(0, 0);

    public static final Codec<SurvivalData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.optionalFieldOf("temperature", 0).forGetter(SurvivalData::temperature),
            Codec.INT.optionalFieldOf("fear", 0).forGetter(SurvivalData::fear)
    ).apply(i, SurvivalData::new));

    public static final StreamCodec<ByteBuf, SurvivalData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SurvivalData::temperature,
            ByteBufCodecs.VAR_INT, SurvivalData::fear,
            SurvivalData::new);

    /**
     * Clamps the value, so withTemperature(150) gives 100 and withFear(-5) gives 0.
     */
    public SurvivalData withTemperature(int value) {
        return new SurvivalData(Math.max(-100, Math.min(100, value)), fear);
    }

    public SurvivalData withFear(int value) {
        return new SurvivalData(temperature, Math.max(0, Math.min(100, value)));
    }
}
