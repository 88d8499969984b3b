/*
 * Tracks wall-clock milliseconds since construction or the last reset; a wait exactly equal to the
 * limit already counts as elapsed.
 */
package myau.util;

public class TimerUtil {
    private long lastMs = System.currentTimeMillis();

    public void reset() {
        this.lastMs = System.currentTimeMillis();
    }

    public boolean hasTimeElapsed(long ms) {
        return System.currentTimeMillis() - this.lastMs >= ms;
    }
}
