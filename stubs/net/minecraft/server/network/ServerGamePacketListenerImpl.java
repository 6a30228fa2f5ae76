// Stand-in for Minecraft 1.21.1: a player's connection; there is no client, so a teleport only moves the player.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.setPos(new Vec3(x, y, z));
        player.setRot(yRot, xRot);
    }
}
