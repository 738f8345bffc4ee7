package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for Forge's IEventBus (see STANDIN.md). */
public interface IEventBus {
    /** A class: its static @SubscribeEvent methods listen for their parameter's event type. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    void post(Event event);
}
