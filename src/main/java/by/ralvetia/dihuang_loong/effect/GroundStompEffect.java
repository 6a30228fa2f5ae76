/*
 * Runs a charged ground-stomp ability for dragon players. `apply` records how far the channel has
 * got. When the channel stops early (seen on a player tick) or `completeFullCharge` runs,
 * `initStomp` scales damage, radius and jump velocity by the charge ratio, stores a `StompState`
 * in `GroundStompJumpMobEffect.STATE_MAP` and queues the jump mob effect for the start of the next
 * server tick. Block-shake particles and temporary armor bonuses sit in static collections that a
 * server-tick handler counts down. All this state is static and keyed by player UUID, so every
 * instance shares it; it is cleared per player on logout and wholly when the server stops.
 */
package by.ralvetia.dihuang_loong.effect;

import by.ralvetia.dihuang_loong.DiHuang_Loong;
import by.ralvetia.dihuang_loong.particle.FallingBlockParticleOption;
import by.dragonsurvivalteam.dragonsurvival.registry.DSAttributes;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation.ChanneledActivation;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.NotNull;

/**
 * An instance holds only the configuration decoded by `CODEC`; everything that changes while a
 * stomp runs lives in the static collections below.
 */
public class GroundStompEffect implements AbilityEntityEffect {

    /**
     * Resolved in `initStomp` through `registryOrThrow` and `getHolderOrThrow`, so a stomp fails
     * with an exception if this damage type is not in the registry.
     */
    static final ResourceKey<DamageType> DAMAGE_TYPE_KEY = ResourceKey.create(
        Registries.DAMAGE_TYPE,
        ResourceLocation.fromNamespaceAndPath("dihuang_loong", "ground_stomp")
    );

    /**
     * `delay` is the number of server ticks still to wait before the particle is sent.
     */
    private record DelayedParticle(ServerLevel level, BlockPos pos, BlockState state, double velY, int delay) {}
    /**
     * Filled by `spawnBlockShake` and drained by `ServerTickHandler`; each entry is sent once,
     * then dropped.
     */
    private static final List<DelayedParticle> pendingParticles = new ArrayList<>();
    /**
     * One entry per player; a newer armor bonus replaces the entry and restarts its countdown.
     */
    private static final Map<UUID, ArmorTrack> armorTracks = new HashMap<>();
    private static boolean schedulerSetup;
    /**
     * At most one charge per player, overwritten by every `apply` call. It is consumed by
     * whichever of `PlayerTickHandler` or `completeFullCharge` removes it first.
     */
    private static final Map<UUID, ChargeState> chargeMap = new HashMap<>();
    /**
     * Set by the first constructor call, so decoding any instance registers the player-tick
     * handler once for the whole process.
     */
    private static boolean tickListenerRegistered;

    /**
     * `state` is kept so the pre-tick handler can check by identity that `STATE_MAP` still holds
     * this exact stomp.
     */
    private record PendingStomp(ServerPlayer dragon, MobEffectInstance effect, GroundStompJumpMobEffect.StompState state) {}
    private static final List<PendingStomp> pendingStomps = new ArrayList<>();
    private static boolean preTickSetup;

    /**
     * Registered only through `setupScheduler`, which `spawnBlockShake` calls; until then neither
     * particles nor armor countdowns are processed.
     */
    private static final class ServerTickHandler {
        @SubscribeEvent
        public void onTick(ServerTickEvent.Post event) {
            // Tick down and render delayed particles
            ListIterator<DelayedParticle> it = pendingParticles.listIterator();
            while (it.hasNext()) {
                DelayedParticle p = it.next();
                if (p.delay > 0) {
                    // Records are immutable, so the entry is swapped in place with one tick less.
                    // A particle queued with delay 2 becomes 1, then 0, and is sent on the third
                    // tick.
                    it.set(new DelayedParticle(p.level, p.pos, p.state, p.velY, p.delay - 1));
                } else {
                    // Placed at the block's horizontal centre and bottom face, with count 1 and
                    // zero spread and speed, so its only motion is the vertical velocity carried
                    // in the particle option.
                    p.level.sendParticles(new FallingBlockParticleOption(
                            DiHuang_Loong.FALLING_BLOCK_PARTICLE.get(), p.state, new Vec3(0, p.velY, 0)),
                        p.pos.getX() + 0.5, p.pos.getY(), p.pos.getZ() + 0.5,
                        1, 0, 0, 0, 0);
                    it.remove();
                }
            }

            // Remove expired armor bonuses
            Iterator<Map.Entry<UUID, ArmorTrack>> armorIt = armorTracks.entrySet().iterator();
            while (armorIt.hasNext()) {
                Map.Entry<UUID, ArmorTrack> entry = armorIt.next();
                ArmorTrack track = entry.getValue();
                // An entry put with 200 reaches 1 after 199 decrements and is removed on the 200th
                // tick, so the modifier lasts `armorDuration` server ticks; 0 or 1 removes it on
                // the first tick.
                if (track.remainingTicks <= 1 || track.player.isRemoved()) {
                    AttributeInstance attr = track.player.getAttribute(Attributes.ARMOR);
                    if (attr != null) attr.removeModifier(track.modifierId);
                    armorIt.remove();
                } else {
                    entry.setValue(new ArmorTrack(track.modifierId, track.player, track.remainingTicks - 1));
                }
            }
        }
    }

    private static final class PreTickHandler {
        @SubscribeEvent
        public void onPreTick(ServerTickEvent.Pre event) {
            // Early exit keeps the idle cost to one check per tick.
            if (pendingStomps.isEmpty()) return;

            for (PendingStomp stomp : pendingStomps) {
                // The identity check skips a stomp whose state was replaced by a later `initStomp`
                // or removed by logout before this tick.
                if (!stomp.dragon.isAlive() || stomp.dragon.isRemoved()
                        || GroundStompJumpMobEffect.STATE_MAP.get(stomp.dragon.getUUID()) != stomp.state) {
                    // The two-argument remove deletes the entry only if it still maps to this
                    // state, so a newer stomp's state is never erased here.
                    GroundStompJumpMobEffect.STATE_MAP.remove(stomp.dragon.getUUID(), stomp.state);
                    continue;
                }
                stomp.dragon.addEffect(stomp.effect);
            }

            // Cleared after the loop, so each queued stomp is either applied or dropped exactly
            // once.
            pendingStomps.clear();
        }
    }

    private static final class PlayerTickHandler {
        @SubscribeEvent
        public void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (!(player instanceof ServerPlayer dragon)) return;

            UUID uuid = dragon.getUUID();
            ChargeState state = chargeMap.get(uuid);
            if (state == null) return;

            MagicData magic = MagicData.getData(dragon);
            // Reference comparison: the charge continues only while the very same ability instance
            // is being cast.
            if (magic.getCurrentlyCasting() == state.ability) {
                return; // still charging
            }

            // Charge ended early: consume the state and stomp with the partial ratio
            if (!chargeMap.remove(uuid, state)) return;
            // `state.tick` is the last charge tick that `apply` recorded, so the ratio reflects
            // progress up to the final tick the ability ran.
            float ratio = state.effect.chargeScaling.compute(state.tick, state.maxDuration);
            state.effect.initStomp(dragon, state.level, ratio);
        }

        @SubscribeEvent
        public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
            if (event.getEntity() instanceof ServerPlayer dragon) {
                // Drops every trace of the player, including the armor modifier, so a logged-out
                // player leaves no queued work behind.
                clearPlayerState(dragon);
            }
        }

        @SubscribeEvent
        public void onServerStopped(ServerStoppedEvent event) {
            // The handlers stay registered and their flags stay set; only the queued data is
            // dropped.
            chargeMap.clear();
            pendingStomps.clear();
            pendingParticles.clear();
            armorTracks.clear();
            GroundStompJumpMobEffect.STATE_MAP.clear();
        }
    }

    private static void clearPlayerState(ServerPlayer dragon) {
        UUID uuid = dragon.getUUID();
        chargeMap.remove(uuid);
        // Removes all queued stomps for this player, however many were queued.
        pendingStomps.removeIf(stomp -> stomp.dragon.getUUID().equals(uuid));
        GroundStompJumpMobEffect.STATE_MAP.remove(uuid);
        // The armor modifier is removed at once rather than left to the tick countdown.
        ArmorTrack armorTrack = armorTracks.remove(uuid);
        if (armorTrack != null) {
            AttributeInstance armor = dragon.getAttribute(Attributes.ARMOR);
            if (armor != null) {
                armor.removeModifier(armorTrack.modifierId);
            }
        }
    }

    private static void setupScheduler() {
        // Guard flag makes repeated calls register the handler only once.
        if (schedulerSetup) return;
        schedulerSetup = true;
        NeoForge.EVENT_BUS.register(new ServerTickHandler());
    }

    private record ArmorTrack(ResourceLocation modifierId, ServerPlayer player, int remainingTicks) {}

    private record ChargeState(int tick, int maxDuration, int level, DragonAbilityInstance ability,
                               GroundStompEffect effect) {}

    /**
     * `damage`, `radius` and `armor_per_target` are required; every other field falls back to the
     * default given here, for example 100 ticks of immobilize and 200 ticks of armor.
     */
    public static final MapCodec<GroundStompEffect> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
        ChargeScaling.CODEC.optionalFieldOf("charge_scaling", ChargeScaling.DEFAULT)
            .forGetter(e -> e.chargeScaling),
        LevelBasedValue.CODEC.fieldOf("damage")
            .forGetter(e -> e.damage),
        LevelBasedValue.CODEC.fieldOf("radius")
            .forGetter(e -> e.radius),
        Codec.INT.optionalFieldOf("immobilize_duration", 100)
            .forGetter(e -> e.immobilizeDuration),
        LevelBasedValue.CODEC.fieldOf("armor_per_target")
            .forGetter(e -> e.armorPerTarget),
        Codec.INT.optionalFieldOf("armor_duration", 200)
            .forGetter(e -> e.armorDuration),
        LevelBasedValue.CODEC.optionalFieldOf("min_jump_velocity", LevelBasedValue.perLevel(0.3f, 0.0f))
            .forGetter(e -> e.minJumpVelocity),
        LevelBasedValue.CODEC.optionalFieldOf("max_jump_velocity", LevelBasedValue.perLevel(0.65f, 0.1f))
            .forGetter(e -> e.maxJumpVelocity),
        LevelBasedValue.CODEC.optionalFieldOf("jump_timeout", LevelBasedValue.perLevel(100.0f, 50.0f))
            .forGetter(e -> e.jumpTimeout),
        BlockEffect.CODEC.optionalFieldOf("block_effect", BlockEffect.DEFAULT)
            .forGetter(e -> e.blockEffect)
    ).apply(inst, GroundStompEffect::new));

    private final ChargeScaling chargeScaling;
    private final LevelBasedValue damage;
    private final LevelBasedValue radius;
    private final int immobilizeDuration;
    private final LevelBasedValue armorPerTarget;
    private final int armorDuration;
    private final LevelBasedValue minJumpVelocity;
    private final LevelBasedValue maxJumpVelocity;
    private final LevelBasedValue jumpTimeout;
    private final BlockEffect blockEffect;

    public GroundStompEffect(ChargeScaling chargeScaling, LevelBasedValue damage, LevelBasedValue radius,
                              int immobilizeDuration, LevelBasedValue armorPerTarget, int armorDuration,
                              LevelBasedValue minJumpVelocity, LevelBasedValue maxJumpVelocity, LevelBasedValue jumpTimeout,
                              BlockEffect blockEffect) {
        this.chargeScaling = chargeScaling;
        this.damage = damage;
        this.radius = radius;
        this.immobilizeDuration = immobilizeDuration;
        this.armorPerTarget = armorPerTarget;
        this.armorDuration = armorDuration;
        this.minJumpVelocity = minJumpVelocity;
        this.maxJumpVelocity = maxJumpVelocity;
        this.jumpTimeout = jumpTimeout;
        this.blockEffect = blockEffect;

        if (!tickListenerRegistered) {
            tickListenerRegistered = true;
            NeoForge.EVENT_BUS.register(new PlayerTickHandler());
        }
    }

    @Override
    public void apply(@NotNull ServerPlayer dragon, @NotNull DragonAbilityInstance ability, @NotNull Entity target) {
        // `ability.getCurrentTick()` is read on each call and stored, so the latest call decides
        // the ratio used when the charge ends.
        int currentTick = ability.getCurrentTick();
        int level = ability.level();
        int castTime = ability.value().activation().getCastTime(level);
        // Ticks spent charging after the cast time. With currentTick 40 and castTime 10 this is
        // 30; it is negative while the cast time has not yet elapsed.
        int chargeTick = currentTick - castTime;
        int maxDuration = getMaxDuration(ability, level);

        // A non-channeled activation or one without a max duration yields 0, so nothing is
        // recorded and no stomp can follow.
        if (maxDuration <= 0) return;

        // Stores `this` so the later stomp uses the configuration of the effect that recorded the
        // charge.
        chargeMap.put(dragon.getUUID(), new ChargeState(chargeTick, maxDuration, level, ability, this));
    }

    private static int getMaxDuration(DragonAbilityInstance ability, int level) {
        // Only `ChanneledActivation` supplies a duration; the level-based value is truncated to
        // whole ticks.
        if (ability.value().activation() instanceof ChanneledActivation channeled) {
            return channeled.maxDuration()
                .map(dur -> (int) dur.calculate(level))
                .orElse(0);
        }
        return 0;
    }

    private void initStomp(ServerPlayer dragon, int level, float ratio) {
        UUID uuid = dragon.getUUID();

        GroundStompJumpMobEffect.StompState oldState = GroundStompJumpMobEffect.STATE_MAP.get(uuid);
        // A stomp still in progress for this player is finished first, so its state is settled
        // before the new one replaces it in `STATE_MAP`.
        if (oldState != null) {
            GroundStompJumpMobEffect.finishExistingStomp(dragon, oldState);
        }

        float baseDamage = damage.calculate(level);
        // Damage scales by both the charge ratio and the dragon's ability-damage attribute: base
        // 10, ratio 0.5, attribute 1.2 gives 6.
        float finalDamage = baseDamage * ratio * (float) dragon.getAttributeValue(DSAttributes.DRAGON_ABILITY_DAMAGE);
        // Radius scales by the ratio alone; a ratio of 0 gives radius 0, which `spawnBlockShake`
        // treats as no shake.
        double scaledRadius = radius.calculate(level) * ratio;

        float minVel = minJumpVelocity.calculate(level);
        float maxVel = maxJumpVelocity.calculate(level);
        // Linear interpolation: min 0.3, max 0.7, ratio 0.5 gives 0.3 + 0.5 × 0.4 = 0.5.
        float jumpVel = minVel + ratio * (maxVel - minVel);
            // Clamped to at least one tick so the mob effect always has a positive duration.
            int timeout = Math.max(1, (int) jumpTimeout.calculate(level));

            Holder<DamageType> damageType = dragon.level().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                    .getHolderOrThrow(DAMAGE_TYPE_KEY);

        GroundStompJumpMobEffect.StompState state = new GroundStompJumpMobEffect.StompState(
                jumpVel, finalDamage, scaledRadius, immobilizeDuration, level, armorPerTarget, armorDuration,
                blockEffect, damageType, timeout
        );
        // Written before the effect is queued; the pre-tick handler applies the effect only while
        // this entry is still the same object.
        GroundStompJumpMobEffect.STATE_MAP.put(uuid, state);

            // The jump velocity travels inside the effect amplifier, encoded by the helper; the
            // three false flags make the effect non-ambient, with no particles and no icon.
            int amplifier = GroundStompRuntimeState.encodeJumpVelocity(jumpVel);
        MobEffectInstance instance = new MobEffectInstance(
                DiHuang_Loong.GROUND_STOMP_JUMP_MOB_EFFECT,
                    timeout, amplifier,
                false, false, false
        );

            ensurePreTickHandler();
        // Queued rather than added now, so the effect lands at the start of the next server tick.
        pendingStomps.add(new PendingStomp(dragon, instance, state));
    }

    /**
     * Fires the stomp at the top of the charge scale; does nothing unless the stored charge
     * belongs to this exact ability instance.
     */
    static void completeFullCharge(ServerPlayer dragon, DragonAbilityInstance ability) {
        UUID uuid = dragon.getUUID();
        ChargeState state = chargeMap.get(uuid);

        if (state == null || state.ability != ability || !chargeMap.remove(uuid, state)) {
            return;
        }

        // Passing `maxDuration` as the current tick asks the scaling for the ratio of a complete
        // charge.
        float ratio = state.effect.chargeScaling.compute(state.maxDuration, state.maxDuration);
        state.effect.initStomp(dragon, state.level, ratio);
    }

    private static void ensurePreTickHandler() {
        if (preTickSetup) return;
        preTickSetup = true;
        NeoForge.EVENT_BUS.register(new PreTickHandler());
    }

    @Override
    public void remove(@NotNull ServerPlayer dragon, @NotNull DragonAbilityInstance ability, @NotNull Entity entity, boolean isAutoRemoval) {
        // Discarding the charge means neither the player-tick handler nor `completeFullCharge`
        // will stomp for it afterwards.
        chargeMap.remove(dragon.getUUID());
    }

    /**
     * Queues one falling-block particle per solid block around the player. Nearer blocks get a
     * higher upward velocity and a shorter delay, so the shake spreads outward over several ticks.
     */
    public static void spawnBlockShake(ServerLevel level, ServerPlayer player, double radius, BlockEffect blockEffect, int abilityLevel) {
        if (radius <= 0) return;
        setupScheduler();

        BlockPos playerPos = player.blockPosition();
        // Rounding up makes the square scan cover the whole circle; with radius 2.3 it spans −3 to
        // 3 on each axis before the radius filter.
        int intRadius = (int) Math.ceil(radius);
        double minVel = blockEffect.minVelocity.calculate(abilityLevel);
        double maxVel = blockEffect.maxVelocity.calculate(abilityLevel);

        for (int x = -intRadius; x <= intRadius; x++) {
            for (int z = -intRadius; z <= intRadius; z++) {
                if (!GroundStompRuntimeState.isWithinHorizontalRadius(x, z, radius)) continue;
                int vertOff = blockEffect.verticalOffset;
                // Scans `verticalOffset` blocks above and below the player's level; a negative
                // offset makes this loop empty.
                for (int y = -vertOff; y <= vertOff; y++) {
                    BlockPos pos = playerPos.offset(x, y, z);
                    // Never shake blocks at or below the dragon in its own column
                    if (pos.getY() <= playerPos.getY() && pos.getX() == playerPos.getX() && pos.getZ() == playerPos.getZ()) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    // Air and blocks whose collision shape is not a full cube are skipped, so only
                    // solid full blocks produce particles.
                    if (state.isAir() || !state.isCollisionShapeFullBlock(level, pos)) continue;

                    // Distance is measured from the player's exact position to the block's centre,
                    // not from the player's block position.
                    double dx = pos.getX() + 0.5 - player.getX();
                    double dz = pos.getZ() + 0.5 - player.getZ();
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    double normalizedDistance = GroundStompRuntimeState.normalizedDistance(dist, radius);
                    double distRatio = 1.0 - normalizedDistance;
                    // With the default velocities 0.28 and 0.43 and a normalized distance of 0.5,
                    // velY is 0.28 + 0.5 × 0.15 = 0.355.
                    double velY = minVel + distRatio * (maxVel - minVel);
                    // Same example with `maxDelay` 10: delay is (int) 5.0 = 5 ticks. A negative
                    // `maxDelay` is clamped to 0, so every particle fires on the next tick.
                    int delay = (int) (normalizedDistance * Math.max(0, blockEffect.maxDelay));

                    pendingParticles.add(new DelayedParticle(level, pos, state, velY, delay));
                }
            }
        }
    }

    /**
     * Uses one fixed modifier id, so a new bonus replaces the previous one instead of stacking
     * with it.
     */
    public static void addArmorBonus(ServerPlayer dragon, double armorBonus, int armorDuration) {
        AttributeInstance armorAttr = dragon.getAttribute(Attributes.ARMOR);
        if (armorAttr == null) return;

        ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath("dihuang_loong", "ground_stomp_armor");
        AttributeModifier modifier = new AttributeModifier(modifierId, armorBonus, AttributeModifier.Operation.ADD_VALUE);

        // Remove old one first
        armorAttr.removeModifier(modifierId);
        armorAttr.addTransientModifier(modifier);

        // Restarts the countdown at `armorDuration`; removal depends on `ServerTickHandler`, which
        // only `setupScheduler` registers.
        armorTracks.put(dragon.getUUID(), new ArmorTrack(modifierId, dragon, armorDuration));
    }

    @Override
    public MapCodec<? extends AbilityEntityEffect> entityCodec() { return CODEC; }

    @Override
    public List<MutableComponent> getDescription(Player dragon, DragonAbilityInstance ability) {
        int level = ability.level();
        double dmg = damage.calculate(level);
        double r = radius.calculate(level);
        double armor = armorPerTarget.calculate(level);
        int maxDuration = getMaxDuration(ability, level);
        // Durations are converted from ticks to seconds by dividing by 20, for example 100 ticks
        // shows as 5.0. A non-channeled ability shows a max duration of 0.0.
        return List.of(
            Component.translatable("dragon_ability.dragonsurvival.ground_stomp.dynamic_desc",
                Component.literal(String.format("%.0f", dmg)).withStyle(ChatFormatting.GOLD),
                Component.literal(String.format("%.0f", r)).withStyle(ChatFormatting.GOLD),
                Component.literal(String.format("%.1f", maxDuration / 20.0f)).withStyle(ChatFormatting.GOLD),
                Component.literal(String.format("%.1f", immobilizeDuration / 20.0f)).withStyle(ChatFormatting.GOLD),
                Component.literal(String.format("%.0f", armor)).withStyle(ChatFormatting.GOLD),
                Component.literal(String.format("%.1f", armorDuration / 20.0f)).withStyle(ChatFormatting.GOLD)
            )
        );
    }

    /**
     * Maps charge progress to the ratio that scales the stomp; `min_ratio` and `max_ratio` default
     * to 0 and 1.
     */
    public record ChargeScaling(float minRatio, float maxRatio, String curve) {
        public static final Codec<ChargeScaling> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.FLOAT.optionalFieldOf("min_ratio", 0.0f).forGetter(ChargeScaling::minRatio),
            Codec.FLOAT.optionalFieldOf("max_ratio", 1.0f).forGetter(ChargeScaling::maxRatio),
            Codec.STRING.optionalFieldOf("curve", "linear").forGetter(ChargeScaling::curve)
        ).apply(inst, ChargeScaling::new));

        public static final ChargeScaling DEFAULT = new ChargeScaling(0f, 1f, "linear");

        public float compute(int currentTick, int maxTicks) {
            // Both branches call the same helper, so any curve name, including an unknown one,
            // gives the linear result.
            return switch (curve) {
                case "linear" -> GroundStompRuntimeState.computeChargeRatio(minRatio, maxRatio, currentTick, maxTicks);
                default -> GroundStompRuntimeState.computeChargeRatio(minRatio, maxRatio, currentTick, maxTicks);
            };
        }
    }

    /**
     * Settings for the block shake: the range of upward particle velocity, the delay given to the
     * farthest blocks, and how many block layers above and below are scanned.
     */
    public record BlockEffect(LevelBasedValue minVelocity, LevelBasedValue maxVelocity, int maxDelay, int verticalOffset) {
        public static final Codec<BlockEffect> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            LevelBasedValue.CODEC.optionalFieldOf("min_velocity", LevelBasedValue.perLevel(0.28f, 0.0f)).forGetter(BlockEffect::minVelocity),
            LevelBasedValue.CODEC.optionalFieldOf("max_velocity", LevelBasedValue.perLevel(0.43f, 0.0f)).forGetter(BlockEffect::maxVelocity),
            Codec.INT.optionalFieldOf("max_delay", 10).forGetter(BlockEffect::maxDelay),
            Codec.INT.optionalFieldOf("vertical_offset", 1).forGetter(BlockEffect::verticalOffset)
        ).apply(inst, BlockEffect::new));

        /**
         * Matches the codec's per-field defaults, so an omitted `block_effect` and an empty one
         * behave the same.
         */
        public static final BlockEffect DEFAULT = new BlockEffect(
            LevelBasedValue.perLevel(0.28f, 0.0f),
            LevelBasedValue.perLevel(0.43f, 0.0f),
            10, 1
        );
    }
}
