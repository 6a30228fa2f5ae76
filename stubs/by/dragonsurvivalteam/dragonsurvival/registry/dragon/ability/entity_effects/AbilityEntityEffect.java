// Stand-in for Dragon Survival: an effect an ability applies to an entity; its type in ability data picks its codec.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public interface AbilityEntityEffect {
    ResourceKey<Registry<MapCodec<? extends AbilityEntityEffect>>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "ability_entity_effects"));
    Registry<MapCodec<? extends AbilityEntityEffect>> REGISTRY = new Registry<>(REGISTRY_KEY);

    /**
     * Decoding here throws IllegalArgumentException for a non-object, or for a missing or
     * unregistered type. A DataFixerUpper codec returns an error result instead.
     */
    Codec<AbilityEntityEffect> CODEC = json -> {
        if (!(json instanceof JsonObject object)) { throw new IllegalArgumentException("not an object: " + json); }
        ResourceLocation type = ResourceLocation.parse(Codec.STRING.fieldOf("type").decode(object));
        return REGISTRY.getOptional(type)
                .orElseThrow(() -> new IllegalArgumentException("unknown ability entity effect " + type))
                .decode(object);
    };

    void apply(ServerPlayer dragon, DragonAbilityInstance ability, Entity target);

    default void remove(ServerPlayer dragon, DragonAbilityInstance ability, Entity entity, boolean isAutoRemoval) {
    }

    default List<MutableComponent> getDescription(Player dragon, DragonAbilityInstance ability) { return List.of(); }

    MapCodec<? extends AbilityEntityEffect> entityCodec();
}
