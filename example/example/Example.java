package example;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import by.ralvetia.dihuang_loong.DiHuang_Loong;

import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Does the host's part: loads the mod as the game would on a client, then runs each ability once in a plain world.
 */
public final class Example {
    static final String GROUND_STOMP = """
            {"type": "dihuang_loong:ground_stomp", "damage": 10, "radius": 6, "armor_per_target": 1.5,
             "immobilize_duration": 60, "armor_duration": 100}""";
    static final String COMPLETION = """
            {"type": "dihuang_loong:ground_stomp_completion"}""";
    static final String TECTONIC_DASH = """
            {"type": "dihuang_loong:tectonic_dash", "dash_velocity": 2.0, "damage": 6, "radius": 1.5}""";
    static final String SEISMIC_CHARGE = """
            {"type": "dihuang_loong:seismic_charge", "speed_threshold": 0.3, "base_damage": 2, "speed_multiplier": 4,
             "cooldown_ticks": 10, "collision_inflate": 0.5}""";

    public static void main(String[] args) {
        ModLoader.load(DiHuang_Loong.class, Dist.CLIENT);
        System.out.println("== Loaded " + DiHuang_Loong.MOD_ID);
        for (Registry<?> registry : List.of(AbilityEntityEffect.REGISTRY, BuiltInRegistries.MOB_EFFECT,
                BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.ITEM, BuiltInRegistries.CREATIVE_MODE_TAB)) {
            System.out.println(registry.key().location() + ": " + registry.entries().keySet());
        }
        for (String json : List.of(GROUND_STOMP, COMPLETION, TECTONIC_DASH, SEISMIC_CHARGE)) {
            AbilityEntityEffect effect = decode(json);
            System.out.println("decoded " + AbilityEntityEffect.REGISTRY.getKey(effect.entityCodec()) + " as "
                    + effect.getClass().getSimpleName());
        }
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.entries().values().iterator().next();
        System.out.println("creative tab \"" + tab.getDisplayName().getString() + "\", icon "
                + tab.getIconItem().getHoverName().getString() + ", items "
                + tab.getDisplayItems().stream().map(s -> s.getHoverName().getString()).toList());
    }

    static AbilityEntityEffect decode(String json) {
        return AbilityEntityEffect.CODEC.decode(JsonParser.parseString(json));
    }
}
