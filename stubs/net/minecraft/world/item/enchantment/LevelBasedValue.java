// Stand-in for Minecraft 1.21.1: a number that depends on a level, read from a constant or a linear object.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

@FunctionalInterface
public interface LevelBasedValue {
    Codec<LevelBasedValue> CODEC = json -> {
        if (!(json instanceof JsonObject object)) { return perLevel(Codec.FLOAT.decode(json), 0.0F); }
        String type = Codec.STRING.fieldOf("type").decode(object);
        if (!type.equals("linear")) { throw new IllegalArgumentException("unknown level based value type " + type); }
        return perLevel(Codec.FLOAT.fieldOf("base").decode(object),
                Codec.FLOAT.fieldOf("per_level_above_first").decode(object));
    };

    float calculate(int level);

    static LevelBasedValue perLevel(float base, float perLevelAboveFirst) {
        return level -> base + perLevelAboveFirst * (level - 1);
    }
}
