package by.ralvetia.dihuang_loong.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.ralvetia.dihuang_loong.DiHuang_Loong;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class GroundStompTest {
    @Test
    void partialChargeJumpsThenHitsValidTargetsInTheScaledRadius() {
        try (TestWorld world = new TestWorld()) {
            Zombie near = world.spawn(new Zombie(world.level), 2, 0);
            Zombie outside = world.spawn(new Zombie(world.level), 0, 4.5);
            Zombie ally = world.spawn(new Zombie(world.level), -2, 0);
            ally.team = world.dragon.team = "dragons";
            Wolf wolf = world.spawn(new Wolf(world.level), 0, -2);
            wolf.tame(world.dragon);
            ServerPlayer creative = world.spawn(new ServerPlayer(world.level), 1, 1);
            creative.creative = true;

            world.charge(1, 20); // ratio 0.5: damage 5 within 3 blocks
            world.run(2); // the stomp is queued, then its jump effect starts it at 0.3 + 0.5 × (0.65 − 0.3)
            assertEquals(1.475, world.dragon.getY(), 1.0E-4);
            assertTrue(world.untilStomp());

            assertEquals(15.0F, near.getHealth());
            assertEquals("dihuang_loong.ground_stomp", near.getLastDamageSource().type().msgId());
            assertNotNull(near.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
            assertNotNull(near.getEffect(MobEffects.WEAKNESS));
            for (LivingEntity spared : List.of(world.dragon, outside, ally, wolf, creative)) {
                assertEquals(20.0F, spared.getHealth());
            }
            assertEquals(1.5, world.dragon.getAttributeValue(Attributes.ARMOR));
            world.run(100);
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
            assertEquals(149, world.dragon.getEffect(DiHuang_Loong.GROUND_STOMP_JUMP_MOB_EFFECT).getDuration());
            assertTrue(world.untilStomp());

            assertEquals(5.0F, near.getHealth()); // damage 15 at level 2
            assertEquals(5.0F, far.getHealth());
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
            world.server.logOut(world.dragon);
            assertEquals(0.0, world.dragon.getAttributeValue(Attributes.ARMOR));
            assertFalse(world.untilStomp());
            assertEquals(10.0F, near.getHealth());
        }
    }
}
