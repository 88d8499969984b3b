// Stand-in for Forge's InputEvent: posted for each key event while no screen is open.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    /** The key is read from Keyboard.getEventKey() and Keyboard.getEventKeyState(). */
    public static class KeyInputEvent extends InputEvent {
    }
}
