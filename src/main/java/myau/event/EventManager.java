package myau.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls the @EventTarget methods of registered objects, in registration order, with every event
 * whose type their one parameter accepts.
 */
public class EventManager {
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void register(Object listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventTarget.class) && method.getParameterTypes().length == 1) {
                this.handlers.add(new Handler(listener, method));
            }
        }
    }

    public <T> T call(T event) {
        for (Handler handler : this.handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    // One failing handler must not keep the event from the others.
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return event;
    }

    private static final class Handler {
        private final Object listener;
        private final Method method;

        private Handler(Object listener, Method method) {
            this.listener = listener;
            this.method = method;
        }
    }
}
