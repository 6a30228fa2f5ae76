/*
 * Drives a jump-then-slam move as a mob effect that runs every tick. On the client, the amplifier
 * is decoded into an upward velocity and applied once, then blocked until the entity is seen on
 * the ground again, using clientHasJumped. On the server, a StompState in STATE_MAP, keyed by
 * entity UUID, feeds its GroundStompRuntimeState one onGround reading per tick. The returned
 * action either sets the jump velocity, keeps waiting, or ends the move through finishStomp.
 * finishStomp deletes the map entry and, only on STOMP, runs executeStomp to damage, slow and
 * weaken nearby targets and grant armor. Returning false from the server tick ends the effect.
 */
package by.ralvetia.dihuang_loong.effect;

import by.ralvetia.dihuang_loong.DiHuang_Loong;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GroundStompJumpMobEffect extends MobEffect {

    /**
     * Server-side per-entity stomp data; if no entry is present when the effect ticks on the
     * server, that tick returns false and the effect ends.
     */
    static final ConcurrentHashMap<UUID, StompState> STATE_MAP = new ConcurrentHashMap<>();
    /**
     * UUIDs that have already received the client-side jump impulse; an entry blocks a second jump
     * until the entity is seen on the ground again.
     */
    private static final Set<UUID> clientHasJumped = new HashSet<>();

    public GroundStompJumpMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF8B9614);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if (livingEntity.level().isClientSide) {
            return handleClientTick(livingEntity, amplifier);
        }
        return handleServerTick(livingEntity);
    }

    private boolean handleClientTick(LivingEntity livingEntity, int amplifier) {
        UUID uuid = livingEntity.getUUID();
        // The amplifier carries the velocity times 100, so amplifier 42 gives 0.42 blocks per
        // tick, and amplifier 0 gives 0 and no jump.
        float jumpVel = GroundStompRuntimeState.decodeJumpVelocity(amplifier);

        if (!clientHasJumped.contains(uuid) && livingEntity.onGround() && jumpVel > 0) {
            Vec3 motion = livingEntity.getDeltaMovement();
            livingEntity.setDeltaMovement(motion.x, jumpVel, motion.z);
            livingEntity.hasImpulse = true;
            clientHasJumped.add(uuid);
        } else if (clientHasJumped.contains(uuid) && livingEntity.onGround()) {
            clientHasJumped.remove(uuid);
        }

        // 持续时间结束时清理
        MobEffectInstance activeEffect = livingEntity.getEffect(DiHuang_Loong.GROUND_STOMP_JUMP_MOB_EFFECT);
        // Clears the flag on the last tick so a later application of the effect starts without a
        // stale entry.
        if (activeEffect != null && activeEffect.getDuration() <= 1) {
            clientHasJumped.remove(uuid);
        }

        // Reset every tick so the landing after the jump causes no fall damage.
        livingEntity.fallDistance = 0.0f;
        return true;
    }

    private boolean handleServerTick(LivingEntity livingEntity) {
        UUID uuid = livingEntity.getUUID();
        StompState state = STATE_MAP.get(uuid);

        if (state == null) {
            return false;
        }

        // A dead or removed entity ends without attacking, and its entry is still removed.
        if (!livingEntity.isAlive() || livingEntity.isRemoved()) {
            return finishStomp(livingEntity, state, false);
        }

        livingEntity.fallDistance = 0.0f;

        // tick must be called exactly once per server tick, since it counts down the remaining
        // ticks and tracks leaving the ground.
        return switch (state.runtimeState.tick(livingEntity.onGround())) {
            case JUMP -> {
                // 第一帧，设置跳跃速度
                Vec3 currentMotion = livingEntity.getDeltaMovement();
                livingEntity.setDeltaMovement(currentMotion.x, state.jumpVelocity, currentMotion.z);
                livingEntity.hasImpulse = true;
                yield true;
            }
            case CONTINUE -> true;
            case STOMP -> finishStomp(livingEntity, state, true);
            // CANCEL (timed out while airborne) and INACTIVE both drop the state with no attack.
            case CANCEL, INACTIVE -> finishStomp(livingEntity, state, false);
        };
    }

    private static boolean finishStomp(LivingEntity livingEntity, StompState state, boolean shouldAttack) {
        // The two-argument remove only succeeds if this exact StompState is still mapped, so a
        // state already finished through finishExistingStomp or replaced by a newer one cannot
        // trigger a second stomp.
        if (!STATE_MAP.remove(livingEntity.getUUID(), state)) {
            return false;
        }

        if (shouldAttack && livingEntity instanceof ServerPlayer dragon) {
            executeStomp(dragon, state);
        }

        return false;
    }

    /**
     * Ends a still-active stomp from outside the tick loop and attacks at once; does nothing if
     * the state was already finished or replaced. The effect then finds no entry and ends on its
     * next server tick.
     */
    static void finishExistingStomp(ServerPlayer dragon, StompState state) {
        if (STATE_MAP.remove(dragon.getUUID(), state)) {
            executeStomp(dragon, state);
        }
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true; // 每 tick 都要执行
    }

    @Override
    public void onEffectAdded(LivingEntity livingEntity, int amplifier) {
        super.onEffectAdded(livingEntity, amplifier);
        if (livingEntity.level().isClientSide) {
            clientHasJumped.remove(livingEntity.getUUID());
        }
        livingEntity.hasImpulse = true;
    }

    @Override
    public void onMobRemoved(LivingEntity livingEntity, int amplifier, Entity.RemovalReason reason) {
        super.onMobRemoved(livingEntity, amplifier, reason);
        // Only the client thread touches clientHasJumped; in single-player the server shares it.
        if (livingEntity.level().isClientSide) {
            clientHasJumped.remove(livingEntity.getUUID());
        }
        // Dropping the entry here means a removed entity never stomps later.
        STATE_MAP.remove(livingEntity.getUUID());
    }

    static void executeStomp(ServerPlayer dragon, StompState state) {
        ServerLevel level = dragon.serverLevel();
        // A radius of zero or less means no stomp at all: no damage, armor, block effect or sound.
        if (state.scaledRadius <= 0.0D) {
            return;
        }

        // Square search box of scaledRadius horizontally and two blocks above and below the feet;
        // isValidTarget then trims it to a circle.
        AABB area = new AABB(
                dragon.getX() - state.scaledRadius, dragon.getY() - 2.0D, dragon.getZ() - state.scaledRadius,
                dragon.getX() + state.scaledRadius, dragon.getY() + 2.0D, dragon.getZ() + state.scaledRadius
        );

        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, area,
                candidate -> isValidTarget(dragon, candidate, state.scaledRadius));

        int hitCount = 0;
        for (LivingEntity entity : entities) {
            // Targets whose hurt call returns false get no debuffs and do not count toward the
            // armor bonus.
            if (!entity.hurt(new DamageSource(state.damageType, dragon), state.finalDamage)) {
                continue;
            }

            // Amplifier 254 is effect level 255; ambient and particles are off and the icon is
            // shown.
            entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, state.immobilizeDuration, 254, false, false, true));
            entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, state.immobilizeDuration, 254, false, false, true));
            hitCount++;
        }

        if (hitCount > 0) {
            // Armor scales with hits: with armorPerTarget giving 2.0 at this level and 3 targets
            // hit, the bonus is 6.0.
            double armorBonus = state.armorPerTarget.calculate(state.level) * hitCount;
            GroundStompEffect.addArmorBonus(dragon, armorBonus, state.armorDuration);
        }

        // 生成地面碎裂效果
        GroundStompEffect.spawnBlockShake(level, dragon, state.scaledRadius, state.blockEffect, state.level);

        // 播放音效
        level.playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(),
                SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.2F, 0.8F);
    }

    private static boolean isValidTarget(ServerPlayer dragon, LivingEntity entity, double radius) {
        if (entity == dragon || !entity.isAlive() || entity.isSpectator() || !entity.isAttackable()) {
            return false;
        }
        if (dragon.isAlliedTo(entity)) {
            return false;
        }
        // Skips animals tamed by the stomping player.
        if (entity instanceof TamableAnimal tamable && tamable.isOwnedBy(dragon)) {
            return false;
        }
        // Other players are spared in creative or spectator mode, or when canHarmPlayer forbids
        // the hit.
        if (entity instanceof Player player && (player.isCreative() || player.isSpectator() ||
                !dragon.canHarmPlayer(player))) {
            return false;
        }

        double deltaX = entity.getX() - dragon.getX();
        double deltaZ = entity.getZ() - dragon.getZ();
        // The box corners are excluded: with radius 4, an entity at offset (3, 3) has 9 + 9 = 18 >
        // 16 and is not hit.
        return GroundStompRuntimeState.isWithinHorizontalRadius(deltaX, deltaZ, radius);
    }

    /**
     * Fixed parameters of one stomp plus the mutable runtimeState that counts ticks; equals is not
     * overridden, so finishStomp's map removal matches by identity.
     */
    static class StompState {
        final GroundStompRuntimeState runtimeState;
        final float jumpVelocity;
        final float finalDamage;
        final double scaledRadius;
        final int immobilizeDuration;
        final int level;
        final LevelBasedValue armorPerTarget;
        final int armorDuration;
        final GroundStompEffect.BlockEffect blockEffect;
        final Holder<DamageType> damageType;

        StompState(float jumpVelocity, float finalDamage, double scaledRadius,
                   int immobilizeDuration, int level, LevelBasedValue armorPerTarget,
                   int armorDuration, GroundStompEffect.BlockEffect blockEffect,
                   Holder<DamageType> damageType, int remainingTicks) {
            // remainingTicks bounds how long the move can stay airborne before it is cancelled.
            this.runtimeState = new GroundStompRuntimeState(remainingTicks);
            this.jumpVelocity = jumpVelocity;
            this.finalDamage = finalDamage;
            this.scaledRadius = scaledRadius;
            this.immobilizeDuration = immobilizeDuration;
            this.level = level;
            this.armorPerTarget = armorPerTarget;
            this.armorDuration = armorDuration;
            this.blockEffect = blockEffect;
            this.damageType = damageType;
        }
    }
}
