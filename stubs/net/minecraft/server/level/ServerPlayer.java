// Stand-in for Minecraft 1.21.1: a player on the server; keeps the last message shown to it.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private Component lastMessage;

    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void displayClientMessage(Component message, boolean actionBar) { lastMessage = message; }

    public Component getLastMessage() { return lastMessage; }

    /**
     * This ignores the team's friendly-fire setting, which Minecraft honours.
     */
    public boolean canHarmPlayer(Player other) { return !isAlliedTo(other); }
}
