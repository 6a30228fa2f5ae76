// Stand-in for Minecraft 1.21.1: a client particle that moves, falls by its gravity and ends at its lifetime; nothing is drawn.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    public double x;
    public double y;
    public double z;
    public double xd;
    public double yd;
    public double zd;
    public float gravity;
    public int lifetime;
    public int age;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void tick() {
        if (age++ >= lifetime) {
            removed = true;
            return;
        }
        x += xd;
        y += yd;
        z += zd;
        yd -= 0.04 * gravity;
    }

    public boolean isAlive() { return !removed; }
}
