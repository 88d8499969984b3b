// Stand-in for Minecraft 1.8.9's Timer: the game speed the tick loop follows.
package net.minecraft.util;

public class Timer {
    /** timerSpeed: 1.0 gives 20 ticks a second. */
    public float field_74278_d = 1.0F;
}
