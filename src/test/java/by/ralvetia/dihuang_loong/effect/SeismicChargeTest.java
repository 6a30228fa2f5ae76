package by.ralvetia.dihuang_loong.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.ClawInventoryData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SeismicChargeTest {
    static final AbilityEntityEffect CHARGE = TestWorld.decode("""
            {"type": "dihuang_loong:seismic_charge", "speed_threshold": 0.3, "base_damage": 2, "speed_multiplier": 4,
             "cooldown_ticks": 10, "collision_inflate": 0.5}""");

    static void apply(TestWorld world, int level) {
        CHARGE.apply(world.dragon, TestWorld.instance(CHARGE, level), world.dragon);
    }

    /**
     * The dragon runs along +x at speed for the given ticks, as a player's input would move it.
     */
    static void runAt(TestWorld world, double speed, int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.dragon.setDeltaMovement(speed, 0, 0);
            world.server.tick();
        }
    }

    @Test
    void fastRunHitsWithTheSwordAddedAndShowsKmPerHourSlowRunDoesNothing() {
        try (TestWorld world = new TestWorld()) {
            Zombie zombie = world.spawn(new Zombie(world.level), 2, 0);
            ClawInventoryData.getData(world.dragon).setItem(ClawInventoryData.Slot.SWORD,
                    new ItemStack(new SwordItem(6, new Item.Properties())));
            apply(world, 1);

            runAt(world, 0.25, 10);
            assertEquals(20.0F, zombie.getHealth());
            assertNull(world.dragon.getLastMessage());

            runAt(world, 0.5, 5);
            // (attack damage 1 + sword 6 + base 2) × speed 0.5 × multiplier 4
            assertEquals(2.0F, zombie.getHealth());
            assertEquals("dihuang_loong.seismic_charge", zombie.getLastDamageSource().type().msgId());
            assertEquals("Seismic Charge: 36.0 km/h", world.dragon.getLastMessage().getString());
            assertEquals(1.0, world.dragon.getAttributeValue(Attributes.ATTACK_DAMAGE)); // the sword is put back
        }
    }

    /**
     * Per letter one tick: F fast with the zombie far off, B fast with it beside the dragon, s slow beside it. Gives H
     * for each tick that hit the zombie, . for the others.
     */
    static String ticks(TestWorld world, Zombie zombie, String plan) {
        StringBuilder hits = new StringBuilder();
        for (char step : plan.toCharArray()) {
            double speed = step == 's' ? 0.25 : 0.5;
            zombie.setPos(step == 'F' ? new Vec3(0, 1, 50) : world.dragon.position().add(speed + 0.5, 0, 0));
            float health = zombie.getHealth();
            runAt(world, speed, 1);
            hits.append(zombie.getHealth() < health ? 'H' : '.');
        }
        return hits.toString();
    }

    @Test
    void cooldownCountsOnlyFastTicksAfterAHitAndLevelZeroOrRemoveDropsTheCharge() {
        try (TestWorld world = new TestWorld()) {
            Zombie zombie = world.spawn(new Zombie(world.level), 0, 50);
            apply(world, 1);
            assertEquals("...H..............H.........", ticks(world, zombie, "FFFBBBBBsssssBBBBBBFFFFFFFFF"));

            apply(world, 0); // the cooldown has run out, so a charge left in place would hit now
            assertEquals(".", ticks(world, zombie, "B"));
            apply(world, 1);
            CHARGE.remove(world.dragon, null, world.dragon, false);
            assertEquals(".", ticks(world, zombie, "B"));
        }
    }
}
