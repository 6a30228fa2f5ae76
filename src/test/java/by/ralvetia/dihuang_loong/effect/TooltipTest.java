/*
 * Renders each effect's description as a single English string and compares it with the expected
 * text. This proves the lang entries resolve and their values are filled in from the decoded JSON
 * and the ability instance.
 */
package by.ralvetia.dihuang_loong.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import java.util.Optional;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.enchantment.LevelBasedValue;

import org.junit.jupiter.api.Test;

class TooltipTest {
    /**
     * Every effect is described against a level 2 ground stomp with a 40-tick max charge. Only the
     * stomp's text reads from this instance, giving its damage and charge time.
     */
    static String render(AbilityEntityEffect effect) {
        DragonAbilityInstance ability = new DragonAbilityInstance(
                TestWorld.groundStomp(Optional.of(LevelBasedValue.perLevel(TestWorld.MAX_CHARGE, 0))), 2);
        // Components are joined with single spaces, so an effect that returns several lines reads
        // as one string.
        String text = String.join(" ", effect.getDescription(null, ability).stream().map(MutableComponent::getString).toList());
        // An unresolved key still holding dragon_ability., or an unfilled %s, fails here with the
        // rendered text as the message.
        assertFalse(text.contains("dragon_ability.") || text.contains("%s"), text);
        return text;
    }

    @Test
    void descriptionsRenderTheLevelsValuesFromTheLangFile() {
        // Level 2 gives 10 + 5 × (2 − 1) = 15 damage. At 20 ticks a second, the 40, 60 and 100
        // ticks show as 2.0, 3.0 and 5.0 s.
        assertEquals("Charge, leap and slam the ground: up to 15 damage within 6 blocks at a full charge of 2.0 s."
                + " Every enemy hit is held in place for 3.0 s, and you gain 2 armor per enemy hit for 5.0 s.",
                render(TestWorld.decode(TestWorld.GROUND_STOMP)));
        assertEquals("Dash forward at a speed of 2.0, dealing 6 damage to every creature within 1.5 blocks of you.",
                render(TectonicDashTest.DASH));
        // The 10-tick cooldown shows as 0.5 s, and collision_inflate 0.5 shows as the reach around
        // the legs.
        assertEquals("Running faster than 0.3 blocks per tick, you strike creatures within 0.5 blocks of your legs, at"
                + " most once every 0.5 s, for (claw sword damage + 2.0) × speed × 4.0.", render(SeismicChargeTest.CHARGE));
    }
}
