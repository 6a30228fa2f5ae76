// Stand-in for NeoForge 1.21.1: posted on the client's mod bus to register particle providers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    private final ClientLevel level;

    public RegisterParticleProvidersEvent(ClientLevel level) { this.level = level; }

    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        // Registers with the level passed in, not with the game's particle engine.
        level.registerParticleProvider(type, provider);
    }
}
