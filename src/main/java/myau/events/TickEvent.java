/*
 * Holds a client tick's phase, PRE or POST; a new instance is posted at each phase.
 */
package myau.events;

import myau.event.types.EventType;

public class TickEvent {
    private final EventType type;

    public TickEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return this.type;
    }
}
