// Stand-in for Dragon Survival: its attributes that the mod reads.
package by.dragonsurvivalteam.dragonsurvival.registry;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class DSAttributes {
    public static final Holder<Attribute> DRAGON_ABILITY_DAMAGE = Holder.direct(new Attribute(1.0));
}
