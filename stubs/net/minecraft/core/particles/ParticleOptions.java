// Stand-in for Minecraft 1.21.1: the data one particle is sent with.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
