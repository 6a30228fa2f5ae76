// Stand-in for NeoForge 1.21.1: posted on the game bus once a server has stopped.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {
}
