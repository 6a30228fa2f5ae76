// Stand-in for NeoForge 1.21.1: the game bus, the real bus library's, refusing mod-bus events as NeoForge does.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(eventType -> {
        if (IModBusEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException(eventType.getSimpleName() + " is a mod bus event, not a game bus one");
        }
    }).build();
}
