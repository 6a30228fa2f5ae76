// Stand-in for Dragon Survival: an ability held while cast, up to an optional max duration past its cast time.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation;

import java.util.Optional;

import net.minecraft.world.item.enchantment.LevelBasedValue;

public record ChanneledActivation(LevelBasedValue castTime, Optional<LevelBasedValue> maxDuration) implements Activation {
    @Override
    public int getCastTime(int level) { return (int) castTime.calculate(level); }
}
