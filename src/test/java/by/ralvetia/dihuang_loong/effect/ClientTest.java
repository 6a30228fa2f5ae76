/*
 * Two client-side tests. One stomps at full charge and watches particles arrive on the client,
 * checking their block, their order by distance and their upward speed. The other ticks client
 * zombies under the mod's jump and dash effects and checks where they move.
 */
package by.ralvetia.dihuang_loong.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.ralvetia.dihuang_loong.DiHuang_Loong;
import by.ralvetia.dihuang_loong.particle.FallingBlockParticle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ClientTest {
    @Test
    void stompParticlesReachTheClientNearerFirstWithTheirBlockAndVelocity() {
        try (TestWorld world = new TestWorld()) {
            // The list is cleared first, so only particles from this stomp are counted.
            ClientLevel.current.getParticles().clear();
            world.charge(1, TestWorld.MAX_CHARGE);
            assertTrue(world.untilStomp());
            Vec3 centre = world.dragon.position();
            double farthest = 0;
            int received = 0;
            // Eleven passes, ticks 0 through 10; world.run(1) advances one tick after each pass.
            for (int tick = 0; tick <= 10; tick++, world.run(1)) {
                // farthest is raised only after a whole tick, so particles within one tick may
                // come in any order, but a later tick may not bring a nearer block.
                double farthestNow = farthest;
                for (Particle particle : ClientLevel.current.getParticles()) {
                    // Older particles were already counted on the tick they arrived.
                    if (particle.age > 0) {
                        continue;
                    }
                    received++;
                    FallingBlockParticle block = assertInstanceOf(FallingBlockParticle.class, particle);
                    assertEquals(Blocks.STONE.defaultBlockState(), block.getBlockState());
                    // Horizontal distance divided by radius 6, capped at 1. For example, a block 3
                    // away gives 0.5 and an expected upward speed of 0.43 − 0.075 = 0.355.
                    double normalized = Math.min(1, Math.hypot(particle.x - centre.x, particle.z - centre.z) / 6);
                    assertTrue(normalized >= farthest, "a farther block arrived before a nearer one");
                    farthestNow = Math.max(farthestNow, normalized);
                    // from max_velocity 0.43 at the centre to min_velocity 0.28 at the edge
                    assertEquals(0.43 - 0.15 * normalized, particle.yd, 1.0E-6);
                    assertEquals(0.0, particle.y);
                }
                farthest = farthestNow;
            }
            // every floor block within radius 6 but the dragon's own column, once each
            assertEquals(112, received);
        }
    }

    @Test
    void clientHalvesJumpOncePerLandingAndDashAlongTheFlattenedLook() {
        ClientLevel client = new ClientLevel(0);
        Zombie jumper = new Zombie(client);
        jumper.setPos(new Vec3(0, 1, 0));
        jumper.tick();
        // Amplifier 50 carries a jump velocity of 0.50, stored in hundredths, so the zombie rises
        // from y 1 to 1.5 in one tick.
        jumper.addEffect(new MobEffectInstance(DiHuang_Loong.GROUND_STOMP_JUMP_MOB_EFFECT, 100, 50, false, false, false));
        // A fall distance is set first to check that the jump resets it to zero.
        jumper.fallDistance = 3;
        jumper.tick();
        assertEquals(1.5, jumper.getY(), 1.0E-6);
        assertEquals(0.0F, jumper.fallDistance);
        // airborne caps the wait for the landing at 30 ticks.
        int airborne = 0;
        while (!jumper.onGround()) {
            jumper.tick();
            assertTrue(++airborne < 30);
        }
        jumper.tick(); // landed: the next jump is allowed again
        jumper.tick();
        // The same effect jumps again after the landing, so it fires once per landing.
        assertEquals(1.5, jumper.getY(), 1.0E-6);

        Zombie dasher = new Zombie(client);
        dasher.setPos(new Vec3(0, 1, 0));
        dasher.setRot(-90, 45); // along +x, 45° down: (0.71, -0.71) flattens to (3, -1) / √10
        dasher.addEffect(new MobEffectInstance(DiHuang_Loong.TECTONIC_DASH_MOB_EFFECT, 5, 100, false, false, true));
        dasher.tick();
        // After one tick, x equals the flattened direction's x component, 3/√10 ≈ 0.949.
        assertEquals(3 / Math.sqrt(10), dasher.getX(), 1.0E-6);
    }
}
