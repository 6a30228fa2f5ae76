// Stand-in for Minecraft 1.21.1: a player with its game mode and a player's attributes.
package net.minecraft.world.entity.player;

import by.dragonsurvivalteam.dragonsurvival.registry.DSAttributes;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public boolean creative;

    protected Player(Level level) {
        super(level, 0.6F, 1.8F, 20.0F);
        addAttribute(Attributes.ARMOR);
        addAttribute(Attributes.ATTACK_DAMAGE);
        addAttribute(DSAttributes.DRAGON_ABILITY_DAMAGE);
    }

    public boolean isCreative() { return creative; }
}
