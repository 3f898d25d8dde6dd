// Stand-in for Fabric API's Event: plain, a list of listeners called in registration order through the invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(Collections.unmodifiableList(listeners));
    }

    /**
     * One phase only; Fabric's Event can also register listeners into ordered phases.
     */
    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }
}
