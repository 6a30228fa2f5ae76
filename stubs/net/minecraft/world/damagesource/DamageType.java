// Stand-in for Minecraft 1.21.1: a damage type read from data/<ns>/damage_type/<path>.json on the classpath.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public record DamageType(String msgId, float exhaustion) {
    public static DamageType load(ResourceLocation id) {
        String path = "data/" + id.namespace() + "/damage_type/" + id.path() + ".json";
        try (InputStream in = DamageType.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) { return null; }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Only message_id and exhaustion are read; Minecraft also reads scaling, effects and
            // death message type.
            return new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
