// Stand-in for Dragon Survival: how an ability is cast.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation;

public interface Activation {
    int getCastTime(int level);
}
