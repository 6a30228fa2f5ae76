/*
 * Tests the decoded tectonic dash effect on a test server. Each test lets the dragon stand a tick,
 * turns it toward +x and applies the dash at level 1. It then ticks the server and checks zombie
 * health, the dragon's position and the dash mob effect. Together the tests cover these cases: one
 * 6-damage hit per stay in range, stone walls stopping the dash, remove clearing the effect, and
 * no lift for a dash started in the air.
 */
package by.ralvetia.dihuang_loong.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import by.ralvetia.dihuang_loong.DiHuang_Loong;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TectonicDashTest {
    /**
     * TooltipTest renders this same effect and expects its speed 2.0, damage 6 and radius 1.5 in
     * the text, so a change here needs the matching change there.
     */
    static final AbilityEntityEffect DASH = TestWorld.decode(
            "{\"type\": \"dihuang_loong:tectonic_dash\", \"dash_velocity\": 2, \"damage\": 6, \"radius\": 1.5}");

    /**
     * The dragon, having stood a tick, dashes along +x; the dash steps 1 block a tick.
     */
    static void dash(TestWorld world) {
        // The mid-air case in the last test applies the dash without this tick, and there the
        // dragon is not lifted.
        world.run(1);
        // In Minecraft a yaw of -90 with pitch 0 faces +x, so the dash heads toward the zombies
        // and walls placed at positive x.
        world.dragon.setRot(-90, 0);
        DASH.apply(world.dragon, TestWorld.instance(DASH, 1), world.dragon);
    }

    /**
     * Stone from y 1 to y 4 at z 0 covers the dash's path from the floor up past the lifted height
     * of 2.5.
     */
    static void wall(TestWorld world, int x) {
        for (int y = 1; y <= 4; y++) {
            world.level.setBlockAndUpdate(new BlockPos(x, y, 0), Blocks.STONE.defaultBlockState());
        }
    }

    @Test
    void dashHitsEachMobInRangeOnceAndStopsAtTheWall() {
        try (TestWorld world = new TestWorld()) {
            List<Zombie> zombies = List.of(world.spawn(new Zombie(world.level), 1.5, 0), world.spawn(new Zombie(world.level), 3, 0));
            wall(world, 4);
            dash(world);
            assertEquals(2.5, world.dragon.getY()); // lifted 1.5 from the floor
            assertNotNull(world.dragon.getEffect(DiHuang_Loong.TECTONIC_DASH_MOB_EFFECT));
            world.run(6);
            for (Zombie zombie : zombies) {
                // Zombies start at 20 health, so 14 means exactly one 6-damage hit, although each
                // stays within 1.5 blocks over several steps.
                assertEquals(14.0F, zombie.getHealth());
                assertEquals("dihuang_loong.tectonic_dash", zombie.getLastDamageSource().type().msgId());
            }
            // Stepping 1 block a tick from x 0, the dragon reaches x 3, and the wall at x 4 stops
            // the next step.
            assertEquals(3.0, world.dragon.getX());
            assertNull(world.dragon.getEffect(DiHuang_Loong.TECTONIC_DASH_MOB_EFFECT));
        }
    }

    @Test
    void aTargetThatLeftTheRangeIsHitAgainWhenItComesBack() {
        try (TestWorld world = new TestWorld()) {
            Zombie wanderer = world.spawn(new Zombie(world.level), 1, 0);
            Zombie ahead = world.spawn(new Zombie(world.level), 2.5, 0);
            dash(world);
            world.run(1); // the wanderer is hit
            wanderer.setPos(new Vec3(0, 1, 20));
            world.run(1); // only the zombie ahead is in range
            wanderer.setPos(new Vec3(2, 1, 0));
            world.run(1);
            // Two hits take 20 to 8: leaving the range and coming back lets the same zombie be hit
            // again.
            assertEquals(8.0F, wanderer.getHealth());
            assertEquals(14.0F, ahead.getHealth());
        }
    }

    @Test
    void aWallOrRemoveEndsTheDashEarlyAndAMidAirDashKeepsItsHeight() {
        try (TestWorld world = new TestWorld()) {
            wall(world, 2);
            dash(world);
            world.run(3); // a step, the step into the wall, then the end
            assertNull(world.dragon.getEffect(DiHuang_Loong.TECTONIC_DASH_MOB_EFFECT));

            world.run(40);
            dash(world);
            DASH.remove(world.dragon, null, world.dragon, false);
            assertNull(world.dragon.getEffect(DiHuang_Loong.TECTONIC_DASH_MOB_EFFECT));
        }
        try (TestWorld world = new TestWorld()) {
            // Placed 5 blocks up and dashed with no tick to land, the dragon starts in the air.
            world.dragon.setPos(new Vec3(0, 5, 0));
            DASH.apply(world.dragon, TestWorld.instance(DASH, 1), world.dragon);
            assertEquals(5.0, world.dragon.getY());
        }
    }
}
