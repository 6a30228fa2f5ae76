// Stand-in for Minecraft 1.21.1: a block with one state, either a full solid cube or not.
package net.minecraft.world.level.block;

import net.minecraft.core.IdMapper;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();

    private final String name;
    private final BlockState defaultState;

    public Block(String name, boolean air, boolean fullBlock) {
        this.name = name;
        this.defaultState = new BlockState(this, air, fullBlock);
        BLOCK_STATE_REGISTRY.add(defaultState);
    }

    public String getName() { return name; }

    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() {
        return "Block{" + name + "}";
    }
}
