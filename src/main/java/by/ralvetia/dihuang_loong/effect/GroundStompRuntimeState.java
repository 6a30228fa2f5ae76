/*
 * Holds the tick-by-tick state of one jump-then-stomp and the small numeric helpers around it.
 * tick is fed one onGround flag per tick. It returns JUMP on its first call, CONTINUE while
 * waiting, STOMP on landing after leaving the ground, CANCEL on timeout while airborne, and
 * INACTIVE once finished.
 */
package by.ralvetia.dihuang_loong.effect;

final class GroundStompRuntimeState {

    private static final float JUMP_VELOCITY_SCALE = 100.0F;
    private static final int MAX_MOB_EFFECT_AMPLIFIER = 255;

    enum Action {
        JUMP,
        CONTINUE,
        STOMP,
        CANCEL,
        INACTIVE
    }

    private int remainingTicks;
    private boolean jumped;
    private boolean leftGround;
    private boolean finished;

    GroundStompRuntimeState(int remainingTicks) {
        // Clamped to 1, so a zero or negative count still gives one tick, which cancels on the
        // first call.
        this.remainingTicks = Math.max(1, remainingTicks);
    }

    Action tick(boolean onGround) {
        if (this.finished) {
            return Action.INACTIVE;
        }

        this.remainingTicks--;

        if (!this.jumped) {
            this.jumped = true;
            if (this.remainingTicks <= 0) {
                this.finished = true;
                return Action.CANCEL;
            }

            return Action.JUMP;
        }

        // Ground tracking starts on the second call, after the jump velocity has been set.
        if (!this.leftGround && !onGround) {
            this.leftGround = true;
        }

        if (this.leftGround && onGround) {
            this.finished = true;
            return Action.STOMP;
        }

        if (this.remainingTicks <= 0) {
            this.finished = true;
            // An entity that never left the ground still stomps when time runs out.
            return onGround ? Action.STOMP : Action.CANCEL;
        }

        return Action.CONTINUE;
    }

    static boolean isWithinHorizontalRadius(double deltaX, double deltaZ, double radius) {
        return radius > 0.0D && deltaX * deltaX + deltaZ * deltaZ <= radius * radius;
    }

    static double normalizedDistance(double distance, double radius) {
        if (radius <= 0.0D) {
            return 1.0D;
        }

        return Math.clamp(distance / radius, 0.0D, 1.0D);
    }

    static int encodeJumpVelocity(float velocity) {
        // Velocity 0.42 encodes to 42; 3.0 would be 300 and is clamped to 255, the amplifier
        // limit.
        return Math.max(0, Math.min(MAX_MOB_EFFECT_AMPLIFIER, Math.round(velocity * JUMP_VELOCITY_SCALE)));
    }

    static float decodeJumpVelocity(int encodedVelocity) {
        return encodedVelocity / JUMP_VELOCITY_SCALE;
    }

    static float computeChargeRatio(float minRatio, float maxRatio, int currentTick, int maxTicks) {
        float raw = maxTicks > 0 ? (float) currentTick / maxTicks : 0.0F;
        raw = Math.clamp(raw, 0.0F, 1.0F);

        // Linear blend: min 0.5, max 1.5 and tick 10 of 20 give 0.5 + 1.0 * 0.5 = 1.0.
        return minRatio + (maxRatio - minRatio) * raw;
    }
}
