// Stand-in for Minecraft 1.21.1: an animal a player can tame and then owns.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends LivingEntity {
    private UUID owner;

    protected TamableAnimal(Level level, float width, float height, float health) {
        super(level, width, height, health);
    }

    public void tame(Player player) { owner = player.getUUID(); }

    public boolean isOwnedBy(LivingEntity entity) { return entity.getUUID().equals(owner); }
}
