/*
 * Checks, after a TestWorld has loaded the mod, that every deferred entry resolved. It also checks
 * that the particle type is registered under its id with a client provider, and that the creative
 * tab has its name and shows the icon item first. A second test decodes each effect type by id,
 * reads stomp defaults through the tooltip, and checks that a missing or mistyped field fails with
 * an IllegalArgumentException naming that field.
 */
package by.ralvetia.dihuang_loong;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import by.ralvetia.dihuang_loong.effect.GroundStompCompletionEffect;
import by.ralvetia.dihuang_loong.effect.SeismicChargeEffect;
import by.ralvetia.dihuang_loong.effect.TectonicDashEffect;
import by.ralvetia.dihuang_loong.effect.TestWorld;
import by.ralvetia.dihuang_loong.particle.FallingBlockParticle;
import by.ralvetia.dihuang_loong.registry.ModCreativeTabs;
import by.ralvetia.dihuang_loong.registry.ModItems;

import java.util.stream.Stream;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loadingFillsEveryRegisterAndTheClientParticleProvider() {
        // A TestWorld is created and closed only to load the mod; the registers are read after
        // that.
        new TestWorld().close();
        // Each holder's id is the failure message, so an entry that resolved to null names itself.
        Stream.of(DiHuang_Loong.ABILITY_ENTITY_EFFECTS, DiHuang_Loong.MOB_EFFECTS, DiHuang_Loong.PARTICLE_TYPES,
                ModItems.REGISTRY, ModCreativeTabs.REGISTRY).flatMap(r -> r.getEntries().stream())
                .forEach(holder -> assertNotNull(holder.get(), holder.getId().toString()));
        // Four matches the four effect types decoded in the other test, so adding an effect type
        // changes this count.
        assertEquals(4, DiHuang_Loong.ABILITY_ENTITY_EFFECTS.getEntries().size());
        // The holder's value must be the same object the game registry returns for the id.
        assertEquals(DiHuang_Loong.FALLING_BLOCK_PARTICLE.get(),
                BuiltInRegistries.PARTICLE_TYPE.getOptional(ResourceLocation.parse("dihuang_loong:falling_block")).orElseThrow());
        // The client must find this mod's provider for the particle type, or the particles sent to
        // it could not be shown.
        assertInstanceOf(FallingBlockParticle.Provider.class,
                ClientLevel.current.getParticleProvider(DiHuang_Loong.FALLING_BLOCK_PARTICLE.get()));
        assertEquals("DiHuang Loong", ModCreativeTabs.DIHUANG_LOONG_TAB.value().getDisplayName().getString());
        // The icon item must be the first item the tab displays.
        assertEquals(ModItems.DIHUANG_LOONG_ICON.get(), ModCreativeTabs.DIHUANG_LOONG_TAB.value().getDisplayItems().get(0).getItem());
    }

    @Test
    void abilityDataDecodesEachEffectTypeById() {
        // The JSON leaves out both duration fields, so their defaults are the ones tested.
        AbilityEntityEffect stomp = TestWorld.decode(
                "{\"type\": \"dihuang_loong:ground_stomp\", \"damage\": 10, \"radius\": 4, \"armor_per_target\": 1.5}");
        DragonAbilityInstance ability = TestWorld.instance(stomp, 1);
        // immobilize_duration and armor_duration are left out: 100 and 200 ticks show as 5.0 and 10.0 seconds.
        String description = stomp.getDescription(null, ability).get(0).getString();
        assertTrue(description.contains(" 5.0 s") && description.contains(" 10.0 s"), description);
        assertInstanceOf(GroundStompCompletionEffect.class,
                TestWorld.decode("{\"type\": \"dihuang_loong:ground_stomp_completion\"}"));
        assertInstanceOf(TectonicDashEffect.class, TestWorld.decode(
                "{\"type\": \"dihuang_loong:tectonic_dash\", \"dash_velocity\": 2, \"damage\": 6, \"radius\": 1.5}"));
        assertInstanceOf(SeismicChargeEffect.class, TestWorld.decode("""
                {"type": "dihuang_loong:seismic_charge", "speed_threshold": 0.3, "base_damage": 2,
                 "speed_multiplier": 4, "cooldown_ticks": 10, "collision_inflate": 0.5}"""));
        // Without damage, decoding must fail, and the message must name the missing field.
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, () -> TestWorld.decode(
                "{\"type\": \"dihuang_loong:ground_stomp\", \"radius\": 4, \"armor_per_target\": 1.5}"));
        assertTrue(missing.getMessage().contains("damage"), missing.getMessage());
        // A string where a number belongs must be rejected, and the error must name dash_velocity.
        IllegalArgumentException wrongType = assertThrows(IllegalArgumentException.class, () -> TestWorld.decode(
                "{\"type\": \"dihuang_loong:tectonic_dash\", \"dash_velocity\": \"fast\", \"damage\": 6, \"radius\": 1}"));
        assertTrue(wrongType.getMessage().contains("dash_velocity"), wrongType.getMessage());
    }
}
