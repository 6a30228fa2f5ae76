/*
 * Starts a short forward dash when the ability fires. It computes the per-level velocity, damage
 * and radius, scales the damage by the player's ability-damage attribute, and stores the damage
 * and radius in TectonicDashMobEffect.STATE_MAP under the player's UUID. It then adds the mob
 * effect that moves the player and deals hits each tick; the per-tick step travels in the effect's
 * int amplifier. remove clears both the map entry and the effect, while getDescription formats the
 * unscaled configured values for the tooltip.
 */
package by.ralvetia.dihuang_loong.effect;

import by.ralvetia.dihuang_loong.DiHuang_Loong;
import by.dragonsurvivalteam.dragonsurvival.registry.DSAttributes;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.LevelBasedValue;

import org.jetbrains.annotations.NotNull;

public class TectonicDashEffect implements AbilityEntityEffect {
    /**
     * All three keys are required and are passed to the constructor in the order dash_velocity,
     * damage, radius.
     */
    public static final MapCodec<TectonicDashEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            LevelBasedValue.CODEC.fieldOf("dash_velocity").forGetter(e -> e.dashVelocity),
            LevelBasedValue.CODEC.fieldOf("damage").forGetter(e -> e.damage),
            LevelBasedValue.CODEC.fieldOf("radius").forGetter(e -> e.radius)
    ).apply(instance, TectonicDashEffect::new));

    /**
     * The same length is used for the DashState tick counter and for the effect duration, so the
     * two are set to end together.
     */
    private static final int DASH_TICKS = 5;
    /**
     * Halves the configured velocity: a dash_velocity of 2.0 gives a step of 1.0 block per tick.
     */
    private static final float STEP_FACTOR = 0.5f;

    private final LevelBasedValue dashVelocity;
    private final LevelBasedValue damage;
    private final LevelBasedValue radius;

    public TectonicDashEffect(LevelBasedValue dashVelocity, LevelBasedValue damage, LevelBasedValue radius) {
        this.dashVelocity = dashVelocity;
        this.damage = damage;
        this.radius = radius;
    }

    @Override
    public void apply(@NotNull ServerPlayer dragon, @NotNull DragonAbilityInstance ability, @NotNull Entity target) {
        int level = ability.level();

        float baseDamage = damage.calculate(level);
        // The attribute acts as a multiplier: a base of 8 with an attribute value of 1.5 gives 12
        // damage per hit.
        float attributeScale = (float) dragon.getAttributeValue(DSAttributes.DRAGON_ABILITY_DAMAGE);
        float finalDamage = baseDamage * attributeScale;
        float vel = dashVelocity.calculate(level);
        float detectRadius = radius.calculate(level);

        // 冲刺速度 = 原配置速度 * 步长系数
        float stepPerTick = vel * STEP_FACTOR;

        // 记录冲刺剩余 tick、伤害与检测半径，由 MobEffect 每 tick 读取
        TectonicDashMobEffect.DashState state = new TectonicDashMobEffect.DashState(DASH_TICKS, finalDamage, detectRadius);
        // put replaces any earlier entry, so recasting during a dash restarts the tick count and
        // empties the set of entities hit on the last tick.
        TectonicDashMobEffect.STATE_MAP.put(dragon.getUUID(), state);

        // 地面时先上抬一点
        if (dragon.onGround()) {
            // The lift applies only from the ground; a mid-air cast keeps its position. A teleport
            // sends it to the client, whose next movement report would otherwise undo it.
            dragon.connection.teleport(dragon.getX(), dragon.getY() + 1.5, dragon.getZ(), dragon.getYRot(), dragon.getXRot());
        }

        // 步长通过 amplifier 传给 MobEffect（放大 100 倍取整）
        int amplifier = (int) (stepPerTick * 100);

        // The amplifier is truncated: a step of 1.0 becomes 100 and is decoded back to 1.0, while
        // a step below 0.01 becomes 0, which makes the client side skip its velocity override. The
        // flags request a non-ambient effect with hidden particles and a visible icon.
        dragon.addEffect(new MobEffectInstance(
                DiHuang_Loong.TECTONIC_DASH_MOB_EFFECT,
                DASH_TICKS,
                amplifier,
                false,
                false,
                true
        ));

        // Opens the 20-tick hurt cooldown on the caster, so incoming damage during the dash's
        // start is limited by the standard hurt-cooldown rule.
        dragon.invulnerableTime = 20;
    }

    @Override
    public List<MutableComponent> getDescription(Player dragon, DragonAbilityInstance ability) {
        int level = ability.level();
        float vel = dashVelocity.calculate(level);
        float dmg = damage.calculate(level);
        float r = radius.calculate(level);

        // The tooltip shows the configured velocity rather than the halved step, and damage
        // without the attribute scaling, rounded to a whole number.
        return List.of(
                Component.translatable("dragon_ability.dragonsurvival.tectonic_dash.dynamic_desc",
                        Component.literal(String.format("%.1f", vel)).withStyle(ChatFormatting.GOLD),
                        Component.literal(String.format("%.0f", dmg)).withStyle(ChatFormatting.GOLD),
                        Component.literal(String.format("%.1f", r)).withStyle(ChatFormatting.GOLD))
        );
    }

    @Override
    public void remove(@NotNull ServerPlayer dragon, @NotNull DragonAbilityInstance ability, @NotNull Entity entity, boolean isAutoRemoval) {
        // After the entry is gone, any further server tick of the effect finds no state and
        // returns false.
        TectonicDashMobEffect.STATE_MAP.remove(dragon.getUUID());
        dragon.removeEffect(DiHuang_Loong.TECTONIC_DASH_MOB_EFFECT);
    }

    @Override
    public MapCodec<? extends AbilityEntityEffect> entityCodec() {
        return CODEC;
    }
}
