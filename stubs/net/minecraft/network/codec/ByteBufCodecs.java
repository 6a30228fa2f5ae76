// Stand-in for Minecraft 1.21.1: stream codecs of plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.IdMapper;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Double> DOUBLE = new StreamCodec<>() {
        @Override
        public Double decode(ByteBuf buffer) { return buffer.readDouble(); }

        @Override
        public void encode(ByteBuf buffer, Double value) { buffer.writeDouble(value); }
    };

    /**
     * Ids go out as fixed four-byte ints, where Minecraft writes VarInts.
     */
    public static <T> StreamCodec<ByteBuf, T> idMapper(IdMapper<T> mapper) {
        return new StreamCodec<>() {
            @Override
            public T decode(ByteBuf buffer) { return mapper.byId(buffer.readInt()); }

            @Override
            public void encode(ByteBuf buffer, T value) { buffer.writeInt(mapper.getId(value)); }
        };
    }
}
