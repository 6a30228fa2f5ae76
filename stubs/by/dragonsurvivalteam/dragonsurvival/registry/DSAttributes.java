// Stand-in for Dragon Survival: its attributes that the mod reads.
package by.dragonsurvivalteam.dragonsurvival.registry;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class DSAttributes {
    /**
     * Scales the damage of dragon abilities; 1.0 leaves it as it is.
     */
    public static final Holder<Attribute> DRAGON_ABILITY_DAMAGE = Holder.direct(new Attribute(1.0));
}
