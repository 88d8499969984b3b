// Stand-in for Forge's Event: the base of everything posted on an event bus.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    /** Cancelable events override this to return true. */
    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
