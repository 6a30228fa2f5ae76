// Stand-in for DataFixerUpper: a codec decodes one value from Gson's JSON tree; encoding is left out.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

@FunctionalInterface
public interface Codec<A> {
    /**
     * A number with a fraction, such as 2.5, is rejected here, while DataFixerUpper's INT codec
     * takes the number's int value and gives 2.
     */
    Codec<Integer> INT = json -> {
        Number number = number(json);
        if (number.doubleValue() != number.intValue()) {
            throw new IllegalArgumentException("not an integer: " + json);
        }
        return number.intValue();
    };
    Codec<Float> FLOAT = json -> number(json).floatValue();
    Codec<Double> DOUBLE = json -> number(json).doubleValue();
    Codec<String> STRING = json -> {
        if (!(json instanceof JsonPrimitive primitive) || !primitive.isString()) {
            throw new IllegalArgumentException("not a string: " + json);
        }
        return primitive.getAsString();
    };

    A decode(JsonElement json);

    private static Number number(JsonElement json) {
        if (!(json instanceof JsonPrimitive primitive) || !primitive.isNumber()) {
            throw new IllegalArgumentException("not a number: " + json);
        }
        return primitive.getAsNumber();
    }

    default MapCodec<A> fieldOf(String name) {
        return object -> {
            JsonElement value = object.get(name);
            if (value == null) { throw new IllegalArgumentException("missing field \"" + name + "\""); }
            return decodeField(name, value);
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return object -> object.has(name) ? decodeField(name, object.get(name)) : defaultValue;
    }

    private A decodeField(String name, JsonElement value) {
        try {
            return decode(value);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("field \"" + name + "\": " + e.getMessage(), e);
        }
    }
}
