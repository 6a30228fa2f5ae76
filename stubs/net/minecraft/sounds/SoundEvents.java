// Stand-in for Minecraft 1.21.1: the game's sounds that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent GENERIC_EXPLODE =
            new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.generic.explode"));
}
