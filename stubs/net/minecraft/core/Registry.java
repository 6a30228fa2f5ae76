// Stand-in for Minecraft 1.21.1: a registry maps names to values under its key; data-driven ones load entries on demand.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class Registry<T> {
    public static final List<Registry<?>> ALL = new ArrayList<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Function<ResourceLocation, T> loader;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    // The loader reads an entry not registered yet, e.g. from a data file, or gives null.
    public Registry(ResourceKey<? extends Registry<T>> key, Function<ResourceLocation, T> loader) {
        this.key = key;
        this.loader = loader;
        ALL.add(this);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * This stub never freezes, so late registration succeeds; Minecraft throws once a registry is
     * frozen.
     */
    public void register(ResourceLocation name, T value) {
        if (entries.putIfAbsent(name, value) != null) {
            throw new IllegalStateException("duplicate entry " + name + " in " + key.location());
        }
    }

    public Optional<T> getOptional(ResourceLocation name) {
        if (!entries.containsKey(name) && loader != null) {
            T loaded = loader.apply(name);
            if (loaded != null) { entries.put(name, loaded); }
        }
        return Optional.ofNullable(entries.get(name));
    }

    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Map<ResourceLocation, T> entries() { return entries; }

    public Holder<T> getHolderOrThrow(ResourceKey<T> entryKey) {
        T value = getOptional(entryKey.location())
                .orElseThrow(() -> new IllegalStateException("missing " + entryKey.location() + " in " + key.location()));
        return Holder.direct(value);
    }
}
