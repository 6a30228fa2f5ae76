// Stand-in for Dragon Survival: how an ability is cast.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation;

public interface Activation {
    /**
     * Ticks of casting before the ability takes effect.
     */
    int getCastTime(int level);
}
