// Stand-in for Minecraft 1.21.1: a server with one level; it posts the lifecycle and tick events on the game bus.
package net.minecraft.server;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel level;

    public MinecraftServer(int floorY) { this.level = new ServerLevel(floorY); }

    public ServerLevel overworld() { return level; }

    public void start() { NeoForge.EVENT_BUS.post(new ServerStartingEvent()); }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre());
        List<Entity> entities = level.getAllEntities();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
                player.tick();
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
        }
        for (Entity entity : entities) {
            if (!(entity instanceof ServerPlayer) && entity.isAlive() && !entity.isRemoved()) { entity.tick(); }
        }
        // Unlike Minecraft, this server tick also ticks the client level.
        if (ClientLevel.current != null) { ClientLevel.current.tick(); }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    public void logOut(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    public void stop() { NeoForge.EVENT_BUS.post(new ServerStoppedEvent()); }
}
