// Stand-in for NeoForge 1.21.1: a holder bound when its register's registry event comes.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private R value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    /**
     * Set by its register, where the game's holder reads the registry instead.
     */
    void bind(R value) { this.value = value; }

    public ResourceLocation getId() { return key.location(); }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) { throw new NullPointerException("Trying to access unbound value: " + key.location()); }
        return (T) value;
    }

    @Override
    public R value() { return get(); }
}
