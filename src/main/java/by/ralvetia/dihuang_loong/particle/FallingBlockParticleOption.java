/*
 * Holds a falling-block particle's block state and starting velocity, with a map codec for data
 * and a stream codec for the network. The particle type itself is never serialized: each codec is
 * built with a fixed type and stamps it into every option it decodes. So the type instance that
 * hands out these codecs is the one every decoded option reports.
 */
package by.ralvetia.dihuang_loong.particle;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The block state a shaking block shows and the velocity it starts with.
 */
public record FallingBlockParticleOption(ParticleType<FallingBlockParticleOption> type, BlockState state, Vec3 velocity)
        implements ParticleOptions {

    /**
     * Both state and velocity are required fields, so decoding fails when either one is missing.
     */
    public static MapCodec<FallingBlockParticleOption> codec(ParticleType<FallingBlockParticleOption> type) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                BlockState.CODEC.fieldOf("state").forGetter(FallingBlockParticleOption::state),
                Vec3.CODEC.fieldOf("velocity").forGetter(FallingBlockParticleOption::velocity)
        ).apply(instance, (state, velocity) -> new FallingBlockParticleOption(type, state, velocity)));
    }

    /**
     * The block state travels as its id, the velocity as three doubles.
     */
    public static StreamCodec<RegistryFriendlyByteBuf, FallingBlockParticleOption> streamCodec(
            ParticleType<FallingBlockParticleOption> type) {
        // The order of the pairs is the wire order: the state's id first, then x, y and z. Writing
        // and reading share this single definition, so they cannot drift apart.
        return StreamCodec.composite(
                ByteBufCodecs.idMapper(Block.BLOCK_STATE_REGISTRY), FallingBlockParticleOption::state,
                ByteBufCodecs.DOUBLE, option -> option.velocity().x,
                ByteBufCodecs.DOUBLE, option -> option.velocity().y,
                ByteBufCodecs.DOUBLE, option -> option.velocity().z,
                (state, x, y, z) -> new FallingBlockParticleOption(type, state, new Vec3(x, y, z))
        );
    }

    @Override
    public ParticleType<FallingBlockParticleOption> getType() {
        // This is the type captured when the codec was built, not one read from the data.
        return type;
    }
}
