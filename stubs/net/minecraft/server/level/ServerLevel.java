// Stand-in for Minecraft 1.21.1: the server's level; particles go to the client as packets, sounds are kept.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<SoundEvent> playedSounds = new ArrayList<>();

    public ServerLevel(int floorY) { super(false, floorY); }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                         double xOffset, double yOffset, double zOffset, double speed) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = ((ParticleType<T>) options.getType()).streamCodec();
        RegistryFriendlyByteBuf packet = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(packet, options);
        ClientLevel client = ClientLevel.current;
        if (client != null) {
            T received = codec.decode(packet);
            for (int i = 0; i < count; i++) {
                // Every particle starts at the exact spot and moves at offset times speed;
                // Minecraft does that only when count is 0, and otherwise scatters them randomly.
                client.addParticle(received, x, y, z, xOffset * speed, yOffset * speed, zOffset * speed);
            }
        }
        return count;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) { playedSounds.add(sound); }

    public List<SoundEvent> getPlayedSounds() { return playedSounds; }
}
