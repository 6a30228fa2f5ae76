// Stand-in for Minecraft 1.21.1: the client's level; it keeps the particles it received and ticks them.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public static ClientLevel current; // made by the loader on the client Dist; null without a client

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ClientLevel(int floorY) { super(true, floorY); }

    public <T extends ParticleOptions> void registerParticleProvider(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public ParticleProvider<?> getParticleProvider(ParticleType<?> type) { return providers.get(type); }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void addParticle(T options, double x, double y, double z,
                                                        double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        Particle particle = provider == null ? null
                : provider.createParticle(options, this, x, y, z, xSpeed, ySpeed, zSpeed);
        // Particles are kept with no cap, unlike Minecraft's particle engine, which holds at most
        // 16384 per render group.
        if (particle != null) { particles.add(particle); }
    }

    public List<Particle> getParticles() { return particles; }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }
}
