// Stand-in for Dragon Survival: an ability: its activation, the effects it applies while cast, and those at full charge.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation.Activation;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import java.util.List;

public record DragonAbility(Activation activation, List<AbilityEntityEffect> effects,
                            List<AbilityEntityEffect> completionEffects) {
}
