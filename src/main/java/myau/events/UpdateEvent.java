/*
 * Holds the local player's tick phase, PRE or POST; a new instance is posted at each phase.
 */
package myau.events;

import myau.event.types.EventType;

public class UpdateEvent {
    private final EventType type;

    public UpdateEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return this.type;
    }
}
