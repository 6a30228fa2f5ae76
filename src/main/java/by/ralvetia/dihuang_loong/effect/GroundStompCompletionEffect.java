/*
 * Holds no configuration, as the unit codec shows: its serialised form has no fields and always
 * decodes to a new instance. When applied, it ignores the target entity and passes the dragon and
 * ability instance to GroundStompEffect.completeFullCharge.
 */
package by.ralvetia.dihuang_loong.effect;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import com.mojang.serialization.MapCodec;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

public final class GroundStompCompletionEffect implements AbilityEntityEffect {
    public static final MapCodec<GroundStompCompletionEffect> CODEC = MapCodec.unit(GroundStompCompletionEffect::new);

    @Override
    public void apply(@NotNull ServerPlayer dragon, @NotNull DragonAbilityInstance ability, @NotNull Entity target) {
        GroundStompEffect.completeFullCharge(dragon, ability);
    }

    @Override
    public MapCodec<? extends AbilityEntityEffect> entityCodec() {
        // This codec is registered as ground_stomp_completion, so returning it lets the effect be
        // encoded under that id.
        return CODEC;
    }
}
