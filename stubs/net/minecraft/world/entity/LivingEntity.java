// Stand-in for Minecraft 1.21.1: health, hurt, effects, attributes, and a plain walk: gravity, a floor and walls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final double GRAVITY = 0.08;
    private static final double DRAG = 0.98;

    private float health;
    private DamageSource lastDamageSource;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    protected LivingEntity(Level level, float width, float height, float health) {
        super(level, width, height);
        this.health = health;
    }

    protected void addAttribute(Holder<Attribute> attribute) {
        attributes.put(attribute.value(), new AttributeInstance(attribute.value().getDefaultValue()));
    }

    public float getHealth() { return health; }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    // Refused while the last hit's cooldown is above 10 ticks, as in the game.
    public boolean hurt(DamageSource source, float amount) {
        // Every hit during the cooldown is refused here, while the game still lets a stronger hit
        // deal its excess and applies armor.
        if (!isAlive() || invulnerableTime > 10) { return false; }
        health = Math.max(0, health - amount);
        invulnerableTime = 20;
        lastDamageSource = source;
        return true;
    }

    public boolean addEffect(MobEffectInstance instance) {
        MobEffect effect = instance.getEffect().value();
        // An effect already present is replaced outright, where the game merges the two, and true
        // is returned in every case.
        if (effects.put(effect, instance) == null) {
            effect.onEffectAdded(this, instance.getAmplifier());
            if (!level().isClientSide) { effect.onEffectStarted(this, instance.getAmplifier()); }
        }
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect.value()); }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect.value()) != null; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute.value()); }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    @Override
    public void remove(RemovalReason reason) {
        effects.forEach((effect, instance) -> effect.onMobRemoved(this, instance.getAmplifier(), reason));
        super.remove(reason);
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) { invulnerableTime--; }
        for (MobEffectInstance instance : List.copyOf(effects.values())) {
            if (!instance.tick(this)) { effects.remove(instance.getEffect().value(), instance); }
        }
        move();
    }

    private void move() {
        Vec3 motion = getDeltaMovement();
        Vec3 from = position();
        horizontalCollision = (motion.x != 0 || motion.z != 0)
                && blocked(from.x + motion.x, from.y, from.z + motion.z);
        if (horizontalCollision) { motion = new Vec3(0, motion.y, 0); }
        double x = from.x + motion.x;
        double y = from.y + motion.y;
        double z = from.z + motion.z;
        BlockPos below = new BlockPos((int) Math.floor(x), (int) Math.floor(y - 1.0E-6), (int) Math.floor(z));
        onGround = motion.y <= 0 && solid(below);
        if (onGround) {
            y = below.getY() + 1;
            motion = new Vec3(motion.x, 0, motion.z);
        } else {
            // Horizontal drag is 0.98 in the air and none on the ground, where the game uses block
            // friction.
            motion = new Vec3(motion.x * DRAG, (motion.y - GRAVITY) * DRAG, motion.z * DRAG);
        }
        setPos(new Vec3(x, y, z));
        setDeltaMovement(motion);
    }

    private boolean blocked(double x, double y, double z) {
        for (int blockY = (int) Math.floor(y + 1.0E-6); blockY < y + height; blockY++) {
            if (solid(new BlockPos((int) Math.floor(x), blockY, (int) Math.floor(z)))) { return true; }
        }
        return false;
    }

    private boolean solid(BlockPos pos) { return !level().getBlockState(pos).isAir(); }
}
