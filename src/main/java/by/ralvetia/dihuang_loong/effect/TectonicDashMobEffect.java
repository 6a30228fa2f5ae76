/*
 * Drives the dash once per tick while the effect is active. On the server it reads the DashState
 * that the ability stored in STATE_MAP under the entity's UUID and counts down its ticks. The dash
 * ends, and the entry is removed, on death, removal or a horizontal collision. Otherwise it sets
 * velocity along a flattened look direction and damages nearby living entities with a custom
 * damage type. The client only applies the same velocity so its movement matches, and decodes the
 * step size from the amplifier the same way.
 */
package by.ralvetia.dihuang_loong.effect;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TectonicDashMobEffect extends MobEffect {

    // ── 全局状态表：玩家 UUID → 冲刺期间的附加状态 ─────────────────────────────
    static final ConcurrentHashMap<UUID, DashState> STATE_MAP = new ConcurrentHashMap<>();

    /**
     * This key is looked up with the OrThrow methods, so the damage type must exist in the loaded
     * registry or the lookup throws.
     */
    static final ResourceKey<DamageType> DAMAGE_TYPE_KEY =
            ResourceKey.create(Registries.DAMAGE_TYPE,
                    ResourceLocation.fromNamespaceAndPath("dihuang_loong", "tectonic_dash"));

    public TectonicDashMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF996600);
    }

    /**
     * 每 tick 调用；客户端与服务端分别处理。
     * amplifier = (int)(stepPerTick * 100)，由 TectonicDashEffect 传入，冲刺期间不变。
     * 服务端每次调用 = 一次运动步骤 + 一次范围伤害检测。
     */
    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // Reverses the encoding in TectonicDashEffect: an amplifier of 100 gives 1.0 block per
        // tick.
        float stepPerTick = amplifier / 100.0f;

        // ── 客户端：只做方向速度覆写 ──────────────────────────────────────────
        if (livingEntity.level().isClientSide) {
            if (stepPerTick > 0f) {
                // Tripling x and z before normalizing favours horizontal motion: looking 45° up,
                // (0.71, 0.71) becomes (2.12, 0.71), which normalizes to about (0.95, 0.32).
                Vec3 look = livingEntity.getLookAngle().multiply(3.0, 1.0, 3.0).normalize();
                livingEntity.setDeltaMovement(look.scale(stepPerTick));
                livingEntity.hasImpulse = true;
            }
            // Clearing fall distance every tick keeps a landing right after the dash from dealing
            // fall damage built up during it.
            livingEntity.fallDistance = 0f;
            return true;
        }

        // ── 服务端 ────────────────────────────────────────────────────────────
        UUID uuid = livingEntity.getUUID();
        DashState state = STATE_MAP.get(uuid);

        // Returning false asks the game to remove the effect, so a cleared entry ends the dash at
        // once.
        if (state == null) return false; // 状态已被清除，停止 apply

        if (!livingEntity.isAlive() || livingEntity.isRemoved()) {
            STATE_MAP.remove(uuid);
            return false;
        }

        // ── 剩余 tick 归零 ────────────────────────────────────────────────────
        if (state.remainingTicks <= 0) {
            STATE_MAP.remove(uuid);
            return false;
        }

        // The counter is checked before it is decremented: starting at 5, ticks run at values 5
        // through 1, and a sixth call would see 0 and stop.
        state.remainingTicks--;

        // A wall hit ends the dash before any velocity is set or damage dealt on that tick.
        if (livingEntity.horizontalCollision) {
            STATE_MAP.remove(uuid);
            return false;
        }

        // ── 方向速度覆写 ──────────────────────────────────────────────────────
        Vec3 look = livingEntity.getLookAngle().multiply(3.0, 1.0, 3.0).normalize();
        livingEntity.setDeltaMovement(look.scale(stepPerTick));
        livingEntity.hasImpulse = true;

        // ── 范围伤害 + 帧间去重 ───────────────────────────────────────────────
        AABB box = livingEntity.getBoundingBox().inflate(state.radius);
        List<LivingEntity> targets = livingEntity.level()
                .getEntitiesOfClass(LivingEntity.class, box,
                        e -> e != livingEntity && e.isAlive());

        // The damage type holder is only looked up on ticks that find a target.
        if (!targets.isEmpty()) {
            Holder<DamageType> damageType = livingEntity.level()
                    .registryAccess()
                    .registryOrThrow(Registries.DAMAGE_TYPE)
                    .getHolderOrThrow(DAMAGE_TYPE_KEY);

            for (LivingEntity target : targets) {
                // The set holds everyone found in range on the last tick that had targets, so an
                // entity that stays in range is hit only once. It can be hit again only after a
                // tick in which other targets were found but it was not among them.
                if (state.hitLastTick.contains(target.getUUID())) continue;
                target.hurt(new DamageSource(damageType, livingEntity), state.damage);
                // Clears the cooldown that hurt just started, so later damage to the target is not
                // limited by this hit.
                target.invulnerableTime = 0;
            }
            state.hitLastTick.clear();
            for (LivingEntity t : targets) state.hitLastTick.add(t.getUUID());
        }

        livingEntity.fallDistance = 0f;
        return true;
    }

    /**
     * 始终返回 true：每 tick 都执行，结束时机由 STATE_MAP 的 remainingTicks 决定。
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }

    @Override
    public void onEffectStarted(LivingEntity livingEntity, int amplifier) {
        super.onEffectStarted(livingEntity, amplifier);
        // Same 20-tick hurt cooldown that TectonicDashEffect sets at cast time.
        livingEntity.invulnerableTime = 20;
        livingEntity.hasImpulse = true;
    }

    // ── 内部状态类 ────────────────────────────────────────────────────────────
    static class DashState {
        int remainingTicks;
        final float damage;
        final float radius;
        /**
         * Replaced only on server ticks that find targets and left unchanged on empty ticks; it is
         * never read on the client.
         */
        Set<UUID> hitLastTick = new HashSet<>();

        DashState(int remainingTicks, float damage, float radius) {
            this.remainingTicks = remainingTicks;
            this.damage = damage;
            this.radius = radius;
        }
    }
}
