// Stand-in for Minecraft 1.21.1: what hurt an entity, and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type, Entity entity) { this.type = type; }

    public DamageType type() { return type.value(); }
}
