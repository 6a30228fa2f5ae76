// Stand-in for Minecraft 1.21.1: a particle that shows a block state.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainParticle extends Particle {
    private final BlockState blockState;

    public TerrainParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                           BlockState blockState) {
        super(level, x, y, z);
        // Speeds are kept as given, whereas Minecraft adds random jitter to them.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        this.gravity = 1.0F;
        this.blockState = blockState;
    }

    public BlockState getBlockState() { return blockState; }
}
