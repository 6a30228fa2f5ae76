// Stand-in for NeoForge 1.21.1: posted on the game bus as a server starts.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
}
