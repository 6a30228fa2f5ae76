/*
 * A particle type whose map and stream codecs are built once per instance from the instance
 * itself, so every option they decode reports this type. The false passed to ParticleType is its
 * flag for overriding the particle limit.
 */
package by.ralvetia.dihuang_loong.particle;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class FallingBlockParticleType extends ParticleType<FallingBlockParticleOption> {

    /**
     * The initializer passes this before the constructor body runs; the codec factories only
     * capture the reference in lambdas, so nothing reads it yet.
     */
    private final MapCodec<FallingBlockParticleOption> codec = FallingBlockParticleOption.codec(this);
    private final StreamCodec<RegistryFriendlyByteBuf, FallingBlockParticleOption> streamCodec =
            FallingBlockParticleOption.streamCodec(this);

    public FallingBlockParticleType() {
        super(false);
    }

    @Override
    public MapCodec<FallingBlockParticleOption> codec() {
        return codec;
    }

    @Override
    public StreamCodec<? super RegistryFriendlyByteBuf, FallingBlockParticleOption> streamCodec() {
        return streamCodec;
    }
}
