/*
 * Integration tests of the ground stomp in a TestWorld. A partial and a full charge check damage,
 * applied effects, which entities are spared, and the armor bonus. Other tests cover logging out,
 * a newer stomp replacing a queued one or forcing one in flight to land, charges that must not
 * stomp, armor replacement, and the defaults of nested data objects. complete applies an ability's
 * stomp effect and then its completion effect directly, with the same result as a channel reaching
 * full charge.
 */
package by.ralvetia.dihuang_loong.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.ralvetia.dihuang_loong.DiHuang_Loong;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.enchantment.LevelBasedValue;

import org.junit.jupiter.api.Test;

class GroundStompTest {
    @Test
    void partialChargeJumpsThenHitsValidTargetsInTheScaledRadius() {
        try (TestWorld world = new TestWorld()) {
            Zombie near = world.spawn(new Zombie(world.level), 2, 0);
            Zombie outside = world.spawn(new Zombie(world.level), 0, 4.5);
            Zombie ally = world.spawn(new Zombie(world.level), -2, 0);
            // Sharing the dragon's team makes this zombie an ally the stomp must spare.
            ally.team = world.dragon.team = "dragons";
            Wolf wolf = world.spawn(new Wolf(world.level), 0, -2);
            wolf.tame(world.dragon);
            ServerPlayer creative = world.spawn(new ServerPlayer(world.level), 1, 1);
            creative.creative = true;

            world.charge(1, 20); // ratio 0.5: damage 5 within 3 blocks
            world.run(2); // the stomp is queued, then its jump effect starts it at 0.3 + 0.5 × (0.65 − 0.3)
            // From the start height of 1, one tick at that velocity puts the dragon at 1.475.
            assertEquals(1.475, world.dragon.getY(), 1.0E-4);
            assertTrue(world.untilStomp());

            // 20 − 5 = 15 for the zombie 2 blocks away, inside the reduced radius of 3.
            assertEquals(15.0F, near.getHealth());
            assertEquals("dihuang_loong.ground_stomp", near.getLastDamageSource().type().msgId());
            assertNotNull(near.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
            assertNotNull(near.getEffect(MobEffects.WEAKNESS));
            // The zombie at 4.5 lies beyond 3 blocks; the dragon, the ally, the tamed wolf and the
            // creative player are excluded as targets.
            for (LivingEntity spared : List.of(world.dragon, outside, ally, wolf, creative)) {
                assertEquals(20.0F, spared.getHealth());
            }
            // A single hit target yields armor_per_target once, 1.5.
            assertEquals(1.5, world.dragon.getAttributeValue(Attributes.ARMOR));
            world.run(100);
            // 100 ticks later the bonus has expired.
            assertEquals(0.0, world.dragon.getAttributeValue(Attributes.ARMOR));
        }
    }

    @Test
    void fullChargeCompletesAtTheMaxDurationWithTheLevelsValues() {
        try (TestWorld world = new TestWorld()) {
            Zombie near = world.spawn(new Zombie(world.level), 2, 0);
            Zombie far = world.spawn(new Zombie(world.level), 0, 4.5);

            world.charge(2, TestWorld.MAX_CHARGE);
            world.run(1); // the completion queued the stomp; its jump effect lasts jump_timeout, 150 at level 2
            // 149, because one tick of the 150 has already passed.
            assertEquals(149, world.dragon.getEffect(DiHuang_Loong.GROUND_STOMP_JUMP_MOB_EFFECT).getDuration());
            assertTrue(world.untilStomp());

            assertEquals(5.0F, near.getHealth()); // damage 15 at level 2
            // At full charge the zombie at 4.5 falls inside the radius too.
            assertEquals(5.0F, far.getHealth());
            // Two hits at 1.5 each give 3.0.
            assertEquals(3.0, world.dragon.getAttributeValue(Attributes.ARMOR));
        }
    }

    @Test
    void loggingOutDropsTheChargeAndTheArmor() {
        try (TestWorld world = new TestWorld()) {
            Zombie near = world.spawn(new Zombie(world.level), 2, 0);
            world.charge(1, TestWorld.MAX_CHARGE);
            assertTrue(world.untilStomp());
            assertEquals(1.5, world.dragon.getAttributeValue(Attributes.ARMOR));

            world.charge(1, 20);
            // Logging out mid-charge removes the armor at once and drops the charge, so nothing
            // lands; the zombie keeps the 10 health left after the first stomp.
            world.server.logOut(world.dragon);
            assertEquals(0.0, world.dragon.getAttributeValue(Attributes.ARMOR));
            assertFalse(world.untilStomp());
            assertEquals(10.0F, near.getHealth());
        }
    }

    /**
     * What DS does at a full charge: the stomp effect records the charge, the completion effect stomps with it.
     */
    static void complete(TestWorld world, int level) {
        DragonAbilityInstance ability = new DragonAbilityInstance(
                TestWorld.groundStomp(Optional.of(LevelBasedValue.perLevel(TestWorld.MAX_CHARGE, 0))), level);
        // The stomp effect is applied before the completion, the order in which a finished channel
        // runs them.
        ability.value().effects().get(0).apply(world.dragon, ability, world.dragon);
        ability.value().completionEffects().get(0).apply(world.dragon, ability, world.dragon);
    }

    @Test
    void aNewerStompReplacesAQueuedOneAndLandsOneInFlight() {
        try (TestWorld world = new TestWorld()) {
            world.charge(1, TestWorld.MAX_CHARGE); // queued: jumps at 0.65
            complete(world, 2); // queued before that jump: jumps at 0.75 at level 2
            world.run(1);
            // A height of 1 + 0.75 shows the level-2 jump replaced the queued level-1 one.
            assertEquals(1.75, world.dragon.getY(), 1.0E-4);

            world.run(2);
            int sounds = world.level.getPlayedSounds().size();
            complete(world, 1);
            // Completing while the earlier stomp is airborne lands it immediately, which shows up
            // as exactly one new sound.
            assertEquals(sounds + 1, world.level.getPlayedSounds().size()); // the one in flight landed at once
            assertTrue(world.untilStomp()); // and the new one follows
        }
    }

    @Test
    void noStompFromARemovedChargeAnotherInstancesCompletionOrAnAbilityWithoutMaxDuration() {
        try (TestWorld world = new TestWorld()) {
            DragonAbilityInstance removed = world.charge(1, 20);
            // Removing the effect drops the recorded charge, so no stomp follows.
            removed.value().effects().get(0).remove(world.dragon, removed, world.dragon, false);
            assertFalse(world.untilStomp());

            DragonAbilityInstance casting = new DragonAbilityInstance(removed.value(), 1);
            MagicData.getData(world.dragon).cast(casting);
            world.run(TestWorld.CAST_TIME + 5);
            DragonAbilityInstance other = new DragonAbilityInstance(removed.value(), 1);
            // A completion from an instance other than the one being cast must not start a jump.
            other.value().completionEffects().get(0).apply(world.dragon, other, world.dragon);
            world.run(2);
            assertNull(world.dragon.getEffect(DiHuang_Loong.GROUND_STOMP_JUMP_MOB_EFFECT));
            MagicData.getData(world.dragon).release();
            assertTrue(world.untilStomp()); // the charge was left as it was

            // An ability with no max duration never completes, and releasing it does not stomp.
            MagicData.getData(world.dragon).cast(new DragonAbilityInstance(TestWorld.groundStomp(Optional.empty()), 1));
            world.run(TestWorld.CAST_TIME + 20);
            MagicData.getData(world.dragon).release();
            assertFalse(world.untilStomp());
        }
    }

    @Test
    void aSecondStompReplacesTheArmorAndRestartsItsCountdown() {
        try (TestWorld world = new TestWorld()) {
            world.spawn(new Zombie(world.level), 2, 0);
            complete(world, 1);
            assertTrue(world.untilStomp());
            assertEquals(1.5, world.dragon.getAttributeValue(Attributes.ARMOR));
            world.spawn(new Zombie(world.level), 0, 2);
            // This is 60 ticks into the first bonus's 100 ticks.
            world.run(60);
            complete(world, 1);
            assertTrue(world.untilStomp());
            // The result is 3.0 rather than 1.5 + 3.0 = 4.5.
            assertEquals(3.0, world.dragon.getAttributeValue(Attributes.ARMOR)); // two hits, not added to the first
            world.run(50); // past the first bonus's 100 ticks
            assertEquals(3.0, world.dragon.getAttributeValue(Attributes.ARMOR));
            // 100 ticks after the second stomp, its bonus ends.
            world.run(50);
            assertEquals(0.0, world.dragon.getAttributeValue(Attributes.ARMOR));
        }
    }

    @Test
    void nestedDataObjectsTakeTheirOwnDefaults() {
        // Only min_ratio is given, so max_ratio falls back to 1.0 and the curve to linear.
        assertEquals(new GroundStompEffect.ChargeScaling(0.5F, 1.0F, "linear"),
                GroundStompEffect.ChargeScaling.CODEC.decode(JsonParser.parseString("{\"min_ratio\": 0.5}")));
        GroundStompEffect.BlockEffect blocks = GroundStompEffect.BlockEffect.CODEC.decode(
                JsonParser.parseString("{\"max_delay\": 4, \"max_velocity\": 0.6}"));
        // min_velocity falls back to 0.28 and vertical_offset to 1, while the given max_velocity
        // and max_delay are kept.
        assertEquals(0.28F, blocks.minVelocity().calculate(1));
        assertEquals(0.6F, blocks.maxVelocity().calculate(1));
        assertEquals(4, blocks.maxDelay());
        assertEquals(1, blocks.verticalOffset());
    }
}
