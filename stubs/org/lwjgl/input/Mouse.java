// Stand-in for LWJGL 2's Mouse: position, buttons, wheel and a queue of mouse events that the stand-in game feeds.
package org.lwjgl.input;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Coordinates are in display pixels with y counted from the bottom, as LWJGL gives them. */
public class Mouse {
    private static final boolean[] buttonDown = new boolean[16];
    private static final Queue<MouseEvent> events = new ConcurrentLinkedQueue<>();
    private static volatile MouseEvent current;
    private static volatile int x;
    private static volatile int y;
    private static int dWheel;

    /** The wheel movement since the last call. */
    public static synchronized int getDWheel() {
        int result = dWheel;
        dWheel = 0;
        return result;
    }

    /** Moves to the next mouse event; false when there is none. */
    public static boolean next() {
        current = events.poll();
        return current != null;
    }

    public static int getEventX() {
        return current == null ? x : current.x;
    }

    public static int getEventY() {
        return current == null ? y : current.y;
    }

    /** The button pressed or released, -1 for a move or wheel event. */
    public static int getEventButton() {
        return current == null ? -1 : current.button;
    }

    public static boolean getEventButtonState() {
        return current != null && current.down;
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    public static boolean isButtonDown(int button) {
        return button >= 0 && button < buttonDown.length && buttonDown[button];
    }

    /**
     * Stand-in: a mouse event as the mouse would deliver it (button -1 for a move or the wheel).
     * Position, button state and wheel change at once, the event waits in the queue.
     */
    public static void pushEvent(int eventX, int eventY, int button, boolean down, int wheel) {
        x = eventX;
        y = eventY;
        if (button >= 0 && button < buttonDown.length) {
            buttonDown[button] = down;
        }
        synchronized (Mouse.class) {
            dWheel += wheel;
        }
        events.add(new MouseEvent(eventX, eventY, button, down));
    }

    private static final class MouseEvent {
        final int x;
        final int y;
        final int button;
        final boolean down;

        MouseEvent(int x, int y, int button, boolean down) {
            this.x = x;
            this.y = y;
            this.button = button;
            this.down = down;
        }
    }
}
