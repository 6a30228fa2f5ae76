package by.ralvetia.dihuang_loong.effect;

import by.dragonsurvivalteam.dragonsurvival.common.handlers.magic.ClawToolHandler;
import by.dragonsurvivalteam.dragonsurvival.registry.DSAttributes;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.ClawInventoryData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Seismic Charge Effect <p> Entity-based effect for the Seismic Charge ability. Each server tick,
 * when the player's horizontal speed reaches the threshold, checks for living entities within the
 * lower part of the player's inflated hitbox and damages them.
 */
public class SeismicChargeEffect implements AbilityEntityEffect {

    public static final MapCodec<SeismicChargeEffect> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    LevelBasedValue.CODEC.fieldOf("speed_threshold").forGetter(e -> e.speedThreshold),
                    LevelBasedValue.CODEC.fieldOf("base_damage").forGetter(e -> e.baseDamage),
                    LevelBasedValue.CODEC.fieldOf("speed_multiplier").forGetter(e -> e.speedMultiplier),
                    Codec.INT.fieldOf("cooldown_ticks").forGetter(e -> e.cooldownTicks),
                    LevelBasedValue.CODEC.fieldOf("collision_inflate").forGetter(e -> e.collisionInflate)
            ).apply(instance, SeismicChargeEffect::new)
    );

    /**
     * apply looks this key up with getHolderOrThrow, so it must exist in the damage type registry.
     */
    static final ResourceKey<DamageType> DAMAGE_TYPE_KEY = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("dihuang_loong", "seismic_charge")
    );

    private final LevelBasedValue speedThreshold;
    private final LevelBasedValue baseDamage;
    private final LevelBasedValue speedMultiplier;
    private final int cooldownTicks;
    private final LevelBasedValue collisionInflate;

    /**
     * Represents an intermediate effect on the ability.
     */
    private record RuntimeState(
            /**
             * The cooldown which should be reset.
             */
            int cooldownTicks,
            /**
             * The cooldown remaining on the effect, effect is in cooldown when more than zero.
             */
            int cooldownRemaining,
            /**
             * The minimum threshold for the ability to activate.
             */
            float threshold,
            /**
             * The base-damage.
             */
            float baseDamage,
            /**
             * The speed multiplier on the base-damage.
             */
            float speedMultiplier,
            /**
             * The collision inflation amount for the damage hurtbox.
             */
            float collisionInflate,
            /**
             * The sword attack damage, extracted during setup, adds to the full damage.
             */
            float swordAttack,
            /**
             * The ability instance
             */
            DragonAbilityInstance ability,
            /**
             * The holder for the seismic charge damage type.
             */
            Holder<DamageType> damageType
    ) {
    }

    /**
     * One state per player, shared by every instance of this effect and read by the tick handler.
     */
    private static final Map<UUID, RuntimeState> STATE_MAP = new ConcurrentHashMap<>();
    private static boolean tickHandlerRegistered = false;

    public SeismicChargeEffect(
            LevelBasedValue speedThreshold,
            LevelBasedValue baseDamage,
            LevelBasedValue speedMultiplier,
            int cooldownTicks,
            LevelBasedValue collisionInflate
    ) {
        this.speedThreshold = speedThreshold;
        this.baseDamage = baseDamage;
        this.speedMultiplier = speedMultiplier;
        this.cooldownTicks = cooldownTicks;
        this.collisionInflate = collisionInflate;

        // Register the tick handler only once
        if (!tickHandlerRegistered) {
            tickHandlerRegistered = true;
            NeoForge.EVENT_BUS.register(new TickHandler());
        }
    }

    @Override
    public void apply(@NotNull ServerPlayer dragon, @NotNull DragonAbilityInstance ability, @NotNull Entity target) {
        int level = ability.level();
        UUID uuid = dragon.getUUID();

        if (level == 0) {
            // Ability at level zero: drop the state
            STATE_MAP.remove(uuid);
            return;
        }

        float threshold = speedThreshold.calculate(level);
        float base = baseDamage.calculate(level);
        float multiplier = speedMultiplier.calculate(level);
        float inflate = collisionInflate.calculate(level);

        // Get sword attack damage for extra scaling
        float swordAttack = 0f;
        // ATTACK_DAMAGE is read between swapStart and swapFinish. The value is fixed in the state
        // until apply runs again.
        ItemStack sword = ClawToolHandler.getDragonSword(dragon);
        if (!sword.isEmpty()) {
            ClawInventoryData.getData(dragon).swapStart(dragon, sword, ClawInventoryData.Slot.SWORD.ordinal());
            swordAttack = (float) dragon.getAttributeValue(Attributes.ATTACK_DAMAGE);
            ClawInventoryData.getData(dragon).swapFinish(dragon);
        }

        // Get the holder from the registry for damage events
        Holder<DamageType> damageType = dragon.level().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(DAMAGE_TYPE_KEY);

        // Re-applying keeps the running cooldown instead of resetting it.
        RuntimeState prev = STATE_MAP.get(uuid);
        int cooldownRemaining = prev != null ? prev.cooldownRemaining : 0;
        STATE_MAP.put(uuid, new RuntimeState(
                cooldownTicks,
                cooldownRemaining,
                threshold,
                base,
                multiplier,
                inflate,
                swordAttack,
                ability,
                damageType
        ));
    }

    @Override
    public void remove(@NotNull ServerPlayer dragon, @NotNull DragonAbilityInstance ability, @NotNull Entity entity, boolean isAutoRemoval) {
        STATE_MAP.remove(dragon.getUUID());
    }

    @Override
    public List<MutableComponent> getDescription(Player dragon, DragonAbilityInstance ability) {
        int level = ability.level();
        return List.of(
                Component.translatable(
                        "dragon_ability.dragonsurvival.seismic_charge.dynamic_desc",
                        Component.literal(String.format("%.1f", speedThreshold.calculate(level))).withStyle(ChatFormatting.GOLD),
                        Component.literal(String.format("%.1f", collisionInflate.calculate(level))).withStyle(ChatFormatting.GOLD),
                        Component.literal(String.format("%.1f", cooldownTicks / 20f)).withStyle(ChatFormatting.GOLD),
                        Component.literal(String.format("%.1f", baseDamage.calculate(level))).withStyle(ChatFormatting.GOLD),
                        Component.literal(String.format("%.1f", speedMultiplier.calculate(level))).withStyle(ChatFormatting.GOLD)
                )
        );
    }

    @Override
    public MapCodec<? extends AbilityEntityEffect> entityCodec() {
        return CODEC;
    }

    /**
     * Server-side tick handler. Runs every server player tick for all players with active Seismic
     * Charge effect. <p> Two modes: <ul> <li><b>Hit mode</b>: No cooldown — checks for entities
     * every tick while above the speed threshold. After a hit, enters cooldown.</li>
     * <li><b>Cooldown mode</b>: After a hit, counts down the cooldown timer before allowing the next
     * hit.</li> </ul>
     * <p>
     * This class is registered in the NeoForge event bus when the first {@link SeismicChargeEffect} is constructed.
     */
    private static final class TickHandler {

        @SubscribeEvent
        public void onPlayerTick(PlayerTickEvent.Post event) {
            // Client-side players are skipped.
            if (!(event.getEntity() instanceof ServerPlayer player)) return;

            UUID uuid = player.getUUID();
            RuntimeState state = STATE_MAP.get(uuid);
            if (state == null) return;

            // Ability must exist with level > 0
            if (state.ability.level() == 0) {
                STATE_MAP.remove(uuid);
                return;
            }

            // A dead or removed player loses the state, and it only returns when apply runs again.
            if (!player.isAlive() || player.isRemoved()) {
                STATE_MAP.remove(uuid);
                return;
            }

            // Only horizontal velocity counts, so falling or rising alone never triggers.
            double dx = player.getDeltaMovement().x;
            double dz = player.getDeltaMovement().z;
            float hSpeed = (float) Math.sqrt(dx * dx + dz * dz);

            // Don't trigger below threshold
            if (hSpeed < state.threshold) {
                // Below the threshold the cooldown does not count down either. It only advances on
                // fast ticks.
                return;
            }

            // Action bar: show triggered speed (in km/h, ~20 ticks/s, 1 block = 1 m)
            if (player.tickCount % 5 == 0) {
                // One block per tick is 20 m/s, or 72 km/h. For example 0.5 shows 36.0.
                float speedKmh = hSpeed * 72.0f;
                player.displayClientMessage(Component.translatable(
                                "message.dihuang_loong.seismic_charge.actionbar",
                                String.format("%.1f", speedKmh)
                        ),
                        true
                );
            }

            // Cooldown mode: decrement until the effect's available.
            int remaining = state.cooldownRemaining - 1;
            // A stored 0 becomes -1 and scans. After a hit with cooldownTicks 20, the next 19 fast
            // ticks are skipped and the 20th scans.
            if (remaining > 0) {
                STATE_MAP.put(uuid, new RuntimeState(
                        state.cooldownTicks, remaining, state.threshold,
                        state.baseDamage, state.speedMultiplier, state.collisionInflate,
                        state.swordAttack, state.ability, state.damageType
                ));
                return;
            }

            // Scan for targets
            boolean hit = scanAndDamage(player, state, hSpeed);

            if (hit) {
                // Successful hit: start cooldown
                STATE_MAP.put(uuid, new RuntimeState(
                        state.cooldownTicks, state.cooldownTicks, state.threshold,
                        state.baseDamage, state.speedMultiplier, state.collisionInflate,
                        state.swordAttack, state.ability, state.damageType
                ));
            } else {
                // No targets: continue hit mode (scan next tick)
                STATE_MAP.put(uuid, new RuntimeState(
                        state.cooldownTicks, 0, state.threshold,
                        state.baseDamage, state.speedMultiplier, state.collisionInflate,
                        state.swordAttack, state.ability, state.damageType
                ));
            }
        }

        /**
         * Scans for damageable-entities and damages them.
         *
         * @param player The player entity.
         * @param state  The state holding necessary scan information.
         * @param hSpeed the effective speed of the player
         * @return returns whether any entity was damaged.
         */
        private boolean scanAndDamage(ServerPlayer player, RuntimeState state, float hSpeed) {
            // Inflate the player's hitbox by collisionInflate in all directions
            AABB inflated = player.getBoundingBox().inflate(state.collisionInflate);
            // Cut off the top third of the inflated box
            AABB feetBox = new AABB(
                    inflated.minX, inflated.minY,
                    inflated.minZ, inflated.maxX,
                    // bottom two thirds: from minY to 1/3 down from the top
                    inflated.maxY - (inflated.maxY - inflated.minY) / 3.0,
                    inflated.maxZ
            );

            // getNearbyEntities filters out spectators, dead entities, and the player
            List<LivingEntity> targets = player.level().getNearbyEntities(
                    LivingEntity.class,
                    TargetingConditions.DEFAULT,
                    player,
                    feetBox
            );
            // Any target in the box counts as a hit, even if hurt rejects it, and starts the
            // cooldown.
            if (targets.isEmpty()) return false;

            float dragonAbilityDamage = (float) player.getAttributeValue(DSAttributes.DRAGON_ABILITY_DAMAGE);
            // Linear in speed, e.g. (sword 5 + base 4) x speed 0.8 x multiplier 2 x attribute 1 =
            // 14.4. With no sword, swordAttack is 0.
            float finalDamage = (state.swordAttack + state.baseDamage) * hSpeed * state.speedMultiplier * dragonAbilityDamage;

            for (LivingEntity target : targets) {
                // Damage with invulnerableTime reset for consecutive hits
                target.hurt(new DamageSource(state.damageType, player), finalDamage);
                // Cleared after the hit so the target carries no invulnerability into the next
                // hit.
                target.invulnerableTime = 0;
            }
            return true;
        }
    }
}
