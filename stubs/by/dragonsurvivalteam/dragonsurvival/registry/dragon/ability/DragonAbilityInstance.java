// Stand-in for Dragon Survival: a dragon's ability at a level, and how far its cast has got.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation.ChanneledActivation;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class DragonAbilityInstance {
    private final DragonAbility ability;
    private final int level;
    private int currentTick;

    public DragonAbilityInstance(DragonAbility ability, int level) {
        this.ability = ability;
        this.level = level;
    }

    public DragonAbility value() { return ability; }

    public int level() { return level; }

    public int getCurrentTick() { return currentTick; }

    /**
     * Casting here costs no mana and starts no cooldown, unlike Dragon Survival, whose abilities
     * can have mana costs and cooldowns.
     */
    public boolean tickCasting(ServerPlayer caster) {
        currentTick++;
        int castTime = ability.activation().getCastTime(level);
        if (currentTick <= castTime) { return true; }
        applyAll(ability.effects(), caster);
        boolean complete = ability.activation() instanceof ChanneledActivation channeled && channeled.maxDuration()
                .filter(max -> currentTick - castTime >= (int) max.calculate(level)).isPresent();
        if (complete) { applyAll(ability.completionEffects(), caster); }
        return !complete;
    }

    private void applyAll(List<AbilityEntityEffect> effects, ServerPlayer caster) {
        effects.forEach(effect -> effect.apply(caster, this, caster));
    }
}
