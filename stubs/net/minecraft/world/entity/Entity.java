// Stand-in for Minecraft 1.21.1: an entity's identity, position, box, motion and look; no physics of its own.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final float width;
    protected final float height;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    protected boolean onGround;
    public boolean horizontalCollision;
    public boolean hasImpulse;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;
    public String team; // entities on the same team are allies

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    /**
     * This only counts ticks; Minecraft's entity tick also handles fire, fluids, portals and more.
     */
    public void tick() { tickCount++; }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void remove(RemovalReason reason) {
        removed = true;
        level.removeEntity(this);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public boolean onGround() { return onGround; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public Vec3 position() { return position; }

    public void setPos(Vec3 position) { this.position = position; }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public AABB getBoundingBox() {
        return new AABB(position.x - width / 2, position.y, position.z - width / 2,
                position.x + width / 2, position.y + height, position.z + width / 2);
    }

    // yRot 0 looks along +z and -90 along +x; a positive xRot looks down.
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isSpectator() { return false; }

    public boolean isAttackable() { return true; }

    public boolean isAlliedTo(Entity other) { return team != null && team.equals(other.team); }

    public enum RemovalReason {
        UNLOADED_WITH_PLAYER
    }
}
