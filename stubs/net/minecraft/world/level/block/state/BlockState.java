// Stand-in for Minecraft 1.21.1: the state of a block.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    public static final Codec<BlockState> CODEC = json -> Blocks.byName(Codec.STRING.decode(json)).defaultBlockState();

    private final Block block;
    private final boolean air;
    private final boolean fullBlock;

    public BlockState(Block block, boolean air, boolean fullBlock) {
        this.block = block;
        this.air = air;
        this.fullBlock = fullBlock;
    }

    public Block getBlock() { return block; }

    public boolean isAir() { return air; }

    /**
     * Level and pos are ignored, and the flag is fixed per block.
     */
    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return fullBlock; }

    @Override
    public String toString() { return block.toString(); }
}
