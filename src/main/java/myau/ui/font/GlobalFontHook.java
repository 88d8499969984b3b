/*
 * Calls FontManager.ensureGlobalFontApplied on each PRE tick event and ignores null events and the
 * other phases.
 */
package myau.ui.font;

import myau.event.EventTarget;
import myau.event.types.EventType;
import myau.events.TickEvent;

public final class GlobalFontHook {

    @EventTarget
    public void onTick(TickEvent event) {
        if (event == null || event.getType() != EventType.PRE) {
            return;
        }
        FontManager.ensureGlobalFontApplied();
    }
}
