// Stand-in for Minecraft 1.21.1: finds a registry by its key among those made so far.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) Registry.ALL.stream().filter(r -> r.key().equals(key)).findFirst()
                .orElseThrow(() -> new IllegalStateException("missing registry " + key.location()));
    }
}
