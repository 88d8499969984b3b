// Stand-in for Minecraft 1.8.9's Session: the signed-in player's name.
package net.minecraft.util;

public class Session {
    private final String username;

    public Session(String username) {
        this.username = username;
    }

    /** getUsername */
    public String func_111285_a() {
        return this.username;
    }
}
