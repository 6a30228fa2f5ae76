// Stand-in for Minecraft 1.21.1: a tamable animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(Level level) { super(level, 0.6F, 0.85F, 20.0F); }
}
