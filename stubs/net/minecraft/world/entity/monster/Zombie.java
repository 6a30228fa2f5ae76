// Stand-in for Minecraft 1.21.1: a plain hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    public Zombie(Level level) { super(level, 0.6F, 1.95F, 20.0F); }
}
