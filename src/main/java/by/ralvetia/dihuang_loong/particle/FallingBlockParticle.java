package by.ralvetia.dihuang_loong.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.TerrainParticle;

/**
 * A piece of a shaking block: shows the block state, is thrown up with the option's velocity and falls back.
 */
public class FallingBlockParticle extends TerrainParticle {

    private static final int LIFETIME = 20;

    protected FallingBlockParticle(ClientLevel level, double x, double y, double z, FallingBlockParticleOption option) {
        super(level, x, y, z, 0.0D, 0.0D, 0.0D, option.state());
        // Set after the super constructor, which may jitter the speed it is given.
        this.xd = option.velocity().x;
        this.yd = option.velocity().y;
        this.zd = option.velocity().z;
        this.gravity = 1.0F;
        this.lifetime = LIFETIME;
    }

    public static class Provider implements ParticleProvider<FallingBlockParticleOption> {
        @Override
        public Particle createParticle(FallingBlockParticleOption option, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed) {
            return new FallingBlockParticle(level, x, y, z, option);
        }
    }
}
