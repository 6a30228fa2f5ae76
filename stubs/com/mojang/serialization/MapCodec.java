// Stand-in for DataFixerUpper: a map codec decodes one value from the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;
import java.util.function.Supplier;

@FunctionalInterface
public interface MapCodec<A> {
    A decode(JsonObject object);

    static <A> MapCodec<A> unit(Supplier<A> value) { return object -> value.get(); }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this); }

    default Codec<A> codec() {
        return json -> {
            if (!(json instanceof JsonObject object)) { throw new IllegalArgumentException("not an object: " + json); }
            return decode(object);
        };
    }
}
