/*
 * Unit tests of the stomp's state machine and helpers, without a world. A helper feeds one state a
 * sequence of on-ground flags and collects the action each tick returns. The other tests pin the
 * jump-velocity encoding, the charge-ratio formula and the distance helpers at their edges.
 */
package by.ralvetia.dihuang_loong.effect;

import static by.ralvetia.dihuang_loong.effect.GroundStompRuntimeState.Action.CANCEL;
import static by.ralvetia.dihuang_loong.effect.GroundStompRuntimeState.Action.CONTINUE;
import static by.ralvetia.dihuang_loong.effect.GroundStompRuntimeState.Action.INACTIVE;
import static by.ralvetia.dihuang_loong.effect.GroundStompRuntimeState.Action.JUMP;
import static by.ralvetia.dihuang_loong.effect.GroundStompRuntimeState.Action.STOMP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GroundStompRuntimeStateTest {
    /**
     * budget goes to the state's constructor, and each flag is one tick, in order.
     */
    static List<GroundStompRuntimeState.Action> run(int budget, boolean... onGround) {
        GroundStompRuntimeState state = new GroundStompRuntimeState(budget);
        List<GroundStompRuntimeState.Action> actions = new ArrayList<>();
        for (boolean ground : onGround) {
            actions.add(state.tick(ground));
        }
        return actions;
    }

    @Test
    void phases() {
        // With a budget of 1 the first tick cancels, and every later tick is inactive.
        assertEquals(List.of(CANCEL, INACTIVE), run(1, true, true));
        assertEquals(List.of(CANCEL), run(0, true)); // a budget below 1 still takes one tick
        // still on the ground after the jump is no landing; the landing after an airborne tick stomps
        assertEquals(List.of(JUMP, CONTINUE, CONTINUE, STOMP, INACTIVE), run(10, true, true, false, true, true));
        // The landing on the fourth tick stomps even though the budget of 3 is used up.
        assertEquals(List.of(JUMP, CONTINUE, STOMP, INACTIVE), run(3, true, true, true, false));
        // The budget of 3 runs out on the third tick while the dragon is still airborne, which
        // cancels instead of stomping.
        assertEquals(List.of(JUMP, CONTINUE, CANCEL, INACTIVE), run(3, true, false, false, true));
    }

    @Test
    void jumpVelocityTravelsInTheAmplifier() {
        // Velocity is stored in hundredths and clamped to 0 through 255: 0.85 → 85, −0.5 → 0, 2.6
        // → 255.
        assertEquals(85, GroundStompRuntimeState.encodeJumpVelocity(0.85F));
        assertEquals(0, GroundStompRuntimeState.encodeJumpVelocity(-0.5F));
        assertEquals(255, GroundStompRuntimeState.encodeJumpVelocity(2.6F));
        assertEquals(0.85F, GroundStompRuntimeState.decodeJumpVelocity(85));
    }

    @Test
    void chargeRatioAndRadius() {
        // The ratio runs linearly from 0.5 to 1.5 over a maximum of 20 ticks, so 10 ticks gives
        // 0.5 + 1.0 × 10/20 = 1.0. It is clamped at both ends, and a zero maximum yields the
        // minimum.
        assertEquals(1.0F, GroundStompRuntimeState.computeChargeRatio(0.5F, 1.5F, 10, 20));
        assertEquals(1.5F, GroundStompRuntimeState.computeChargeRatio(0.5F, 1.5F, 30, 20));
        assertEquals(0.5F, GroundStompRuntimeState.computeChargeRatio(0.5F, 1.5F, -5, 20));
        assertEquals(0.5F, GroundStompRuntimeState.computeChargeRatio(0.5F, 1.5F, 10, 0));
        // A zero radius contains nothing, not even the centre.
        assertFalse(GroundStompRuntimeState.isWithinHorizontalRadius(0, 0, 0));
        // A zero radius counts every point as the edge, and distances past the radius cap at 1, as
        // with 9 against 6.
        assertEquals(1.0, GroundStompRuntimeState.normalizedDistance(0.5, 0));
        assertEquals(1.0, GroundStompRuntimeState.normalizedDistance(9, 6));
    }
}
