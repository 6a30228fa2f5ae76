// Stand-in for Minecraft 1.21.1: combat targeting keeps live, attackable others.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class TargetingConditions {
    public static final TargetingConditions DEFAULT = new TargetingConditions();

    public boolean test(LivingEntity source, LivingEntity target) {
        // Skips the game's alliance and canAttack checks.
        return target != source && target.isAlive() && !target.isSpectator()
                && !(target instanceof Player player && player.isCreative());
    }
}
