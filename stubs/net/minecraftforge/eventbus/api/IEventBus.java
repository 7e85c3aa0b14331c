// Stand-in for Forge's event bus: hands each posted event to its listeners.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    /**
     * Forge gives such a listener only its event type; this stub gives it every event.
     */
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) { listeners.add((Consumer<Object>) listener); }

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                listeners.add(event -> {
                    if (!method.getParameterTypes()[0].isInstance(event)) return;
                    try { method.invoke(target, event); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
                });
            }
        }
    }

    public void post(Object event) { listeners.forEach(listener -> listener.accept(event)); }
}
