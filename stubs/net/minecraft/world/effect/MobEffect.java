// Stand-in for Minecraft 1.21.1: an effect and the hooks the entity calls while it is active.
package net.minecraft.world.effect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {
    }

    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) { return true; }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    public void onEffectAdded(LivingEntity livingEntity, int amplifier) {
    }

    public void onEffectStarted(LivingEntity livingEntity, int amplifier) {
    }

    public void onMobRemoved(LivingEntity livingEntity, int amplifier, Entity.RemovalReason reason) {
    }
}
