// Stand-in for Minecraft 1.21.1: a flat world, solid at and below its floor height, with placed blocks and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final boolean isClientSide;
    private final int floorY;
    private final Map<BlockPos, BlockState> placedBlocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RegistryAccess registryAccess = new RegistryAccess();

    protected Level(boolean isClientSide, int floorY) {
        this.isClientSide = isClientSide;
        this.floorY = floorY;
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = placedBlocks.get(pos);
        if (placed != null) { return placed; }
        return (pos.getY() <= floorY ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /**
     * Stores the state only, with no neighbour updates or block callbacks as in the game.
     */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { placedBlocks.put(pos, state); }

    public void addFreshEntity(Entity entity) { entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    public <T extends LivingEntity> List<T> getNearbyEntities(Class<T> type, TargetingConditions conditions,
                                                              LivingEntity source, AABB box) {
        return getEntitiesOfClass(type, box, e -> conditions.test(source, e));
    }
}
