// Stand-in for LWJGL 2's Keyboard: key states and a queue of key events that the stand-in game feeds.
package org.lwjgl.input;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_TAB = 15;
    public static final int KEY_RETURN = 28;
    public static final int KEY_RSHIFT = 54;
    public static final int KEY_NUMPADENTER = 156;
    public static final int KEY_HOME = 199;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_END = 207;
    public static final int KEY_DELETE = 211;

    private static final boolean[] keyDown = new boolean[256];
    private static final Queue<KeyEvent> events = new ConcurrentLinkedQueue<>();
    private static volatile KeyEvent current;

    /** Key repeat: the stand-in's keys come one event a press, so there is nothing to repeat. */
    public static void enableRepeatEvents(boolean enable) {
    }

    public static boolean isKeyDown(int key) {
        return key > 0 && key < keyDown.length && keyDown[key];
    }

    /** Moves to the next key event; false when there is none. */
    public static boolean next() {
        current = events.poll();
        return current != null;
    }

    public static int getEventKey() {
        return current == null ? 0 : current.key;
    }

    public static char getEventCharacter() {
        return current == null ? '\0' : current.character;
    }

    public static boolean getEventKeyState() {
        return current != null && current.down;
    }

    /**
     * Stand-in: a key event as the keyboard would deliver it (key 0 for a character with no key
     * code, character '\0' for none). The key state changes at once, the event waits in the queue.
     */
    public static void pushEvent(int key, char character, boolean down) {
        if (key > 0 && key < keyDown.length) {
            keyDown[key] = down;
        }
        events.add(new KeyEvent(key, character, down));
    }

    private static final class KeyEvent {
        final int key;
        final char character;
        final boolean down;

        KeyEvent(int key, char character, boolean down) {
            this.key = key;
            this.character = character;
            this.down = down;
        }
    }
}
