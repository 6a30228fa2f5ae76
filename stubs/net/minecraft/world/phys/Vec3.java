// Stand-in for Minecraft 1.21.1: an immutable 3D vector.
package net.minecraft.world.phys;

import com.google.gson.JsonArray;
import com.mojang.serialization.Codec;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public static final Codec<Vec3> CODEC = json -> {
        JsonArray list = json.getAsJsonArray();
        // A list whose length is not three throws here, whereas Minecraft's codec returns an error
        // result instead.
        if (list.size() != 3) { throw new IllegalArgumentException("a vector needs 3 numbers: " + json); }
        return new Vec3(Codec.DOUBLE.decode(list.get(0)), Codec.DOUBLE.decode(list.get(1)), Codec.DOUBLE.decode(list.get(2)));
    };

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }

    public Vec3 scale(double factor) { return multiply(factor, factor, factor); }

    public Vec3 normalize() {
        double length = Math.sqrt(x * x + y * y + z * z);
        return length < 1.0E-4 ? ZERO : scale(1.0 / length);
    }
}
